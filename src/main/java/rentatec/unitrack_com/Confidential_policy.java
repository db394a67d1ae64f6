/*
 * Shows the confidential policy page in a fragment: it inflates a layout holding a WebView, sets
 * the host activity's title and loads the page from a fixed web address.
 */
package rentatec.unitrack_com;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class Confidential_policy extends Fragment {

    WebView mWebView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_confidential_policy, container, false);
        getActivity().setTitle("Confidential policy");
        mWebView=rootView.findViewById(R.id.wv_confidetly_policy);
        mWebView.loadUrl("http://fleet-admin.example/android_api/confidentional.html");
        return rootView;
    }
}
