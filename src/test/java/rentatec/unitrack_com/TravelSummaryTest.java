/*
 * Tests the travel summary from main's drawer. Each row shows a vehicle's stored figures and a
 * count of its stored alerts that fall inside the picked range. The range is set with the date and
 * time buttons, and the start must move before the end can go back. The search field narrows the
 * rows. A row click opens the trips screen for that range, and a trip click opens TravelItemMap.
 * openTrips launches the trips screen directly, and assertTravelRow checks one summary row against
 * figuresOf and an expected alert count.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.ReportScreens.*;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** Job 8: the travel summary, a vehicle's trips and one trip on the map. */
@RunWith(FlavourRunner.class)
public class TravelSummaryTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void listsTheVehiclesNarrowsByNameAndOpensATripOnTheMap() {
        storeLoginSession(USER);
        // The stored alerts are timed on both sides of midnight. Asset 1001 has 00:00:00 today and
        // 23:59:59 yesterday, asset 1003 has 00:00:00 today and noon yesterday, and asset 1002 has
        // 00:00:00 today.
        flavour().storeAlert("1001", day(0) + " 00:00:00");
        flavour().storeAlert("1001", day(-1) + " 23:59:59");
        flavour().storeAlert("1002", day(0) + " 00:00:00");
        flavour().storeAlert("1003", day(0) + " 00:00:00");
        flavour().storeAlert("1003", day(-1) + " 12:00:00");
        Activity main = openMain(flavour().main);
        tapDrawerItem(main, R.id.nav_travel_summary);

        // Each row counts its own vehicle's stored alerts inside the range (today so far).
        List<View> rows = rows(main, R.id.recycler_summary);
        assertEquals(5, rows.size());
        // The range starts as today so far, so assets 1001 and 1003 each count only their alert
        // from today.
        assertTravelRow(rows.get(0), "KA01 AB 1234", "1");
        assertTravelRow(rows.get(2), "KA09 BS 4521", "1");
        // Row 3's vehicle has no stored alerts, so its count is "0".
        assertEquals("0", text(rows.get(3), R.id.recycler_vichile_alert));
        assertEquals(figuresOf("KA01 AB 1234").getMaxspeed(), text(rows.get(0), R.id.recycler_vichile_max_speed));
        assertEquals(figuresOf("KA01 AB 1234").getMinspeed(), text(rows.get(0), R.id.recycler_vichile_avg_speed));
        if (flavour() == Flavour.VTS) {
            // vtsII shows an inactive vehicle the time of its last report.
            assertEquals("11:00:00", text(rows.get(4), R.id.recycler_vichile_inactive));
        }

        View from = main.findViewById(R.id.btn_summary_from_date), to = main.findViewById(R.id.btn_summary_to_date);
        // The start is still today, so moving the end to yesterday is refused, and the end button
        // keeps today's date.
        pickDate(to, -1);
        assertEquals("The end of the range is before its start", ShadowToast.getTextOfLatestToast());
        assertEquals(day(0), text(main, R.id.btn_summary_to_date));
        // Once the start is yesterday, the range covers both days, so assets 1001 and 1003 each
        // count 2.
        pickDate(from, -1);
        assertTravelRow(rows(main, R.id.recycler_summary).get(0), "KA01 AB 1234", "2");
        assertTravelRow(rows(main, R.id.recycler_summary).get(2), "KA09 BS 4521", "2");
        pickDate(to, -1);
        // Ends before any of the stand-in's reports timed relative to now can fall on yesterday.
        pickTime(main.findViewById(R.id.btn_summary_to_time), 20, 0);

        ((EditText) main.findViewById(R.id.et_summary_search)).setText("ka09");
        // Filtering to "ka09" leaves one row. With the range now ending yesterday at 20:00, only
        // the noon alert of asset 1003 counts.
        StandInServer.waitFor(() -> rows(main, R.id.recycler_summary).size() == 1);
        View bus = rows(main, R.id.recycler_summary).get(0);
        assertTravelRow(bus, "KA09 BS 4521", "1");
        bus.performClick();

