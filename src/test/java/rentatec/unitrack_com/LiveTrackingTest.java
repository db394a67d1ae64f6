package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rentatec.unitrack_com.VehicleSteps.USER;
import static rentatec.unitrack_com.VehicleSteps.follow;
import static rentatec.unitrack_com.VehicleSteps.icon;
import static rentatec.unitrack_com.VehicleSteps.launch;
import static rentatec.unitrack_com.VehicleSteps.map;
import static rentatec.unitrack_com.VehicleSteps.navigate;
import static rentatec.unitrack_com.VehicleSteps.position;
import static rentatec.unitrack_com.VehicleSteps.signIn;
import static rentatec.unitrack_com.VehicleSteps.started;
import static rentatec.unitrack_com.VehicleSteps.vehicles;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** Job 7: live tracking (DemoClustering), opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class LiveTrackingTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected VehicleSteps.Flavour flavour() {
        return VehicleSteps.COM;
    }

    @Test
    public void aMarkerPerVehicleWhereTheServerPutsItAndATapOpensItsLiveScreen() throws IOException {
        signIn(USER);
        Activity main = launch(flavour().main, null);
        navigate(main, R.id.nav_live_tracking);
        Activity live = follow(main, flavour().liveTracking);

        GoogleMap map = map(live);
        List<ResObj> vehicles = vehicles();
        StandInServer.waitFor(() -> map.getMarkers().size() == vehicles.size());
        // Car running, truck idle, bus stopped, bike and boat with no current data.
        String[] icons = {"marker_green", "tankertruck_idle", "bus_stop", "bike_nodata", "sailingship_nodata"};
        for (int i = 0; i < vehicles.size(); i++) {
            assertEquals(position(vehicles.get(i)), map.getMarkers().get(i).getPosition());
            assertEquals(icons[i], icon(map.getMarkers().get(i)));
        }
        assertTrue(map.isTrafficEnabled());

        map.tapMarker(map.getMarkers().get(2));
        Intent liveScreen = started(live, flavour().live);
        assertEquals("1003", liveScreen.getStringExtra("asset_id"));
    }
}
