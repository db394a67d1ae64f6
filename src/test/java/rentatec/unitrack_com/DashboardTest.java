/*
 * Three tests cover the dashboard. The first checks the pie and alert counts after the periodic
 * refresh, the second checks the report each click opens with its condition, and the third checks
 * that pausing and resuming keeps a single pending refresh, which leaving the screen removes.
 * nextReportCondition and sliceLabels read the started intent and the pie's labels.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Job 3: the dashboard, the first screen after signing in. */
@RunWith(FlavourRunner.class)
public class DashboardTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void thePieShowsTheCountsAndTheAlertCountShowsTodaysStoredAlerts() throws Exception {
        // The bike stopped reporting yesterday: 2 inactive vehicles (boat, bike), none with no data.
        stopReportingToday(server, "1004");
        // Stored alert times share this date format, so the two alerts from today count and the
        // 2020 one does not, giving "2".
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        flavour().storeAlert("1001", today + " 00:00:01");
        flavour().storeAlert("1001", today + " 00:00:02");
        flavour().storeAlert("1001", "2020-01-01 10:00:00");
        Activity main = signIn(flavour());
        PieChart pie = main.findViewById(R.id.pichahrt_main);

        // Advancing the clock lets the dashboard's timed refresh run before the labels are read.
        passSeconds(2);
        StandInServer.waitFor(() -> sliceLabels(pie).contains("Inactive\n2"));

        assertEquals(List.of("Idol\n1", "Stop\n1", "Inactive\n2", "No Data\n0", "Runing\n1"), sliceLabels(pie));
        // The total is the sum of the slices: 1 + 1 + 2 + 0 + 1 = 5.
        assertEquals("5", ((Button) main.findViewById(R.id.btn)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.alert_Total)).getText().toString());
    }

    @Test
    public void theTotalButtonAndEachSliceOpenTheMatchingReportAndTheAlertButtonTheStoredAlerts() {
        Activity main = signIn(flavour());
        PieChart pie = main.findViewById(R.id.pichahrt_main);

        main.findViewById(R.id.btn).performClick();
        assertEquals(0, nextReportCondition(main));

        // DashItemReport's conditions: 1 idle, 2 stopped, 3 no data, 4 inactive, 5 running.
        List<String> slices = List.of("Idol", "Stop", "No Data", "Inactive", "Runing");
        // Walks the pie's own entry order and maps each label's name, the part before the newline,
        // to its index in slices plus one, e.g. "Inactive" at index 3 expects 4.
        for (int i = 0; i < pie.getData().getDataSet().getEntryCount(); i++) {
            String slice = pie.getData().getDataSet().getEntryForIndex(i).getLabel().split("\n")[0];
            pie.selectSlice(i);
            assertEquals(slice, slices.indexOf(slice) + 1, nextReportCondition(main));
        }

        main.findViewById(R.id.alert_layout_button).performClick();
        started(main, AlertFromSqlite.class);
    }

    @Test
    public void theDashboardKeepsOneRefreshThroughPausesAndEndsItWhenLeft() {
        storeLoginSession(USER);
        ActivityController<? extends Activity> main = Robolectric.buildActivity(flavour().main).setup();
        // Two pause and resume cycles; a count of one shows that resuming does not stack
        // refreshes.
        main.pause().resume().pause().resume();
        assertEquals(1, pendingRefreshes(flavour().dashboard));
        tapDrawerItem(main.get(), R.id.nav_vehicle_position);
        // Opening another drawer item leaves the dashboard, which cancels its refresh.
        assertEquals(0, pendingRefreshes(flavour().dashboard));
    }

    private int nextReportCondition(Activity main) {
        Intent report = started(main, flavour().report);
        // The condition travels in the "Runing" extra; an absent extra reads as 0.
        return report.getIntExtra("Runing", 0);
    }

    private static List<String> sliceLabels(PieChart pie) {
        List<String> labels = new ArrayList<>();
        PieDataSet slices = pie.getData().getDataSet();
        for (int i = 0; i < slices.getEntryCount(); i++) {
            labels.add(slices.getEntryForIndex(i).getLabel());
        }
        return labels;
    }
}