        Activity trips = next(main, flavour().trips);
        List<View> tripRows = rows(trips, R.id.recycler_travel_sumry);
        assertEquals("KA09 BS 4521", text(trips, R.id.tv_travel_sumry_vechile_num));
        // The trips screen shows the picked range as "yyyy-style day 00:00" to 20:00, taking the
        // dates from day(-1).
        assertEquals(day(-1) + " 00:00", text(trips, R.id.tv_trvl_sumry_start_time));
        assertEquals(day(-1) + " 20:00", text(trips, R.id.tv_trvl_sumry_end_time));
        assertEquals(1, tripRows.size());
        // One trip falls in the range, starting yesterday at 07:05:00. The total distance must
        // equal that trip's km within 0.001.
        assertEquals(day(-1) + " 07:05:00", text(tripRows.get(0), R.id.recy_distnc_smry_v_number));
        assertEquals(km(text(tripRows.get(0), R.id.recy_distnc_smry_v_total_km)), km(text(trips, R.id.tv_trvl_sumry_total_distace)), 0.001);
        tripRows.get(0).performClick();

        // The trip's map must have two markers, in the order asserted, and one polyline between
        // the reported points.
        GoogleMap map = mapWithMarkers(next(trips, TravelItemMap.class));
        assertEquals(2, map.getMarkers().size());
        assertEquals(new LatLng(12.977, 77.572), map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(12.9857, 77.6057), map.getMarkers().get(1).getPosition());
        assertEquals(1, map.getPolylines().size());
    }

    /** A vehicle added after the main screen stored today's figures has none, also in a row that held another's. */
    @Test
    public void aVehicleWithoutStoredFiguresShowsNoneWhenFound() throws IOException {
        storeLoginSession(USER);
        // The helper adds vehicle KA02 NW 0006 after main has stored today's figures, and returns
        // its row once found.
        View added = rowOfVehicleAddedAfterTheFigures(server, flavour().main, R.id.nav_travel_summary);
        assertEquals("KA02 NW 0006", text(added, R.id.recycler_vichile_name));
        // The four figure fields are joined, so an empty string means each one is blank.
        assertEquals("", text(added, R.id.recycler_vichile_km) + text(added, R.id.recycler_vichile_runing)
                + text(added, R.id.recycler_vichile_idel) + text(added, R.id.recycler_vichile_stop));
    }

    /** The trips screen as the summary row opens it: the total adds up every trip, or none is found. */
    @Test
    @FlavourRunner.ComOnly
    public void tripsScreenTotalsEveryTripOrSaysThereIsNone() {
        storeLoginSession(USER);
        // Car 1001 has two trips between three days ago and yesterday at 20:00. The screen's total
        // must equal their sum within 0.001 km.
        Activity car = openTrips("1001", "KA01 AB 1234", day(-3) + " 00:00", day(-1) + " 20:00");
        List<View> tripRows = rows(car, R.id.recycler_travel_sumry);
        assertEquals(2, tripRows.size());
        double sum = km(text(tripRows.get(0), R.id.recy_distnc_smry_v_total_km)) + km(text(tripRows.get(1), R.id.recy_distnc_smry_v_total_km));
        assertEquals(sum, km(text(car, R.id.tv_trvl_sumry_total_distace)), 0.001);

        // Asset 1005 made no trip in the range, so the screen reports this in a snackbar, which is
        // awaited because the reply is asynchronous.
        Activity boat = openTrips("1005", "Sea Queen", day(-2) + " 00:00", day(-1) + " 23:59");
        StandInServer.waitFor(() -> snackbar(boat) != null);
        assertEquals("No trip found", snackbar(boat));
    }

    /**
     * Launches the trips screen with the same extra keys a summary row click passes, including a
     * fixed icon path.
     */
    private Activity openTrips(String asset, String name, String start, String end) {
        return launch(flavour().trips, new Intent().putExtra("assets_id", asset).putExtra("vechile_num", name)
                .putExtra("vechile_icon", "map_icons/off_b.gif").putExtra("start_date", start).putExtra("end_date", end));
    }

    /** A travel-summary row shows its vehicle, today's figures stored for it and its stored alerts. */
    private static void assertTravelRow(View row, String name, String alerts) {
        assertEquals(name, text(row, R.id.recycler_vichile_name));
        assertEquals(alerts, text(row, R.id.recycler_vichile_alert));
        ResObj figures = figuresOf(name);
        assertEquals(figures.getSubtotalKm(), text(row, R.id.recycler_vichile_km));
        assertEquals(figures.getRunningtime(), text(row, R.id.recycler_vichile_runing));
        assertEquals(figures.getIdletime(), text(row, R.id.recycler_vichile_idel));
        assertEquals(figures.getStoptime(), text(row, R.id.recycler_vichile_stop));
    }
}
