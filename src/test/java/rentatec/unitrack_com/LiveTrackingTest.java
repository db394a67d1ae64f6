/*
 * Tests live tracking opened from the drawer with a session that has traffic on. The map should
 * show one marker per vehicle, in the server's order and at the server's position, with an icon
 * that reflects each vehicle's type and state, and with traffic enabled. Tapping the third marker
 * should start the flavour's single-vehicle live screen for that vehicle.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rentatec.unitrack_com.UserSteps.*;
import static rentatec.unitrack_com.VehicleSteps.*;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.util.List;

/** Job 7: live tracking (DemoClustering), opened from the main screen's drawer. */
@RunWith(FlavourRunner.class)
public class LiveTrackingTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void aMarkerPerVehicleWhereTheServerPutsItAndATapOpensItsLiveScreen() throws IOException {
        storeLoginSessionWithTraffic(USER);
        Activity main = launch(flavour().main, null);
        tapDrawerItem(main, R.id.nav_live_tracking);
        Activity live = next(main, flavour().liveTracking);

        GoogleMap map = map(live);
        List<ResObj> vehicles = vehicles();
        // Markers are added once the server answers, so the test waits until there is one per
        // vehicle before comparing them by index.
        StandInServer.waitFor(() -> map.getMarkers().size() == vehicles.size());
        // Car running, truck idle, bus stopped, bike and boat with no current data.
        String[] icons = {"marker_green", "tankertruck_idle", "bus_stop", "bike_nodata", "sailingship_nodata"};
        for (int i = 0; i < vehicles.size(); i++) {
            assertEquals(position(vehicles.get(i)), map.getMarkers().get(i).getPosition());
            assertEquals(icons[i], icon(map.getMarkers().get(i)));
        }
        assertTrue(map.isTrafficEnabled());

        // Index 2 is the bus, so the live screen must receive its asset_id, "1003".
        map.tapMarker(map.getMarkers().get(2));
        Intent liveScreen = started(live, flavour().live);
        assertEquals("1003", liveScreen.getStringExtra("asset_id"));
    }
}
