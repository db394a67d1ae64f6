package rentatec.unitrack_vtsII;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.ReportScreens.*;

import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rentatec.unitrack_com.StandInServer;
import rentatec.unitrack_com.TravelItemMap;

/** Job 8, vtsII: the travel summary, a vehicle's trips and one trip on the map. */
@RunWith(RobolectricTestRunner.class)
public class TravelSummaryTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void listsTheVehiclesNarrowsByNameAndOpensATripOnTheMap() {
        signIn("101", "fleet@example.com");
        storeAlert("1003", day(-1) + " 12:00:00");
        final MainActivity main = openMain(MainActivity.class);
        openDrawerItem(main, R.id.nav_travel_summary);

        List<View> rows = rows(main, R.id.recycler_summary);
        assertEquals(5, rows.size());
        assertTravelRow(rows.get(0), "KA01 AB 1234", "0");
        assertEquals(figuresOf("KA01 AB 1234").getMaxspeed(), text(rows.get(0), R.id.recycler_vichile_max_speed));
        assertEquals(figuresOf("KA01 AB 1234").getMinspeed(), text(rows.get(0), R.id.recycler_vichile_avg_speed));
        // An inactive vehicle shows the time of its last report.
        assertEquals("11:00:00", text(rows.get(4), R.id.recycler_vichile_inactive));

        View from = main.findViewById(R.id.btn_summary_from_date), to = main.findViewById(R.id.btn_summary_to_date);
        pickDate(to, -1);
        assertEquals("The end of the range is before its start", ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), text(main, R.id.btn_summary_to_date));
        pickDate(from, -1);
        pickDate(to, -1);
        pickTime(main.findViewById(R.id.btn_summary_to_time), 23, 59);

        ((EditText) main.findViewById(R.id.et_summary_search)).setText("ka09");
        StandInServer.waitFor(() -> rows(main, R.id.recycler_summary).size() == 1);
        View bus = rows(main, R.id.recycler_summary).get(0);
        assertTravelRow(bus, "KA09 BS 4521", "1");
        bus.performClick();

        TrarvelSummryItem trips = next(main, TrarvelSummryItem.class);
        List<View> tripRows = rows(trips, R.id.recycler_travel_sumry);
        assertEquals("KA09 BS 4521", text(trips, R.id.tv_travel_sumry_vechile_num));
        assertEquals(day(-1) + " 00:00", text(trips, R.id.tv_trvl_sumry_end_time));
        assertEquals(day(-1) + " 23:59", text(trips, R.id.tv_trvl_sumry_start_time));
        assertEquals(1, tripRows.size());
        assertEquals(day(-1) + " 07:05:00", text(tripRows.get(0), R.id.recy_distnc_smry_v_number));
        assertEquals(km(text(tripRows.get(0), R.id.recy_distnc_smry_v_total_km)), km(text(trips, R.id.tv_trvl_sumry_total_distace)), 0.001);
        tripRows.get(0).performClick();

        GoogleMap map = map(next(trips, TravelItemMap.class));
        assertEquals(new LatLng(12.977, 77.572), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(12.9857, 77.6057), map.getMarkers().get(1).getPosition());
        assertEquals(1, map.getPolylines().size());
    }
}
