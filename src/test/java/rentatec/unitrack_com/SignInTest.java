/*
 * Tests sign-in on the login screen against the StandInServer rule's server. signIn, enter and
 * launch come from UserSteps. Replies arrive on the main looper, so refusals that need the server
 * are awaited with waitFor. Failed attempts must leave the screen open, start no activity and
 * store no "LoginSession" user id. A session stored beforehand must send the login screen straight
 * on to main.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 1: signing in on the launcher screen. */
@RunWith(FlavourRunner.class)
public class SignInTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void signInOpensTheMainScreenWithTheEmailInTheDrawer() {
        Activity main = signIn(flavour());

        NavigationView drawer = main.findViewById(R.id.nav_view);
        TextView user = drawer.getHeaderView(0).findViewById(R.id.tv_main_username);
        assertEquals("User : " + EMAIL, user.getText().toString());
        // The vehicles as they are now: what BackgroundService compares with.
        assertEquals(5, flavour().storedLiveValues().size());
    }

    @Test
    public void anEmptyFieldAWrongPasswordAndAnUnreachableServerAreRefusedWithAMessage() {
        Activity login = launch(flavour().login, null);

        // An empty password is refused at once, before any request is made.
        enter(login, EMAIL, "");
        assertEquals("Please enter email and password", ShadowToast.getTextOfLatestToast());

        // A wrong password reaches the server, so the refusal toast is awaited.
        enter(login, EMAIL, "fleet12");
        StandInServer.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        // Nothing is expected to listen on port 1, so the request fails. A new login screen is
        // launched after the setting is changed.
        System.setProperty("unitrack.server", "http://127.0.0.1:1/");
        Activity offline = launch(flavour().login, null);
        enter(offline, EMAIL, PASSWORD);
        StandInServer.waitFor(() -> "Network Error! Please try again".equals(ShadowToast.getTextOfLatestToast()));

        // Neither refusal finishes the login screen, starts another activity or stores a user id.
        assertFalse(login.isFinishing() || offline.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("LoginSession", Context.MODE_PRIVATE).getString("User_id", null));
    }

    @Test
    public void aStoredSessionOpensTheMainScreenAtOnce() {
        storeLoginSession(USER);

        Activity login = launch(flavour().login, null);
        // Running the main looper lets the login screen act on the stored session before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertTrue(login.isFinishing());
        started(login, flavour().main);
    }
}
