package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static rentatec.unitrack_com.UserSteps.*;
import static rentatec.unitrack_com.VehicleSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Job 17: playback (Playback) of a vehicle's route today, from the vehicle on the map. */
@RunWith(FlavourRunner.class)
public class PlaybackTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    /** Opens the vehicle from the list of all vehicles and taps Playback in its sheet. */
    private Activity openPlayback(String name) {
        Activity report = launch(flavour().report, new Intent().putExtra("Total", 0));
        row(rows(report, R.id.recycler_dash_item_report), name).performClick();
        Activity onMap = next(report, flavour().onMap);
        marker(onMap);
        onMap.findViewById(R.id.layout_playback).performClick();
        return next(onMap, flavour().playback);
    }

    @Test
    public void todaysRouteIsALineAndTheMarkerStepsAlongIt() throws IOException {
        storeLoginSessionWithTraffic(USER);
        // The car is on a trip now, so today has at least one: each trip from its start to its end.
        String[] today = today();
        List<LatLng> route = new ArrayList<>();
        for (ResObj trip : server().getTraverlSumry(USER, "1001", today[0], today[1]).execute().body()) {
            route.add(point(trip.getPosition1()));
            route.add(point(trip.getPosition2()));
        }
        Activity playback = openPlayback("KA01 AB 1234");

        GoogleMap map = map(playback);
        StandInServer.waitFor(() -> !map.getPolylines().isEmpty());
        assertEquals(route, map.getPolylines().get(0).getPoints());
        assertEquals(1, map.getMarkers().size());
        // The car is running: its label picks the running car.
        assertEquals("car_running", icon(map.getMarkers().get(0)));
        for (LatLng point : route) {
            assertEquals(point, map.getMarkers().get(0).getPosition());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void aVehicleWithNoTripsTodayShowsTheServersMessage() {
        storeLoginSessionWithTraffic(USER);
        // The boat last reported days ago.
        Activity playback = openPlayback("Sea Queen");
        StandInServer.waitFor(() -> snackbar(playback) != null);
        assertEquals("No trip found", snackbar(playback));
        assertTrue(map(playback).getPolylines().isEmpty());
    }

    private static LatLng point(String latLng) {
        String[] parts = latLng.split(",");
        return new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
    }
}
