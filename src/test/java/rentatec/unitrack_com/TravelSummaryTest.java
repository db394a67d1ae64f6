package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.ReportScreens.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 8, com: the travel summary, a vehicle's trips and one trip on the map. */
@RunWith(RobolectricTestRunner.class)
public class TravelSummaryTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void listsTheVehiclesNarrowsByNameAndOpensATripOnTheMap() {
        signIn("101", "fleet@example.com");
        storeAlert("1003", day(0) + " 00:00:00");
        storeAlert("1003", day(-1) + " 12:00:00");
        MainActivity main = openMain(MainActivity.class);
        openDrawerItem(main, R.id.nav_travel_summary);

        List<View> rows = rows(main, R.id.recycler_summary);
        assertEquals(5, rows.size());
        assertTravelRow(rows.get(2), "KA09 BS 4521", "1");
        assertTravelRow(rows.get(0), "KA01 AB 1234", "0");
        assertEquals(figuresOf("KA01 AB 1234").getMaxspeed(), text(rows.get(0), R.id.recycler_vichile_max_speed));
        assertEquals(figuresOf("KA01 AB 1234").getMinspeed(), text(rows.get(0), R.id.recycler_vichile_avg_speed));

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
        String km = text(tripRows.get(0), R.id.recy_distnc_smry_v_total_km);
        assertEquals(km(km), km(text(trips, R.id.tv_trvl_sumry_total_distace)), 0.001);
        tripRows.get(0).performClick();

        TravelItemMap trip = next(trips, TravelItemMap.class);
        GoogleMap map = map(trip);
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(12.977, 77.572), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(12.9857, 77.6057), map.getMarkers().get(1).getPosition());
        assertEquals(1, map.getPolylines().size());
    }

    /** The trips screen as the summary row opens it: the total adds up every trip, or none is found. */
    @Test
    public void tripsScreenTotalsEveryTripOrSaysThereIsNone() {
        signIn("101", "fleet@example.com");
        TrarvelSummryItem car = openTrips("1001", "KA01 AB 1234", day(-3) + " 00:00", day(-1) + " 23:59");
        List<View> tripRows = rows(car, R.id.recycler_travel_sumry);
        assertEquals(2, tripRows.size());
        double sum = km(text(tripRows.get(0), R.id.recy_distnc_smry_v_total_km)) + km(text(tripRows.get(1), R.id.recy_distnc_smry_v_total_km));
        assertEquals(sum, km(text(car, R.id.tv_trvl_sumry_total_distace)), 0.001);

        TrarvelSummryItem boat = openTrips("1005", "Sea Queen", day(-2) + " 00:00", day(-1) + " 23:59");
        StandInServer.waitFor(() -> snackbar(boat) != null);
        assertEquals("No trip found", snackbar(boat));
    }

    /** The stored-alert count follows the chosen range. */
    @Test
    public void countsTheStoredAlertsInsideTheRange() {
        signIn("101", "fleet@example.com");
        storeAlert("1001", day(0) + " 00:00:00");
        storeAlert("1001", day(-1) + " 23:59:59");
        storeAlert("1002", day(0) + " 00:00:00");
        MainActivity main = openMain(MainActivity.class);
        openDrawerItem(main, R.id.nav_travel_summary);
        assertTravelRow(rows(main, R.id.recycler_summary).get(0), "KA01 AB 1234", "1");

        pickDate(main.findViewById(R.id.btn_summary_from_date), -1);
        assertTravelRow(rows(main, R.id.recycler_summary).get(0), "KA01 AB 1234", "2");
    }

    private static TrarvelSummryItem openTrips(String asset, String name, String start, String end) {
        Intent intent = new Intent(context(), TrarvelSummryItem.class)
                .putExtra("assets_id", asset).putExtra("vechile_num", name).putExtra("vechile_icon", "map_icons/off_b.gif")
                .putExtra("start_date", start).putExtra("end_date", end);
        return Robolectric.buildActivity(TrarvelSummryItem.class, intent).setup().get();
    }
}
