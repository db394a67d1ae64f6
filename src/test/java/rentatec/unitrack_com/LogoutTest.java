/*
 * Tests the drawer's logout confirmation. Pressing Yes should empty the LoginSession and
 * DashBoardItem preferences and the stored live values, finish the main screen, and schedule an
 * RTC alarm whose pending intent opens the flavour's login screen. Pressing No should only close
 * the dialog, leaving the session and the five stored live values in place. openLogoutDialog opens
 * the dialog from the drawer and checks its title before either button is pressed.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 15: logging out from the drawer. */
@RunWith(FlavourRunner.class)
public class LogoutTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void yesClearsTheSessionTheCountsAndTheLiveValuesAndSchedulesLogin() {
        Activity main = signIn(flavour());
        // One second is passed and the test waits for the dashboard counts to be stored. This way
        // the later check that DashBoardItem is empty shows that logout cleared something.
        passSeconds(1);
        StandInServer.waitFor(() -> main.getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE).contains("Total"));

        AlertDialog dialog = openLogoutDialog(main);
        // The main looper is idled inside the wrapped block, so the work posted by the Yes click
        // runs before the checks below.
        expectExit(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        });

        assertTrue(main.getSharedPreferences("LoginSession", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(main.getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(flavour().storedLiveValues().isEmpty());
        assertTrue(main.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The latest scheduled alarm is taken as the relaunch.
        ShadowAlarmManager.ScheduledAlarm relaunch = alarms.getScheduledAlarms().get(alarms.getScheduledAlarms().size() - 1);
        assertEquals(AlarmManager.RTC, relaunch.getType());
        // The alarm's saved intent must target the current flavour's login class.
        assertEquals(flavour().login.getName(), shadowOf(relaunch.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noKeepsTheSession() {
        Activity main = signIn(flavour());

        AlertDialog dialog = openLogoutDialog(main);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertEquals(USER, main.getSharedPreferences("LoginSession", Context.MODE_PRIVATE).getString("User_id", null));
        // The five live values stored at sign-in are still there.
        assertEquals(5, flavour().storedLiveValues().size());
    }

    private static AlertDialog openLogoutDialog(Activity main) {
        tapDrawerItem(main, R.id.nav_logout);
        // The newest dialog is taken as the logout dialog, and the title check below confirms it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want logout ?...", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }
}
