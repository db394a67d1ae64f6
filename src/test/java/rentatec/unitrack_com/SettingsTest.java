/*
 * Tests the settings screen, which is reached from the drawer after signIn. Each test changes
 * widgets and presses save, then checks the stored result against the code that reads it. The
 * first test follows four readers: the first screen shown at the next start of main, the traffic
 * layer on the live map, the over-speed limit together with the alert switch in the alarm poll,
 * and the notification defaults. Save must be pressed before each reader runs, because the readers
 * take the stored values, not the widgets.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 13: settings, stored and acted on by their readers. */
@RunWith(FlavourRunner.class)
public class SettingsTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void eachSavedSettingIsActedOnByItsReader() {
        Activity main = signIn(flavour());
        tapDrawerItem(main, R.id.nav_setting);
        // The widgets are found on main itself, because the settings page opens inside the main
        // activity from the drawer.
        Spinner firstScreen = main.findViewById(R.id.spn_frist_screen);
        CheckBox alerts = main.findViewById(R.id.cb_alert_status);
        CheckBox traffic = main.findViewById(R.id.cb_traffic_layer);
        EditText overSpeed = main.findViewById(R.id.et_over_speed);
        // As stored at sign-in.
        assertEquals("default", firstScreen.getSelectedItem());
        assertTrue(alerts.isChecked());
        assertFalse(traffic.isChecked());
        assertEquals("60", overSpeed.getText().toString());

        // Spinner index 2 is the choice that makes main open on the vehicle-status screen, as the
        // assertion after saving expects.
        firstScreen.setSelection(2);
        alerts.setChecked(false);
        traffic.setChecked(true);
        overSpeed.setText("40");
        main.findViewById(R.id.btn_setting_save).performClick();
        assertEquals("Setting Saved", ShadowToast.getTextOfLatestToast());

        // The first screen at the next start.
        assertEquals(flavour().vehicleStatus, shownScreen(launch(flavour().main, null)).getClass());

        // The traffic layer on the live-tracking map.
        tapDrawerItem(main, R.id.nav_live_tracking);
        Activity live = next(main, flavour().liveTracking);
        // Running the main looper lets the live screen finish setting up its map, so the traffic
        // setting has been applied before it is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(map(live).isTrafficEnabled());

        // The over-speed limit and alerts off in BackgroundService: the car at 48 km/h is over 40.
        runAlarmPoll(flavour());
        StandInServer.waitFor(() -> flavour().recordedAlerts().size() == 1);
        assertEquals("1001", flavour().recordedAlerts().get(0).getAsset_id());
        assertTrue(flavour().recordedAlerts().get(0).getAlrtType().startsWith("Over :Speed"));
        assertEquals(0, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void theSoundAndVibrateSettingsChooseTheAlertNotificationsDefaults() {
        Activity main = signIn(flavour());
        tapDrawerItem(main, R.id.nav_setting);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // One service instance is reused for all four rounds. The test expects each call to
        // showAlertNotification to read the settings saved just before it.
        Service service = Robolectric.buildService(flavour().backgroundService).create().get();

        // Row i is matched with defaults[i]. Sound and vibrate give DEFAULT_ALL, vibrate alone
        // gives DEFAULT_VIBRATE, sound alone gives DEFAULT_SOUND, and neither gives 0.
        boolean[][] soundVibrate = {{true, true}, {false, true}, {true, false}, {false, false}};
        int[] defaults = {Notification.DEFAULT_ALL, Notification.DEFAULT_VIBRATE, Notification.DEFAULT_SOUND, 0};
        for (int i = 0; i < defaults.length; i++) {
            ((CheckBox) main.findViewById(R.id.cb_alert_sound)).setChecked(soundVibrate[i][0]);
            ((CheckBox) main.findViewById(R.id.cb_alert_vibrate)).setChecked(soundVibrate[i][1]);
            main.findViewById(R.id.btn_setting_save).performClick();
            // Clearing earlier notifications makes get(0) the notification from this round, not
            // one from a previous round.
            notifications.cancelAll();
            flavour().showAlertNotification(service, "KA01 AB 1234", "AC :off");
            assertEquals(defaults[i], shadowOf(notifications).getAllNotifications().get(0).defaults);
        }
    }

    @Test
    public void anEmptySpeedLimitIsRefusedAndNothingIsStored() {
        Activity main = signIn(flavour());
        tapDrawerItem(main, R.id.nav_setting);

        ((Spinner) main.findViewById(R.id.spn_frist_screen)).setSelection(1);
        ((EditText) main.findViewById(R.id.et_over_speed)).setText("");
        main.findViewById(R.id.btn_setting_save).performClick();

        assertEquals("Please enter the speed limit in km/h", ShadowToast.getTextOfLatestToast());
        assertEquals("default", main.getSharedPreferences("FristScreenSelection", Context.MODE_PRIVATE).getString("FristScreen", null));
    }
}
