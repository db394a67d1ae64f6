/*
 * Tests sign in, change what the server reports for some vehicles, then fire the alarm the main
 * screen scheduled and run the background service it starts. They check the notification, the
 * alerts recorded for each watched change with their place, and the live values stored afterwards.
 * They also check that a changed vehicle list clears the session and schedules the login screen.
 * flavour() is protected, so a subclass can run the same tests against another flavour.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Job 16: background alerts, from the alarm that the main screen sets. */
@RunWith(FlavourRunner.class)
public class BackgroundAlertTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void theAlarmRunsTheServiceWhichNotifiesRecordsAndStoresAChange() throws Exception {
        Activity main = signIn(flavour());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The main screen's repeating alarm fires every 10000 ms, that is, every 10 seconds.
        assertEquals(10000, alarms.peekNextScheduledAlarm().getIntervalMs());
        changeLatestReport(server, "1001", "ac", "off");

        Intent started = fireAlarm();
        assertEquals(flavour().backgroundService.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, running one poll by hand.
        Robolectric.buildService(flavour().backgroundService, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // One changed field gives exactly one notification.
        StandInServer.waitFor(() -> shadowOf(notifications).size() == 1);

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("KA01 AB 1234", shadowOf(shown).getContentTitle().toString());
        assertEquals("AC :off", shadowOf(shown).getContentText().toString());
        List<AlertData> recorded = flavour().recordedAlerts();
        assertEquals(1, recorded.size());
        assertEquals("1001", recorded.get(0).getAsset_id());
        assertEquals("AC :off", recorded.get(0).getAlrtType());
        // Coordinates are stored as text with six decimals, e.g. 13.14 as "13.140000".
        assertEquals("13.140000", recorded.get(0).getAlet_lat());
        assertEquals("77.630000", recorded.get(0).getAlert_lang());
        assertEquals("off", flavour().storedLiveValues().get(0).getAlert_ac());
    }

    @Test
    public void eachWatchedChangeIsRecordedWithItsTypeAndPlaceAndStored() throws Exception {
        signIn(flavour());
        changeLatestReport(server, "1001", "ignition", "off");
        changeLatestReport(server, "1001", "speed", 0);
        changeLatestReport(server, "1002", "power", "off");
        changeLatestReport(server, "1003", "fuel", "off");
        changeLatestReport(server, "1004", "door", "on");
        changeLatestReport(server, "1005", "speed", 75);

        runAlarmPoll(flavour());
        // Six changes give five alerts: every asset appears in the map below and the count is
        // five, so 1001's speed dropping to 0 adds none beside its ignition alert.
        StandInServer.waitFor(() -> flavour().recordedAlerts().size() == 5);

        // Keyed by asset; with one alert per asset no entry is overwritten.
        Map<String, String> types = new HashMap<>();
        for (AlertData alert : flavour().recordedAlerts()) {
            types.put(alert.getAsset_id(), alert.getAlrtType());
        }
        assertEquals("Ignition : off", types.get("1001"));
        assertEquals("Power: off", types.get("1002"));
        assertEquals("Fuel : off", types.get("1003"));
        assertEquals("Door :on", types.get("1004"));
        assertEquals("Over :Speed", types.get("1005"));
        // The fifth recorded alert, checked for the coordinates saved with it.
        AlertData boat = flavour().recordedAlerts().get(4);
        assertEquals("12.983000", boat.getAlet_lat());
        assertEquals("77.620000", boat.getAlert_lang());
        // Stored live values are read by index, the test taking indexes 0 to 3 as assets 1001 to
        // 1004.
        List<AlertData> stored = flavour().storedLiveValues();
        assertEquals("off", stored.get(0).getAlert_ignition());
        assertEquals("off", stored.get(1).getAlert_power());
        assertEquals("off", stored.get(2).getAlert_fuel());
        assertEquals("on", stored.get(3).getAlert_door());
    }

    @Test
    public void aChangedVehicleListEndsTheSessionAndSchedulesLogin() throws Exception {
        Activity main = signIn(flavour());
        removeVehicle(server, "1005");

        expectExit(() -> {
            runAlarmPoll(flavour());
            // The condition never holds, so the wait lasts until the exit that expectExit expects
            // ends the block.
            StandInServer.waitFor(() -> false);
        });

        assertTrue(main.getSharedPreferences("LoginSession", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(flavour().storedLiveValues().isEmpty());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // The last alarm scheduled is the relaunch; its PendingIntent's saved intent must name the
        // flavour's login activity.
        ShadowAlarmManager.ScheduledAlarm relaunch = alarms.getScheduledAlarms().get(alarms.getScheduledAlarms().size() - 1);
        assertEquals(flavour().login.getName(), shadowOf(relaunch.operation).getSavedIntent().getComponent().getClassName());
    }
}
