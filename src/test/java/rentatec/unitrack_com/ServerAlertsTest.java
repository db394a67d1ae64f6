/*
 * Tests that drive the server-alert screens against the StandInServer rule's server, for the
 * signed-in user's vehicles. Each test first changes what the server will answer, either by
 * rewriting its data or by pointing "unitrack.server" at a port where nothing listens. It then
 * launches a screen and reads tab pages, rows, snackbars and toasts from it. Changes to the data
 * must come before the launch, because the server only reads its file again on the next request.
 * The places helper reduces a page to the address text of each row, so each list assertion checks
 * both which alerts appear and their order. The flavour() method is protected, so a subclass can
 * run the same steps against another app flavour.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static rentatec.unitrack_com.ReportScreens.*;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Job 12: the server's alerts of today, yesterday and the last week, and one on the map. */
@RunWith(FlavourRunner.class)
public class ServerAlertsTest {

    /**
     * Each test gets its own server and its own copy of the data file, and both are removed after
     * the test.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Every screen class used by the tests comes from this value, such as the live screen, the
     * alert screen and its tab pages, and the map.
     */
    protected Flavour flavour() {
        return Flavour.COM;
    }

    /**
     * The server's alerts: two today, two yesterday, one without a type three days ago, one five
     * and one nine days ago, one of another user.
     */
    private static final String ALERTS = "\"alerts\": ["
            + "{\"asset\": \"1001\", \"type\": \"Ignition On\", \"day\": 0, \"time\": \"00:00:00\", \"lat\": 12.9352, \"lng\": 77.6245, \"place\": \"Today first\"},"
            + "{\"asset\": \"1003\", \"type\": \"Power Off\", \"minutesAgo\": 0, \"lat\": 12.9857, \"lng\": 77.6057, \"place\": \"Today latest\"},"
            + "{\"asset\": \"1002\", \"type\": \"AC\", \"day\": -1, \"time\": \"08:00:00\", \"lat\": 13.0285, \"lng\": 77.5197, \"place\": \"Yesterday morning\"},"
            + "{\"asset\": \"1001\", \"type\": \"Speed Limit\", \"day\": -1, \"time\": \"20:00:00\", \"lat\": 12.961, \"lng\": 77.6387, \"place\": \"Yesterday evening\"},"
            + "{\"asset\": \"1002\", \"day\": -3, \"time\": \"12:00:00\", \"lat\": 13.0285, \"lng\": 77.5197, \"place\": \"Three days ago\"},"
            + "{\"asset\": \"1005\", \"type\": \"Power Off\", \"day\": -5, \"time\": \"12:00:00\", \"lat\": 12.983, \"lng\": 77.62, \"place\": \"Five days ago\"},"
            + "{\"asset\": \"1001\", \"type\": \"Ignition Off\", \"day\": -9, \"time\": \"12:00:00\", \"lat\": 12.9756, \"lng\": 77.6066, \"place\": \"Nine days ago\"},"
            + "{\"asset\": \"2001\", \"type\": \"AC\", \"day\": 0, \"time\": \"00:00:00\", \"lat\": 12.9719, \"lng\": 77.6412, \"place\": \"Another user's\"}"
            + "]}";

    @Test
    public void eachWindowListsTheServersAlertsNewestFirstAndOneOpensOnTheMap() throws IOException {
        // The edit keeps everything before the "alerts" key and appends ALERTS, whose closing "]}"
        // ends both the array and the outer object. So this edit assumes "alerts" is the last key
        // of the data. If the key is absent, indexOf returns -1 and substring throws.
        server.editData(data -> data.substring(0, data.indexOf("\"alerts\"")) + ALERTS);
        // A stored session lets the vehicle screen open as USER without going through the login
        // screen.
        storeLoginSession(USER);
        Activity vehicle = launch(flavour().live, new Intent().putExtra("asset_id", "1001"));
        View alertButton = vehicle.findViewById(R.id.layout_alert);
        // Clicking before the button has its listener would do nothing. waitFor runs the main
        // looper until the listener is set, and fails after 10 s.
        StandInServer.waitFor(alertButton::hasOnClickListeners);
        alertButton.performClick();
        Activity alerts = next(vehicle, flavour().serverAlerts);

        // Today has three alerts in the data, but the one for asset 2001 belongs to another user
        // and is left out. "Today latest", which is 0 minutes ago, comes before "Today first" at
        // 00:00:00, so the list is newest first.
        assertEquals(List.of("Today latest", "Today first"), places(page(alerts, flavour().serverAlertsToday)));
        View yesterday = page(alerts, flavour().serverAlertsYesterday);
        // The yesterday page also labels itself with yesterday's date in the same format that
        // day(-1) gives.
        assertEquals(day(-1), text(yesterday, R.id.tv_show_date));
        assertEquals(List.of("Yesterday evening", "Yesterday morning"), places(yesterday));
        ((TabLayout) alerts.findViewById(R.id.tablayout)).getTabAt(2).select();
        View week = page(alerts, flavour().serverAlertsWeek);
        // Six of the eight alerts fall in the week. The one from nine days ago is too old, and the
        // one for asset 2001 is another user's. Rows run from today's latest back to five days
        // ago.
        assertEquals(List.of("Today latest", "Today first", "Yesterday evening", "Yesterday morning", "Three days ago", "Five days ago"),
                places(week));
        // Row 4 is the alert from three days ago, which has no "type" key. Its type field shows
        // the text "Null".
        assertEquals("Null", text(rows(week, R.id.distance_smry_recy).get(4), R.id.tv_alert_item_alert_type));

        ((TabLayout) alerts.findViewById(R.id.tablayout)).getTabAt(0).select();
        // Row 0 of today's page is the newest alert, "Today latest" for asset 1003.
        View latest = rows(page(alerts, flavour().serverAlertsToday), R.id.distance_smry_recy).get(0);
        // The vehicle name is not part of ALERTS. It comes from the server's vehicle data for
        // asset 1003.
        assertEquals("KA09 BS 4521", text(latest, R.id.tv_alert_item_vechile_name));
        assertEquals("Power Off", text(latest, R.id.tv_alert_item_alert_type));
        latest.performClick();

        // Clicking the row opens the alert map. Its marker must sit at the row's lat and lng from
        // ALERTS.
        GoogleMap map = mapWithMarkers(next(alerts, flavour().serverAlertOnMap));
        assertEquals(new LatLng(12.9857, 77.6057), map.getMarkers().get(0).getPosition());
        assertEquals("Power Off", text(map.getInfoWindowView(), R.id.tv_alert_type));
        // The time is compared with the row's own text rather than a fixed string, so this holds
        // whatever format "minutesAgo" is shown in.
        assertEquals(text(latest, R.id.tv_time_alert), text(map.getInfoWindowView(), R.id.tv_alert_time));
        assertEquals("Today latest", text(map.getInfoWindowView(), R.id.tv_alert_adress));
    }

