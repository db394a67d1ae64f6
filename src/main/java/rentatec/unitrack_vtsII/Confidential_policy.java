/*
 * A fragment that sets the activity title and loads a fixed remote policy page into the WebView
 * from its layout.
 */
package rentatec.unitrack_vtsII;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class Confidential_policy extends Fragment {
    WebView mWebView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup contaner , Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_confidential_policy,contaner,false);
        // Runs while the fragment is attached, so getActivity() has an activity to title.
        getActivity().setTitle("Confidential policy");

        mWebView = view.findViewById(R.id.wv_confidetly_policy);

        // The page loads with the WebView's default settings, which leave JavaScript disabled
        // unless it is enabled elsewhere.
        mWebView.loadUrl("http://tracker-admin.example/android_api/confidentional.html");

        return view;
    }
}
