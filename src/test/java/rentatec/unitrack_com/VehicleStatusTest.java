/*
 * Checks the vehicle status list and the single-vehicle live screen against the test server rule,
 * taking every expected value from the same server the app calls, so the tests follow whatever
 * data it holds. The list test compares each row's name, image and address with the server's
 * vehicles, in order, and then checks which screen a row opens. The live-screen tests reach that
 * screen by tapping a marker on live tracking, then check its marker, bottom sheet, figures, links
 * and timed refresh. Each test first stores a signed-in session with the traffic layer on, then
 * launches the screens of the flavour that flavour() returns.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.*;
import static rentatec.unitrack_com.VehicleSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 6: vehicle status (VehicleStatus, from the main screen's drawer) and the single-vehicle live
 * screen (StatusItemList, from a marker of live tracking).
 */
@RunWith(FlavourRunner.class)
public class VehicleStatusTest {

    /**
     * A new server for each test; editData on it changes what later requests return, which the
     * refresh test relies on.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The vtsII subclasses override this to return Flavour.VTS, which changes every screen class
     * these tests launch and expect.
     */
    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void everyVehicleWithItsOwnStatusAndARowOpensItOnTheMap() throws IOException {
        storeLoginSessionWithTraffic(USER);
        Activity main = launch(flavour().main, null);
        tapDrawerItem(main, R.id.nav_vehicle_position);

        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (ResObj vehicle : vehicles()) {
            // Condition 0 makes rowIcon take the image family from the vehicle's own
            // Vehicle_Status. For example, status "3" with icon "1" expects "truck_running".
            expected.add(vehicle.getPerson() + " " + rowIcon(0, vehicle) + " " + vehicle.getAddress());
        }
        List<View> rows = rows(main, R.id.recycler_vehicle_status);
        for (View row : rows) {
            shown.add(text(row, R.id.tv_vechile_num_vechile_status) + " " + image(row, R.id.img_car_vechile_stutas)
                    + " " + text(row, R.id.tv_adress_vechile_status));
        }
        // Comparing whole lists also checks the row order and that no vehicle is missing or listed
        // twice.
        assertEquals(expected, shown);

        // The third row matches the server's third vehicle, which must be asset 1003, and it must
        // pass condition 0 to the map screen.
        rows.get(2).performClick();
        Intent onMap = started(main, flavour().onMap);
        assertEquals("1003", onMap.getStringExtra("assets_id"));
        assertEquals(0, onMap.getIntExtra("condition", -1));
    }

    /** Opens live tracking and taps the car's marker. */
    private ActivityController<? extends Activity> openCarsLiveScreen() {
        Activity liveTracking = launch(flavour().liveTracking, null);
        GoogleMap map = mapWithMarkers(liveTracking);
        map.tapMarker(map.getMarkers().get(0));
        // Building the live screen from the Intent the marker tap started carries over that tap's
        // extras, such as the asset id.
        return Robolectric.buildActivity(flavour().live, started(liveTracking, flavour().live)).setup();
    }

    @Test
    public void theLiveScreensRefreshRunsWhileItIsShownAndTellsWhenTheVehicleIsGone() throws IOException {
        storeLoginSessionWithTraffic(USER);
        ActivityController<? extends Activity> live = openCarsLiveScreen();
        // Waiting for the first marker means the refresh is already running before the helper
        // counts its pending refreshes.
        marker(live.get());
        assertRefreshRunsWhileShown(server, live, "1001", 30);
    }

    @Test
    public void theLiveScreenWaitsForALateMapAndForItsFirstPosition() throws IOException {
        storeLoginSessionWithTraffic(USER);
        // This screen is built from an Intent that holds asset_id, not from a marker tap, because
        // the helper must hold back the map callback between create and start.
        assertPositionWaitsForALateMapAndTheFirstFix(server, flavour().live, new Intent().putExtra("asset_id", "1001"), "1001", 30);
    }

    @Test
    public void theLiveScreenShowsTheVehicleWithItsSheetAndFigures() throws IOException {
        storeLoginSessionWithTraffic(USER);
        ResObj car = vehicle("1001");
        Activity live = openCarsLiveScreen().get();

        Marker marker = marker(live);
        assertEquals(car.getPerson(), title(live));
        assertEquals(position(car), marker.getPosition());
        assertEquals("marker_green", icon(marker));
        assertEquals(Arrays.asList(car.getAddress(), car.getSpeed() + " km/h", car.getLatestfuel()),
                Arrays.asList(text(live, R.id.bottom_sheet_address), text(live, R.id.bottom_sheet_speed_km),
                        text(live, R.id.bottom_sheet_fuel_leter)));
        assertEquals(Arrays.asList("ing_on", "ac_on", "power_ful", "fuel_ful", "gps_on", "door_close"),
                VehicleOnMapTest.sheetIcons(live));

        // The car is on a trip now, so today has at least one; the badge counts today's alerts.
        String[] today = today();
        // The last trip's totalKm gives the "from last stop" figure, and the sum over all trips
        // gives the total. For example, trips of "2.5" and "4.0" expect "4.0 Km" and "6.5 Km".
        List<ResObj> trips = server().getTraverlSumry(USER, "1001", today[0], today[1]).execute().body();
        double km = 0;
        for (ResObj trip : trips) {
            km += Double.parseDouble(trip.getTotalKm());
        }
        List<ResObj> alerts = server().getAlertData(USER, today[0], today[1]).execute().body();
        // The badge expects the alert count only when the first alert's response is "OK", and "0"
        // otherwise. eventually keeps polling until the figures, which arrive by separate
        // requests, match.
        eventually(Arrays.asList(trips.get(trips.size() - 1).getTotalKm() + " Km", km + " Km",
                        alerts.get(0).getResponse().equals("OK") ? String.valueOf(alerts.size()) : "0"),
                () -> Arrays.asList(text(live, R.id.bottom_sheet_from_last_stop_km),
                        text(live, R.id.bottom_sheet_from_last_stop_total_km), text(live, R.id.alert_counter)));

        // Each link must start its screen; the playback Intent must carry the asset id and the
        // vehicle's label as image_src.
        live.findViewById(R.id.layout_alert).performClick();
        started(live, flavour().serverAlerts);
        live.findViewById(R.id.layout_playback).performClick();
        Intent playback = started(live, flavour().playback);
        assertEquals("1001", playback.getStringExtra("asset_id"));
        assertEquals(car.getLabel(), playback.getStringExtra("image_src"));
    }

    @Test
    public void theLiveScreenRefreshesEveryThirtySeconds() throws IOException {
        storeLoginSessionWithTraffic(USER);
        Activity live = openCarsLiveScreen().get();
        marker(live);

        // The car's latest report moves on.
        server.editData(data -> data.replace("\"lat\": 13.1400, \"lng\": 77.6300", "\"lat\": 13.1500, \"lng\": 77.6400"));
        // Moving the main looper's clock on by 30 seconds runs the screen's timed refresh, which
        // fetches the edited position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        GoogleMap map = map(live);
        // Returning null while the map has no marker lets eventually keep waiting instead of
        // failing on get(0).
        eventually(new LatLng(13.15, 77.64), () -> map.getMarkers().isEmpty() ? null : map.getMarkers().get(0).getPosition());
        assertEquals(vehicle("1001").getAddress(), text(live, R.id.bottom_sheet_address));
    }
}
