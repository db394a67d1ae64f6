package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.VehicleSteps.USER;
import static rentatec.unitrack_com.VehicleSteps.eventually;
import static rentatec.unitrack_com.VehicleSteps.follow;
import static rentatec.unitrack_com.VehicleSteps.icon;
import static rentatec.unitrack_com.VehicleSteps.image;
import static rentatec.unitrack_com.VehicleSteps.launch;
import static rentatec.unitrack_com.VehicleSteps.map;
import static rentatec.unitrack_com.VehicleSteps.marker;
import static rentatec.unitrack_com.VehicleSteps.navigate;
import static rentatec.unitrack_com.VehicleSteps.position;
import static rentatec.unitrack_com.VehicleSteps.rowIcon;
import static rentatec.unitrack_com.VehicleSteps.rows;
import static rentatec.unitrack_com.VehicleSteps.server;
import static rentatec.unitrack_com.VehicleSteps.signIn;
import static rentatec.unitrack_com.VehicleSteps.started;
import static rentatec.unitrack_com.VehicleSteps.text;
import static rentatec.unitrack_com.VehicleSteps.today;
import static rentatec.unitrack_com.VehicleSteps.vehicle;
import static rentatec.unitrack_com.VehicleSteps.vehicles;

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
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Job 6: vehicle status (VehicleStatus, from the main screen's drawer) and the single-vehicle live
 * screen (StatusItemList, from a marker of live tracking).
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleStatusTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected VehicleSteps.Flavour flavour() {
        return VehicleSteps.COM;
    }

    @Test
    public void everyVehicleWithItsOwnStatusAndARowOpensItOnTheMap() throws IOException {
        signIn(USER);
        Activity main = launch(flavour().main, null);
        navigate(main, R.id.nav_vehicle_position);

        List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
        for (ResObj vehicle : vehicles()) {
            expected.add(vehicle.getPerson() + " " + rowIcon(0, vehicle) + " " + vehicle.getAddress());
        }
        List<View> rows = rows(main, R.id.recycler_vehicle_status);
        for (View row : rows) {
            shown.add(text(row, R.id.tv_vechile_num_vechile_status) + " " + image(row, R.id.img_car_vechile_stutas)
                    + " " + text(row, R.id.tv_adress_vechile_status));
        }
        assertEquals(expected, shown);

        rows.get(2).performClick();
        Intent onMap = started(main, flavour().onMap);
        assertEquals("1003", onMap.getStringExtra("assets_id"));
        assertEquals(0, onMap.getIntExtra("condition", -1));
    }

    /** Opens live tracking and taps the car's marker. */
    private Activity openCarsLiveScreen() {
        Activity liveTracking = launch(flavour().liveTracking, null);
        GoogleMap map = map(liveTracking);
        StandInServer.waitFor(() -> !map.getMarkers().isEmpty());
        map.tapMarker(map.getMarkers().get(0));
        return follow(liveTracking, flavour().live);
    }

    @Test
    public void theLiveScreenShowsTheVehicleWithItsSheetAndFigures() throws IOException {
        signIn(USER);
        ResObj car = vehicle("1001");
        Activity live = openCarsLiveScreen();

        Marker marker = marker(live);
        assertEquals(car.getPerson(), VehicleSteps.title(live));
        assertEquals(position(car), marker.getPosition());
        assertEquals("marker_green", icon(marker));
        assertEquals(Arrays.asList(car.getAddress(), car.getSpeed() + " km/h", car.getLatestfuel()),
                Arrays.asList(text(live, R.id.bottom_sheet_address), text(live, R.id.bottom_sheet_speed_km),
                        text(live, R.id.bottom_sheet_fuel_leter)));
        assertEquals(Arrays.asList("ing_on", "ac_on", "power_ful", "fuel_ful", "gps_on", "door_close"),
                VehicleOnMapTest.sheetIcons(live));

        // The car is on a trip now, so today has at least one; the badge counts today's alerts.
        String[] today = today();
        List<ResObj> trips = server().getTraverlSumry(USER, "1001", today[0], today[1]).execute().body();
        double km = 0;
        for (ResObj trip : trips) {
            km += Double.parseDouble(trip.getTotalKm());
        }
        List<ResObj> alerts = server().getAlertData(USER, today[0], today[1]).execute().body();
        eventually(Arrays.asList(trips.get(trips.size() - 1).getTotalKm() + " Km", km + " Km",
                        alerts.get(0).getResponse().equals("OK") ? String.valueOf(alerts.size()) : "0"),
                () -> Arrays.asList(text(live, R.id.bottom_sheet_from_last_stop_km),
                        text(live, R.id.bottom_sheet_from_last_stop_total_km), text(live, R.id.alert_counter)));

        live.findViewById(R.id.layout_alert).performClick();
        started(live, flavour().serverAlerts);
        live.findViewById(R.id.layout_playback).performClick();
        Intent playback = started(live, flavour().playback);
        assertEquals("1001", playback.getStringExtra("asset_id"));
        assertEquals(car.getLabel(), playback.getStringExtra("image_src"));
    }

    @Test
    public void theLiveScreenRefreshesEveryThirtySeconds() throws IOException {
        signIn(USER);
        Activity live = openCarsLiveScreen();
        marker(live);

        // The car's latest report moves on.
        server.editData(data -> data.replace("\"lat\": 13.1400, \"lng\": 77.6300", "\"lat\": 13.1500, \"lng\": 77.6400"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        GoogleMap map = map(live);
        eventually(new LatLng(13.15, 77.64), () -> map.getMarkers().isEmpty() ? null : map.getMarkers().get(0).getPosition());
        assertEquals(vehicle("1001").getAddress(), text(live, R.id.bottom_sheet_address));
    }
}
