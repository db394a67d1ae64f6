/*
 * Tests the stop summary, which is opened from main's drawer. The summary lists one row per
 * vehicle, showing the figures stored for it through figuresOf. The date and time buttons set the
 * range, and the search field narrows the rows. A row click opens the stops screen, which gets the
 * vehicle and the range from the summary. Range checks depend on the order of the picks: the start
 * must be moved before the end can go earlier than today.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.ReportScreens.*;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** Job 9: the stop summary and a vehicle's stops. */
@RunWith(FlavourRunner.class)
public class StopSummaryTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void listsTheVehiclesNarrowsByNameAndOpensTheirStops() {
        storeLoginSession(USER);
        Activity main = openMain(flavour().main);
        tapDrawerItem(main, R.id.nav_stop_summary);

        // The user has five vehicles. Row 1 is KA05 TR 7788.
        List<View> rows = rows(main, R.id.recycler_summary);
        assertEquals(5, rows.size());
        View truck = rows.get(1);
        // figuresOf gives the figures stored for that vehicle name. The row must show them
        // unchanged, with " km/h" added to the speeds.
        ResObj figures = figuresOf("KA05 TR 7788");
        assertEquals("KA05 TR 7788", text(truck, R.id.stop__smr_recyvichile_name));
        assertEquals("KR Market, Avenue Road, Bengaluru 560002", text(truck, R.id.stop__smr_recy_tv_adress));
        assertEquals(figures.getSubtotalKm(), text(truck, R.id.stop__smr_recy_distance));
        assertEquals(figures.getRunningtime(), text(truck, R.id.stop__smr_recy_runing));
        assertEquals(figures.getIdletime(), text(truck, R.id.stop__smr_recy_idel));
        assertEquals(figures.getStoptime(), text(truck, R.id.stop__smr_recy_stop));
        assertEquals(figures.getMaxspeed() + " km/h", text(truck, R.id.stop__smr_recy_max_speed));
        assertEquals(figures.getMinspeed() + " km/h", text(truck, R.id.stop__smr_recy_avg_spee));

        View from = main.findViewById(R.id.btn_summary_from_date), to = main.findViewById(R.id.btn_summary_to_date);
        // The start is still today, so an end two days back is refused with a toast.
        pickDate(to, -2);
        assertEquals("The end of the range is before its start", ShadowToast.getTextOfLatestToast());
        // Moving the start first lets the end then be set to the same day.
        pickDate(from, -2);
        pickDate(to, -2);
        pickTime(main.findViewById(R.id.btn_summary_to_time), 23, 59);
        ((EditText) main.findViewById(R.id.et_summary_search)).setText("ka05");
        StandInServer.waitFor(() -> rows(main, R.id.recycler_summary).size() == 1);
        rows(main, R.id.recycler_summary).get(0).performClick();

        Activity stops = next(main, flavour().stops);
        List<View> stopRows = rows(stops, R.id.recycler_stop_smry_item);
        assertEquals("KA05 TR 7788", text(stops, R.id.tv_stop_smry_vechile_num));
        // The stops screen shows the range as picked: the start at 00:00 of that day and the end
        // at the picked 23:59.
        assertEquals(day(-2) + " 00:00", text(stops, R.id.tv_stop_smry_start_date));
        assertEquals(day(-2) + " 23:59", text(stops, R.id.tv_stop_smry_end_date));
        assertEquals(1, stopRows.size());
        // The single stop's position is shown with six decimals each for latitude and longitude.
        assertEquals("13.023600,77.550000", text(stopRows.get(0), R.id.recy_stop_smry_item_position));
        assertEquals(day(-2) + " 10:10:00", text(stopRows.get(0), R.id.recy_stop_smry_item_date));
    }

    /** A vehicle added after the main screen stored today's figures has none, also in a row that held another's. */
    @Test
    public void aVehicleWithoutStoredFiguresShowsNoneWhenFound() throws IOException {
        storeLoginSession(USER);
        // The helper adds vehicle KA02 NW 0006 to the server after main has stored today's
        // figures, then returns its row once it is found.
        View added = rowOfVehicleAddedAfterTheFigures(server, flavour().main, R.id.nav_stop_summary);
        assertEquals("KA02 NW 0006", text(added, R.id.stop__smr_recyvichile_name));
        // The four fields are joined into one string, so an empty result means every one of them
        // is empty.
        assertEquals("", text(added, R.id.stop__smr_recy_distance) + text(added, R.id.stop__smr_recy_runing)
                + text(added, R.id.stop__smr_recy_idel) + text(added, R.id.stop__smr_recy_stop));
    }

    /** A vehicle that made no trip in the range has no stop, and the screen says so. */
    @Test
    @FlavourRunner.ComOnly
    public void aVehicleWithoutStopsIsToldSo() {
        storeLoginSession(USER);
        // The stops screen is launched directly with the extras the summary row would pass. Asset
        // 1005 has no trip in the two days given.
        Activity stops = launch(flavour().stops, new Intent().putExtra("assets_id", "1005").putExtra("vechile_num", "Sea Queen")
                .putExtra("start_date", day(-2) + " 00:00").putExtra("end_date", day(-1) + " 23:59"));
        StandInServer.waitFor(() -> snackbar(stops) != null);
        assertEquals("No trip found", snackbar(stops));
    }
}
