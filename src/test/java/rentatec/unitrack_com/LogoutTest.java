package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 15: logging out from the drawer (com). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void yesClearsTheSessionTheCountsAndTheLiveValuesAndSchedulesLogin() {
        MainActivity main = UserSteps.signIn();
        UserSteps.passSeconds(1);
        StandInServer.waitFor(() -> main.getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE).contains("Total"));

        AlertDialog dialog = openLogoutDialog(main);
        UserSteps.expectExit(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        });

        assertTrue(main.getSharedPreferences("LoginSession", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(main.getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(UserSteps.storedLiveValues().isEmpty());
        assertTrue(main.isFinishing());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm relaunch = alarms.getScheduledAlarms().get(alarms.getScheduledAlarms().size() - 1);
        assertEquals(AlarmManager.RTC, relaunch.getType());
        assertEquals(Login.class.getName(), shadowOf(relaunch.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void noKeepsTheSession() {
        MainActivity main = UserSteps.signIn();

        AlertDialog dialog = openLogoutDialog(main);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertEquals("101", main.getSharedPreferences("LoginSession", Context.MODE_PRIVATE).getString("User_id", null));
        assertEquals(5, UserSteps.storedLiveValues().size());
    }

    private static AlertDialog openLogoutDialog(MainActivity main) {
        UserSteps.tapDrawerItem(main, R.id.nav_logout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want logout ?...", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }
}
