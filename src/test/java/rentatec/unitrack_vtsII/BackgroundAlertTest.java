package rentatec.unitrack_vtsII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.StandInServer;

/** Job 16: background alerts, from the alarm that the main screen sets (vtsII). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAlertTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void theAlarmRunsTheServiceWhichNotifiesRecordsAndStoresAChange() throws Exception {
        MainActivity main = VtsUserSteps.signIn();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        assertEquals(10000, alarms.peekNextScheduledAlarm().getIntervalMs());
        VtsUserSteps.changeLatestReport(server, "1001", "ac", "off");

        Intent started = VtsUserSteps.fireAlarm();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        StandInServer.waitFor(() -> shadowOf(notifications).size() == 1);

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("KA01 AB 1234", shadowOf(shown).getContentTitle().toString());
        assertEquals("AC :off", shadowOf(shown).getContentText().toString());
        List<AlertData> recorded = VtsUserSteps.recordedAlerts();
        assertEquals(1, recorded.size());
        assertEquals("1001", recorded.get(0).getAsset_id());
        assertEquals("AC :off", recorded.get(0).getAlrtType());
        assertEquals("13.140000", recorded.get(0).getAlet_lat());
        assertEquals("77.630000", recorded.get(0).getAlert_lang());
        assertEquals("off", VtsUserSteps.storedLiveValues().get(0).getAlert_ac());
    }

    @Test
    public void eachWatchedChangeIsRecordedWithItsTypeAndPlaceAndStored() throws Exception {
        VtsUserSteps.signIn();
        VtsUserSteps.changeLatestReport(server, "1001", "ignition", "off");
        VtsUserSteps.changeLatestReport(server, "1001", "speed", 0);
        VtsUserSteps.changeLatestReport(server, "1002", "power", "off");
        VtsUserSteps.changeLatestReport(server, "1003", "fuel", "off");
        VtsUserSteps.changeLatestReport(server, "1004", "door", "on");
        VtsUserSteps.changeLatestReport(server, "1005", "speed", 75);

        VtsUserSteps.runAlarmPoll();
        StandInServer.waitFor(() -> VtsUserSteps.recordedAlerts().size() == 5);

        Map<String, String> types = new HashMap<>();
        for (AlertData alert : VtsUserSteps.recordedAlerts()) {
            types.put(alert.getAsset_id(), alert.getAlrtType());
        }
        assertEquals("Ignition : off", types.get("1001"));
        assertEquals("Power: off", types.get("1002"));
        assertEquals("Fuel : off", types.get("1003"));
        assertEquals("Door :on", types.get("1004"));
        assertEquals("Over :Speed", types.get("1005"));
        AlertData boat = VtsUserSteps.recordedAlerts().get(4);
        assertEquals("12.983000", boat.getAlet_lat());
        assertEquals("77.620000", boat.getAlert_lang());
        List<AlertData> stored = VtsUserSteps.storedLiveValues();
        assertEquals("off", stored.get(0).getAlert_ignition());
        assertEquals("off", stored.get(1).getAlert_power());
        assertEquals("off", stored.get(2).getAlert_fuel());
        assertEquals("on", stored.get(3).getAlert_door());
    }

    @Test
    public void aChangedVehicleListEndsTheSessionAndSchedulesLogin() throws Exception {
        MainActivity main = VtsUserSteps.signIn();
        VtsUserSteps.removeVehicle(server, "1005");

        VtsUserSteps.runAlarmPoll();
        VtsUserSteps.expectExit(() -> StandInServer.waitFor(() -> false));

        assertTrue(main.getSharedPreferences("LoginSession", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(VtsUserSteps.storedLiveValues().isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm relaunch = alarms.getScheduledAlarms().get(alarms.getScheduledAlarms().size() - 1);
        assertEquals(Login.class.getName(), shadowOf(relaunch.operation).getSavedIntent().getComponent().getClassName());
    }
}
