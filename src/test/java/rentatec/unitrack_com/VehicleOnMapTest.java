package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.*;
import static rentatec.unitrack_com.VehicleSteps.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.telephony.SmsManager;
import android.widget.Spinner;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;

/** Job 5: a vehicle on the map (InMApPostion), opened from a row of the vehicle report. */
@RunWith(FlavourRunner.class)
public class VehicleOnMapTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The flavour supplies the screen classes; the method is protected so that a subclass can run
     * the same tests for another flavour.
     */
    protected Flavour flavour() {
        return Flavour.COM;
    }

    /** Opens the report of the given condition and taps the vehicle's row. */
    private Activity openFromReport(int condition, String name) {
        // The condition number travels in the "Runing" extra.
        Activity report = launch(flavour().report, new Intent().putExtra("Runing", condition));
        row(rows(report, R.id.recycler_dash_item_report), name).performClick();
        // next asserts that the report started the on-map screen, then builds it from that very
        // intent.
        return next(report, flavour().onMap);
    }

    @Test
    public void theVehicleShowsWhereTheServerPutsItWithItsMapTypeAndSheetOfOnOrOffStates() throws IOException {
        storeLoginSessionWithTraffic(USER);
        // The two alerts differ only in their date, so the counter's "1" further down tells apart
        // today's alert from yesterday's.
        flavour().storeAlert("1002", LocalDate.now() + " 00:00:01");
        flavour().storeAlert("1002", LocalDate.now().minusDays(1) + " 00:00:01");
        ResObj truck = vehicle("1002");
        Activity onMap = openFromReport(1, truck.getPerson());

        Marker marker = marker(onMap);
        GoogleMap map = map(onMap);
        assertEquals(position(truck), marker.getPosition());
        assertEquals("tankertruck_idle", icon(marker));
        assertEquals(truck.getPerson(), title(onMap));
        // The session was stored by the traffic variant of the sign-in helper, so the map is
        // expected to show traffic.
        assertTrue(map.isTrafficEnabled());

        Spinner mapType = onMap.findViewById(R.id.spn_maptype);
        int[] types = {GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN};
        // Going from the last item down makes every setSelection a real change: the first call
        // moves away from item 0, the last comes back to it, so each selection fires the spinner's
        // callback.
        for (int item = types.length - 1; item >= 0; item--) {
            mapType.setSelection(item);
            // The selection callback is posted to the main looper, so it runs only once the looper
            // idles.
            shadowOf(Looper.getMainLooper()).idle();
            // The selected item's text is the failure message, which names the map type that did
            // not match.
            assertEquals(mapType.getSelectedItem().toString(), types[item], map.getMapType());
        }

        map.tapMarker(marker);
        // One second of looper time passes so that the callbacks the tap posted have run before
        // the sheet is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(onMap.findViewById(R.id.bottom_sheet)).getState());
        // Speed is shown with a " km/h" suffix; address, odometer and fuel are shown as the
        // vehicle data gives them.
        assertEquals(Arrays.asList(truck.getAddress(), truck.getSpeed() + " km/h", truck.getDigitmiage(), truck.getLatestfuel()),
                Arrays.asList(text(onMap, R.id.bottom_sheet_address), text(onMap, R.id.bottom_sheet_speed_km),
                        text(onMap, R.id.bottom_sheet_odometer), text(onMap, R.id.bottom_sheet_fuel_leter)));
        // The truck reports ignition, AC and door on, power and fuel on, GPS "ON".
        assertEquals(Arrays.asList("ing_on", "ac_on", "power_ful", "fuel_ful", "gps_on", "door_open"), sheetIcons(onMap));
        // Only today's stored alert counts.
        assertEquals("1", text(onMap, R.id.alert_counter));

        // The boat's last report: ignition, AC and door off, power off, fuel on, GPS "OFF".
        Activity boat = openFromReport(reportOf(vehicle("1005")), "Sea Queen");
        marker(boat);
        assertEquals(Arrays.asList("dd_ign_red", "ac_red", "dd_pwr_red", "fuel_ful", "dd_gps_red", "door_close"), sheetIcons(boat));
    }

    @Test
    public void theSheetShowsTodaysTravelAndRunningFigures() throws IOException {
        storeLoginSessionWithTraffic(USER);
        // Seconds are cut off because the sheet's stopped time is checked to the minute.
        LocalTime opened = LocalTime.now().withSecond(0).withNano(0);
        Activity onMap = openFromReport(1, vehicle("1002").getPerson());
        marker(onMap);

        // Today's trips (distance of each) and running intervals, as the stand-in reports them.
        String[] today = today();
        // The expected figures come from the same calls for today that the screen makes.
        List<ResObj> trips = server().getTraverlSumry(USER, "1002", today[0], today[1]).execute().body();
        List<ResObj> runs = server().getRuningStatus(today[0], today[1], "1002").execute().body();
        double km = 0;
        long running = 0, lastRun = 0;
        // Only when the first element's response is "OK" is there anything to add up; otherwise
        // the sheet is expected to show empty texts.
        if (trips.get(0).getResponse().equals("OK")) {
            for (ResObj trip : trips) {
                km += Double.parseDouble(trip.getTotalKm());
            }
        }
        if (runs.get(0).getResponse().equals("OK")) {
            for (ResObj run : runs) {
                // Each run's length is its end time less its start time in seconds, e.g. 08:00:00
                // to 08:30:15 gives 1815; lastRun keeps the last run's length.
                lastRun = LocalTime.parse(run.getTime2()).toSecondOfDay() - LocalTime.parse(run.getTime1()).toSecondOfDay();
                running += lastRun;
            }
        }
        // The total is a double, so it prints as Double.toString does, e.g. trips of 12.5 and 3.0
        // give "15.5 Km".
        eventually(trips.get(0).getResponse().equals("OK")
                        ? Arrays.asList(trips.get(trips.size() - 1).getTotalKm() + " Km", km + " Km") : Arrays.asList("", ""),
                () -> Arrays.asList(text(onMap, R.id.bottom_sheet_from_last_stop_km), text(onMap, R.id.bottom_sheet_from_last_stop_total_km)));
        if (runs.get(0).getResponse().equals("OK")) {
            eventually(Arrays.asList(clock(lastRun), clock(running), clock(lastRun)),
                    () -> Arrays.asList(text(onMap, R.id.bottom_sheet_from_last_stop_time),
                            text(onMap, R.id.bottom_shhet_from_last_stop_total_time), text(onMap, R.id.bottom_sheet_at_last_stop_time)));
            // Stopped today: the clock when the screen opened less the running time.
            String stopped = text(onMap, R.id.bottom_sheet_at_last_stop_total_time);
            // The screen may read the clock a minute later than the test did, so both minutes are
            // accepted: opened 10:15 with 3600 s running accepts 09:15:00 or 09:16:00.
            assertTrue(stopped, Arrays.asList(clock(opened.toSecondOfDay() - running), clock(opened.toSecondOfDay() + 60 - running)).contains(stopped));
        }
    }

    @Test
    public void theSheetsButtonsOpenAlertsAndPlaybackAndSendTheImmobilizeSmsToTheSim() throws IOException {
        storeLoginSessionWithTraffic(USER);
        ResObj truck = vehicle("1002");
        Activity onMap = openFromReport(1, truck.getPerson());
        marker(onMap);

        onMap.findViewById(R.id.layout_alert).performClick();
        started(onMap, AlertFromSqlite.class);
        onMap.findViewById(R.id.layout_playback).performClick();
        Intent playback = started(onMap, flavour().playback);
        assertEquals("1002", playback.getStringExtra("asset_id"));
        assertEquals(truck.getLabel(), playback.getStringExtra("image_src"));

        // The shadow keeps the parameters of the last text sent, read after each immobilize step
        // below.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // "Yes" locks: the text "TY123456 1" goes to the vehicle's SIM number; "No" sends
        // "DY123456 1" to unlock.
        assertEquals("Your Vehicle Is Lock", immobilize(onMap, R.id.btn_yes, "msg_done"));
        assertEquals(truck.getSimnum() + " TY123456 1", sms.getLastSentTextMessageParams().getDestinationAddress()
                + " " + sms.getLastSentTextMessageParams().getText());
        assertEquals("Your Vehicle Is UnLock", immobilize(onMap, R.id.btn_no, "msg_done"));
        assertEquals(truck.getSimnum() + " DY123456 1", sms.getLastSentTextMessageParams().getDestinationAddress()
                + " " + sms.getLastSentTextMessageParams().getText());

        // Clearing first means the null below proves that Cancel sent nothing, not just that
        // nothing was sent earlier.
        sms.clearLastSentTextMessageParams();
        onMap.findViewById(R.id.layout_Immobilize).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void aVehicleWithoutSimNumberShowsTheSendErrorInsteadOfTheConfirmation() throws IOException {
        // Blanking the SIM in the data text leaves SmsManager an empty destination, which it
        // rejects with IllegalArgumentException; the error dialog shows that exception's text.
        server.editData(data -> data.replace("\"sim\": \"9845023456\"", "\"sim\": \"\""));
        storeLoginSessionWithTraffic(USER);
        Activity onMap = openFromReport(1, vehicle("1002").getPerson());
        marker(onMap);

        assertTrue(immobilize(onMap, R.id.btn_yes, "error_icon").contains("IllegalArgumentException"));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void theReportAVehicleIsOpenedFromPicksItsMarkersFamily() throws IOException {
        storeLoginSessionWithTraffic(USER);
        // Opened from its own report, each vehicle (car, truck, bus, bike, boat) gets that report's
        // marker; the inactive report draws one marker for every kind.
        String[] own = {"marker_green", "tankertruck_idle", "bus_stop", "bike_nodata", null};
        List<ResObj> vehicles = vehicles();
        for (int i = 0; i < vehicles.size(); i++) {
            int condition = reportOf(vehicles.get(i));
            Activity onMap = openFromReport(condition, vehicles.get(i).getPerson());
            assertEquals(vehicles.get(i).getPerson(), condition == 4 ? "map_tankertruck_inactive" : own[i], icon(marker(onMap)));
        }
        // From the list of all vehicles, the boat's own status ("0", no data) picks its marker.
        Activity all = launch(flavour().report, new Intent().putExtra("Total", 0));
        row(rows(all, R.id.recycler_dash_item_report), "Sea Queen").performClick();
        assertEquals("sailingship_nodata", icon(marker(next(all, flavour().onMap))));
    }

    @Test
    public void theRefreshRunsWhileTheScreenIsShownAndTellsWhenTheVehicleIsGone() throws IOException {
        storeLoginSessionWithTraffic(USER);
        Activity report = launch(flavour().report, new Intent().putExtra("Runing", 1));
        row(rows(report, R.id.recycler_dash_item_report), vehicle("1002").getPerson()).performClick();
        // The ActivityController is kept, not just the activity, so that the helper can drive the
        // screen's lifecycle.
        ActivityController<? extends Activity> onMap = Robolectric.buildActivity(flavour().onMap, started(report, flavour().onMap)).setup();
        marker(onMap.get());
        assertRefreshRunsWhileShown(server, onMap, "1002", 20);
    }

    @Test
    public void theVehicleWaitsForALateMapAndForItsFirstPosition() throws IOException {
        storeLoginSessionWithTraffic(USER);
        // The screen is launched with the extras the report sends, "assets_id" and "condition",
        // without going through the report.
        assertPositionWaitsForALateMapAndTheFirstFix(server, flavour().onMap,
                new Intent().putExtra("assets_id", "1002").putExtra("condition", 1), "1002", 20);
    }

    /**
     * The order ignition, AC, power, fuel, GPS, door matches the expected lists in the first test.
     */
    static List<String> sheetIcons(Activity screen) {
        return Arrays.asList(image(screen.getWindow().getDecorView(), R.id.bottom_sheet_ignation),
                image(screen.getWindow().getDecorView(), R.id.bottom_sheet_ac),
                image(screen.getWindow().getDecorView(), R.id.bottom_sheet_power),
                image(screen.getWindow().getDecorView(), R.id.bottom_sheet_fuel),
                image(screen.getWindow().getDecorView(), R.id.bottom_sheet_gps),
                image(screen.getWindow().getDecorView(), R.id.bottom_sheet_door));
    }

    /** Taps Immobilize and the dialog's button; returns the message of the dialog that follows, checking its icon. */
    private static String immobilize(Activity onMap, int button, String icon) {
        onMap.findViewById(R.id.layout_Immobilize).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(button).performClick();
        Dialog told = ShadowDialog.getLatestDialog();
        // The answer must come in a new dialog, with the question dialog closed.
        assertTrue(told != ask && told.isShowing() && !ask.isShowing());
        assertEquals(icon, image(told.getWindow().getDecorView(), R.id.icon_done));
        String message = text(told.getWindow().getDecorView(), R.id.text_dialog);
        // The message dialog is closed with its own button before the next tap on Immobilize.
        told.findViewById(R.id.btn_dialog).performClick();
        return message;
    }

    /** Seconds as the sheet shows a time: "HH:mm:ss". */
    static String clock(long seconds) {
        // Hours do not wrap at 24; for example 3725 seconds gives "01:02:05".
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
