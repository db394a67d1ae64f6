package rentatec.unitrack_vtsII;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.ReportScreens.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.StandInServer;

/** Job 10, vtsII: the distance summary over a chosen range. */
@RunWith(RobolectricTestRunner.class)
public class DistanceSummaryTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void listsEachVehiclesDistanceTimesAndSpeedsOverTheRange() throws IOException {
        signIn("101", "fleet@example.com");
        MainActivity main = openMain(MainActivity.class);
        openDrawerItem(main, R.id.nav_distace_summary);
        final DistanceSummry screen = next(main, DistanceSummry.class);
        assertEquals(5, rows(screen, R.id.recycler_distance_summry).size());

        pickDate(screen.findViewById(R.id.btn_distance_smry_to_date), -3);
        assertEquals("The end of the range is before its start", ShadowToast.getTextOfLatestToast());
        refetched(screen, () -> pickDate(screen.findViewById(R.id.btn_distance_smry_from_date), -3));
        refetched(screen, () -> pickDate(screen.findViewById(R.id.btn_distance_smry_to_date), -3));
        refetched(screen, () -> pickTime(screen.findViewById(R.id.btn_distance_smry_to_time), 23, 59));

        List<ResObj> expected = ApiUtils.getUserService().getAllVehicleDistance(day(-3) + " 00:00", day(-3) + " 23:59", "101").execute().body();
        List<View> rows = rows(screen, R.id.recycler_distance_summry);
        assertEquals(expected.size(), rows.size());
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
        assertEquals("00:24:00", text(rows.get(0), R.id.tv_distance_summry_runing));
        assertEquals("62.00 km/h", text(rows.get(0), R.id.tv_distance_summry_max_speed));
    }

    /** Runs a pick that changes the range and waits for the list of the new range. */
    private static void refetched(DistanceSummry screen, Runnable pick) {
        final RecyclerView list = screen.findViewById(R.id.recycler_distance_summry);
        final RecyclerView.Adapter<?> before = list.getAdapter();
        pick.run();
        StandInServer.waitFor(() -> list.getAdapter() != before);
    }
}
