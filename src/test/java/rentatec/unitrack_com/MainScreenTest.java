/*
 * Tests the main screen. Each drawer item either shows its fragment in the content area or starts
 * its activity, and logout opens a dialog. The first screen follows the stored "FristScreen"
 * setting. The dashboard poll is registered once across a recreate and removed on destroy. The
 * polls store the dashboard counts and each vehicle's distance of today. flavour() selects which
 * flavour's classes are expected, so a subclass can rerun every test against another flavour.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the main screen's drawer, first screen and polls. */
@RunWith(FlavourRunner.class)
public class MainScreenTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        Activity main = signIn(flavour());

        // Each entry pairs a drawer item with the class it should bring up. The alert item names
        // AlertFromSqlite directly instead of a flavour field.
        Object[][] screens = {
                {R.id.nav_vehicle_position, flavour().vehicleStatus},
                {R.id.nav_travel_summary, flavour().travelSummary},
                {R.id.nav_stop_summary, flavour().stopSummary},
                {R.id.nav_setting, flavour().settings},
                {R.id.nav_confidential_policy, flavour().policy},
                {R.id.nav_dashbord, flavour().dashboard},
                {R.id.nav_live_tracking, flavour().liveTracking},
                {R.id.nav_distace_summary, flavour().distanceSummary},
                {R.id.nav_alert, AlertFromSqlite.class},
        };
        for (Object[] screen : screens) {
            tapDrawerItem(main, (Integer) screen[0]);
            Class<?> expected = (Class<?>) screen[1];
            // The class decides the check: fragment classes are expected in the content area, and
            // anything else must be a started activity.
            if (Fragment.class.isAssignableFrom(expected)) {
                assertEquals(expected, shownScreen(main).getClass());
            } else {
                started(main, expected.asSubclass(Activity.class));
                // An activity leaves the screen in the content area as it was.
                assertEquals(flavour().dashboard, shownScreen(main).getClass());
            }
        }
        // Logout comes last because it opens a dialog instead of changing the screen.
        tapDrawerItem(main, R.id.nav_logout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFirstScreenFollowsTheSetting() {
        Activity main = signIn(flavour());
        assertEquals(flavour().dashboard, shownScreen(main).getClass());

        SharedPreferences firstScreen = main.getSharedPreferences("FristScreenSelection", Context.MODE_PRIVATE);
        // commit writes synchronously, so the main screen launched on the next line reads the new
        // value.
        firstScreen.edit().putString("FristScreen", "Vehicle Status").commit();
        assertEquals(flavour().vehicleStatus, shownScreen(launch(flavour().main, null)).getClass());

        firstScreen.edit().putString("FristScreen", "DashBoard").commit();
        assertEquals(flavour().dashboard, shownScreen(launch(flavour().main, null)).getClass());

        firstScreen.edit().putString("FristScreen", "Live Tracking").commit();
        Activity live = launch(flavour().main, null);
        // With "Live Tracking" chosen, no fragment is shown; instead the live tracking activity is
        // started.
        assertNull(shownScreen(live));
        started(live, flavour().liveTracking);
    }

    @Test
    public void theDashboardPollStaysOneWhenTheScreenIsRecreatedAndEndsWithIt() {
        storeLoginSession(USER);
        ActivityController<? extends Activity> main = Robolectric.buildActivity(flavour().main).setup();
        // Recreating the screen must not leave a second pending refresh. There should be one
        // before destroy and none after it.
        main.recreate();
        assertEquals(1, pendingRefreshes(flavour().main));
        main.pause().stop().destroy();
        assertEquals(0, pendingRefreshes(flavour().main));
    }

    @Test
    public void thePollsStoreTheDashboardCountsAndTodaysDistancePerVehicle() throws Exception {
        // The bike stopped reporting yesterday: 2 inactive vehicles (boat, bike), none with no data.
        stopReportingToday(server, "1004");
        Activity main = signIn(flavour());
        SharedPreferences counts = main.getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE);

        // One second is passed so the polls run, and the test waits until the counts have been
        // stored.
        passSeconds(1);
        StandInServer.waitFor(() -> counts.contains("Total"));

        // The counts are stored as strings. Running, idle, stopped, inactive and no-data give 1 +
        // 1 + 1 + 2 + 0 = 5, which is the stored Total.
        assertEquals("1", counts.getString("Runing", null));
        assertEquals("1", counts.getString("Idl", null));
        assertEquals("1", counts.getString("Stop", null));
        assertEquals("2", counts.getString("Inactive", null));
        assertEquals("0", counts.getString("Nodata", null));
        assertEquals("5", counts.getString("Total", null));

        // The distances of today are stored as a JSON array and read back as ResObj[], with the
        // car first and the boat last.
        String stored = main.getSharedPreferences("Vehicle_Data", Context.MODE_PRIVATE).getString("Vehicle_Status_Data", null);
        ResObj[] distances = new Gson().fromJson(stored, ResObj[].class);
        assertEquals(5, distances.length);
        assertEquals("KA01 AB 1234", distances[0].Vehicle);
        assertEquals("Sea Queen", distances[4].Vehicle);
        assertTrue(Double.parseDouble(distances[0].SubtotalKm) > 0);
        // The boat has not reported today, so its distance is "0.00", while the car's is above
        // zero.
        assertEquals("0.00", distances[4].SubtotalKm);
    }
}
