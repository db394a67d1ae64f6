/*
 * Signs in, opens the policy from the drawer and checks the shown fragment class, the activity
 * title and the page the WebView was asked to load.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 14: the confidential policy page. */
@RunWith(FlavourRunner.class)
public class ConfidentialPolicyTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void thePolicyOpensWithItsTitleAndLoadsItsPage() {
        Activity main = signIn(flavour());

        tapDrawerItem(main, R.id.nav_confidential_policy);

        assertEquals(flavour().policy, shownScreen(main).getClass());
        assertEquals("Confidential policy", main.getTitle().toString());
        WebView page = main.findViewById(R.id.wv_confidetly_policy);
        // Each flavour's own page.
        String host = flavour() == Flavour.COM ? "fleet-admin.example" : "tracker-admin.example";
        // getLastLoadedUrl reports the URL passed to loadUrl, so the check needs no network; only
        // the host differs between flavours.
        assertEquals("http://" + host + "/android_api/confidentional.html", shadowOf(page).getLastLoadedUrl());
    }
}
