package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the confidential policy page (com). */
@RunWith(RobolectricTestRunner.class)
public class ConfidentialPolicyTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void thePolicyOpensWithItsTitleAndLoadsItsPage() {
        MainActivity main = UserSteps.signIn();

        UserSteps.tapDrawerItem(main, R.id.nav_confidential_policy);

        assertEquals(Confidential_policy.class, UserSteps.shownScreen(main).getClass());
        assertEquals("Confidential policy", main.getTitle().toString());
        WebView page = main.findViewById(R.id.wv_confidetly_policy);
        assertEquals("http://fleet-admin.example/android_api/confidentional.html", shadowOf(page).getLastLoadedUrl());
    }
}
