package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 1: signing in on the launcher screen (com). */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void signInOpensTheMainScreenWithTheEmailInTheDrawer() {
        MainActivity main = UserSteps.signIn();

        NavigationView drawer = main.findViewById(R.id.nav_view);
        TextView user = drawer.getHeaderView(0).findViewById(R.id.tv_main_username);
        assertEquals("User : " + UserSteps.EMAIL, user.getText().toString());
        // The vehicles as they are now: what BackgroundService compares with.
        assertEquals(5, UserSteps.storedLiveValues().size());
    }

    @Test
    public void anEmptyFieldAWrongPasswordAndAnUnreachableServerAreRefusedWithAMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        UserSteps.enter(login, UserSteps.EMAIL, "");
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());

        UserSteps.enter(login, UserSteps.EMAIL, "fleet12");
        StandInServer.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        System.setProperty("unitrack.server", "http://127.0.0.1:1/");
        Login offline = Robolectric.buildActivity(Login.class).setup().get();
        UserSteps.enter(offline, UserSteps.EMAIL, UserSteps.PASSWORD);
        StandInServer.waitFor(() -> "Network Error! Please try again".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing() || offline.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("LoginSession", Context.MODE_PRIVATE).getString("User_id", null));
    }

    @Test
    public void aStoredSessionOpensTheMainScreenAtOnce() {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginSession", Context.MODE_PRIVATE)
                .edit().putString("User_id", "101").putString("User_Email", UserSteps.EMAIL).commit();

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
