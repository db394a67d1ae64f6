/*
 * Tests the distance summary screen reached from the main screen's drawer. The screen opens
 * listing five rows. The test then picks a range three days back: an end before the start is
 * refused with a toast, and after each accepted pick it waits for the list to be rebuilt. The
 * final rows are compared field by field with what getAllVehicleDistance returns for the same
 * range. A second test, for com only, checks the message shown to a user with no vehicles.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.ReportScreens.*;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** Job 10: the distance summary over a chosen range. */
@RunWith(FlavourRunner.class)
public class DistanceSummaryTest {

    /**
     * JUnit applies this rule around each test in the class.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * A subclass overrides this to run the same tests against another flavour's screen classes.
     */
    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void listsEachVehiclesDistanceTimesAndSpeedsOverTheRange() throws IOException {
        storeLoginSession(USER);
        Activity main = openMain(flavour().main);
        tapDrawerItem(main, R.id.nav_distace_summary);
        Activity screen = next(main, flavour().distanceSummary);
        // Before any range is picked, the default list shows five rows.
        assertEquals(5, rows(screen, R.id.recycler_distance_summry).size());

        // The "from" date is still at its default, so a "to" date three days back ends before it
        // and is refused. No new list is expected, so this pick is not wrapped in refetched.
        pickDate(screen.findViewById(R.id.btn_distance_smry_to_date), -3);
        assertEquals("The end of the range is before its start", ShadowToast.getTextOfLatestToast());
        // The "from" date must move first, so that the same "to" date is then accepted. Each
        // accepted pick replaces the list's adapter, which refetched waits for.
        refetched(screen, () -> pickDate(screen.findViewById(R.id.btn_distance_smry_from_date), -3));
        refetched(screen, () -> pickDate(screen.findViewById(R.id.btn_distance_smry_to_date), -3));
        // 23:59 makes the range cover the whole day, matching the " 00:00" to " 23:59" strings of
        // the query below.
        refetched(screen, () -> pickTime(screen.findViewById(R.id.btn_distance_smry_to_time), 23, 59));

        // Same range strings as the screen uses: for example, day(-3) gives "yyyy-MM-dd", so the
        // range runs from "yyyy-MM-dd 00:00" to "yyyy-MM-dd 23:59".
        List<ResObj> expected = ApiUtils.getUserService().getAllVehicleDistance(day(-3) + " 00:00", day(-3) + " 23:59", USER).execute().body();
        List<View> rows = rows(screen, R.id.recycler_distance_summry);
        assertEquals(expected.size(), rows.size());
        // Rows follow the server's order. Distance gets a " Km" suffix and speeds a " km/h"
        // suffix, while the three times are shown as returned.
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            assertEquals(expected.get(i).getVehicle(), text(row, R.id.tv_distance_summry_vechile_num));
            assertEquals(expected.get(i).getSubtotalKm() + " Km", text(row, R.id.tv_distance_summry_km));
            assertEquals(expected.get(i).getRunningtime(), text(row, R.id.tv_distance_summry_runing));
            assertEquals(expected.get(i).getIdletime(), text(row, R.id.tv_distance_summry_idel));
            assertEquals(expected.get(i).getStoptime(), text(row, R.id.tv_distance_summry_stop));
            assertEquals(expected.get(i).getMaxspeed() + " km/h", text(row, R.id.tv_distance_summry_max_speed));
            assertEquals(expected.get(i).getMinspeed() + " km/h", text(row, R.id.tv_distance_summry_min_speed));
        }
        // Three days ago the car made one 24-minute trip at up to 62 km/h.
        assertEquals("KA01 AB 1234", text(rows.get(0), R.id.tv_distance_summry_vechile_num));
        // Times are shown as hours:minutes:seconds, so 24 minutes reads "00:24:00".
        assertEquals("00:24:00", text(rows.get(0), R.id.tv_distance_summry_runing));
        assertEquals("62.00 km/h", text(rows.get(0), R.id.tv_distance_summry_max_speed));
    }

    @Test
    @FlavourRunner.ComOnly
    public void aUserWithoutVehiclesIsToldSo() {
        // A session for a user for whom the server has no vehicles.
        storeLoginSession("999");
        // The screen is launched directly, with no main screen and no stored figures of today.
        Activity screen = launch(flavour().distanceSummary, null);
        // The snackbar only appears once the fetch has answered, so the test waits for it before
        // reading it.
        StandInServer.waitFor(() -> snackbar(screen) != null);
        assertEquals("No vehicle found", snackbar(screen));
    }

    /** Runs a pick that changes the range and waits for the list of the new range. */
    private static void refetched(Activity screen, Runnable pick) {
        // The adapter is captured before the pick. Once the new range's list arrives, the list
        // holds a different adapter, and that change marks that the refetch has finished.
        RecyclerView list = screen.findViewById(R.id.recycler_distance_summry);
        RecyclerView.Adapter<?> before = list.getAdapter();
        pick.run();
        StandInServer.waitFor(() -> list.getAdapter() != before);
    }
}
