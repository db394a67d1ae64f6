package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.UserSteps.*;
import static rentatec.unitrack_com.VehicleSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Job 4: the vehicle report (DashItemReport) that the dashboard's total button and slices open. */
@RunWith(FlavourRunner.class)
public class VehicleReportTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void eachSliceAndTheTotalListShowTheVehiclesTheirCountCountsAndARowOpensIt() throws IOException {
        storeLoginSessionWithTraffic(USER);
        // The dashboard counts are ordered so that condition 0 is total, 1 idle, 2 stopped, 3 no
        // data, 4 inactive and 5 running.
        ResObj counts = server().getDashboard(USER).execute().body();
        String[] count = {counts.getTotal(), counts.getIdeal(), counts.getStopped(), counts.getNodata(),
                counts.getInactive(), counts.getRunning()};
        Activity report = null;
        for (int condition = 0; condition <= 5; condition++) {
            // The extras DashBoard sends: "Total" 0 from its total button, "Runing" 1 to 5 from the slices.
            report = launch(flavour().report, condition == 0
                    ? new Intent().putExtra("Total", 0) : new Intent().putExtra("Runing", condition));
            List<String> expected = new ArrayList<>(), shown = new ArrayList<>();
            for (ResObj vehicle : vehicles()) {
                // Condition 0 keeps every vehicle; any other keeps only vehicles whose report is
                // that condition.
                if (condition == 0 || reportOf(vehicle) == condition) {
                    expected.add(vehicle.getPerson() + " " + rowIcon(condition, vehicle));
                }
            }
            for (View row : rows(report, R.id.recycler_dash_item_report)) {
                shown.add(text(row, R.id.tv_vechile_num_vechile_status) + " " + image(row, R.id.img_car_vechile_stutas));
            }
            assertEquals("report " + condition, expected, shown);
            // The row count must also equal the dashboard's count for that condition.
            assertEquals("report " + condition, Integer.parseInt(count[condition]), shown.size());
        }

        // The last one is the running vehicles' report: its row opens the car on the map.
        rows(report, R.id.recycler_dash_item_report).get(0).performClick();
        Intent onMap = started(report, flavour().onMap);
        // After the loop the report is the running one, whose first row is the car 1001, sent with
        // condition 5.
        assertEquals("1001", onMap.getStringExtra("assets_id"));
        assertEquals(5, onMap.getIntExtra("condition", -1));
    }

    @Test
    public void aUserWithoutVehiclesSeesTheServersMessage() {
        storeLoginSessionWithTraffic("999");
        Activity report = launch(flavour().report, new Intent().putExtra("Total", 0));
        // The Snackbar shows only once the reply has arrived, so the test waits for it before
        // reading.
        StandInServer.waitFor(() -> snackbar(report) != null);
        assertEquals("No vehicle found", snackbar(report));
    }
}
