package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: the main screen's drawer, first screen and polls (com). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity main = UserSteps.signIn();

        Object[][] screens = {
                {R.id.nav_vehicle_position, VehicleStatus.class},
                {R.id.nav_travel_summary, TravelSummary.class},
                {R.id.nav_stop_summary, Stop_Summary.class},
                {R.id.nav_setting, Setting.class},
                {R.id.nav_confidential_policy, Confidential_policy.class},
                {R.id.nav_dashbord, DashBoard.class},
                {R.id.nav_live_tracking, DemoClustering.class},
                {R.id.nav_distace_summary, DistanceSummry.class},
                {R.id.nav_alert, AlertFromSqlite.class},
        };
        for (Object[] screen : screens) {
            UserSteps.tapDrawerItem(main, (Integer) screen[0]);
            Class<?> expected = (Class<?>) screen[1];
            if (Fragment.class.isAssignableFrom(expected)) {
                assertEquals(expected, UserSteps.shownScreen(main).getClass());
            } else {
                assertEquals(expected.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
                // An activity leaves the screen in the content area as it was.
                assertEquals(DashBoard.class, UserSteps.shownScreen(main).getClass());
            }
        }
        UserSteps.tapDrawerItem(main, R.id.nav_logout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theFirstScreenFollowsTheSetting() {
        MainActivity main = UserSteps.signIn();
        assertEquals(DashBoard.class, UserSteps.shownScreen(main).getClass());

        SharedPreferences firstScreen = main.getSharedPreferences("FristScreenSelection", Context.MODE_PRIVATE);
        firstScreen.edit().putString("FristScreen", "Vehicle Status").commit();
        assertEquals(VehicleStatus.class, UserSteps.shownScreen(Robolectric.buildActivity(MainActivity.class).setup().get()).getClass());

        firstScreen.edit().putString("FristScreen", "DashBoard").commit();
        assertEquals(DashBoard.class, UserSteps.shownScreen(Robolectric.buildActivity(MainActivity.class).setup().get()).getClass());

        firstScreen.edit().putString("FristScreen", "Live Tracking").commit();
        MainActivity live = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(UserSteps.shownScreen(live));
        assertEquals(DemoClustering.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePollsStoreTheDashboardCountsAndTodaysDistancePerVehicle() throws Exception {
        // The bike stopped reporting yesterday: 2 inactive vehicles (boat, bike), none with no data.
        UserSteps.stopReportingToday(server, "1004");
        MainActivity main = UserSteps.signIn();
        SharedPreferences counts = main.getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE);

        UserSteps.passSeconds(1);
        StandInServer.waitFor(() -> counts.contains("Total"));

        assertEquals("1", counts.getString("Runing", null));
        assertEquals("1", counts.getString("Idl", null));
        assertEquals("1", counts.getString("Stop", null));
        assertEquals("2", counts.getString("Inactive", null));
        assertEquals("0", counts.getString("Nodata", null));
        assertEquals("5", counts.getString("Total", null));

        String stored = main.getSharedPreferences("Vehicle_Data", Context.MODE_PRIVATE).getString("Vehicle_Status_Data", null);
        ResObj[] distances = new Gson().fromJson(stored, ResObj[].class);
        assertEquals(5, distances.length);
        assertEquals("KA01 AB 1234", distances[0].Vehicle);
        assertEquals("Sea Queen", distances[4].Vehicle);
        assertTrue(Double.parseDouble(distances[0].SubtotalKm) > 0);
        assertEquals("0.00", distances[4].SubtotalKm);
    }
}