    @Test
    @FlavourRunner.ComOnly
    public void anEmptyWindowSaysSo() throws IOException {
        // An empty alerts array makes the server answer with no rows for every window.
        server.editData(data -> data.substring(0, data.indexOf("\"alerts\"")) + "\"alerts\": []}");
        storeLoginSession(USER);
        Activity alerts = launch(flavour().serverAlerts, null);
        page(alerts, flavour().serverAlertsToday);
        // The reply arrives asynchronously, so the test waits for the snackbar, and separately for
        // a toast with the same message.
        StandInServer.waitFor(() -> snackbar(alerts) != null);
        assertEquals("No Data Available!", snackbar(alerts));
        StandInServer.waitFor(() -> "No Data Available!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last week's page is made and let go again before its reply arrives. */
    @Test
    public void aPageLetGoBeforeItsReplyStaysQuiet() throws IOException {
        // The server has no alerts, so the week page's reply has no rows to fill in after its view
        // has been dropped.
        server.editData(data -> data.substring(0, data.indexOf("\"alerts\"")) + "\"alerts\": []}");
        storeLoginSession(USER);
        Activity alerts = launch(flavour().serverAlerts, null);
        page(alerts, flavour().serverAlertsToday);
        TabLayout tabs = alerts.findViewById(R.id.tablayout);
        // Selecting tab 2 makes the week fragment and its view. The loop that follows keeps the
        // view of the last fragment of the week's class.
        tabs.getTabAt(2).select();
        View week = null;
        for (Fragment each : ((FragmentActivity) alerts).getSupportFragmentManager().getFragments()) {
            week = flavour().serverAlertsWeek.isInstance(each) ? each.getView() : week;
        }
        // Going back to tab 0 lets go of the week page. A null parent shows that its view is no
        // longer attached. If no week fragment was found, week is null and this line throws.
        tabs.getTabAt(0).select();
        assertNull(week.getParent());
        // The lambda needs an effectively final variable, and week is reassigned inside the loop.
        View letGo = week;
        // The detached page must still handle its reply without failing the test, hiding its
        // progress bar within 10 s.
        StandInServer.waitFor(() -> letGo.findViewById(R.id.dstnce_progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void aFailedRequestEndsTheWaitAndSaysSo() throws IOException {
        // Port 0 asks for a free port. The socket closes at the end of the try block, so requests
        // sent to that port afterwards find nothing of this test listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("unitrack.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        storeLoginSession(USER);
        Activity alerts = launch(flavour().serverAlerts, null);
        // Both the today page and the yesterday page must end their wait on the failed request by
        // hiding their progress bars.
        for (View page : List.of(page(alerts, flavour().serverAlertsToday), page(alerts, flavour().serverAlertsYesterday))) {
            StandInServer.waitFor(() -> page.findViewById(R.id.dstnce_progress_bar).getVisibility() == View.GONE);
        }
        assertEquals("Network Error! Please try again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Collects the address text of each row in the page's recycler, top to bottom, so list
     * comparisons also check order.
     */
    private static List<String> places(View page) {
        List<String> places = new ArrayList<>();
        for (View row : rows(page, R.id.distance_smry_recy)) {
            places.add(text(row, R.id.tv_alert_item_adress));
        }
        return places;
    }
}
