/*
 * Tests the alert screens that read from the app's own store, not from the server. Each test
 * stores alerts through flavour().storeAlert, launches AlertFromSqlite, and reads its today,
 * yesterday and week pages. The places helper gives each page's address texts in row order, so
 * assertions check which alerts fall in each window and that they run newest first. A row click
 * opens AlertItem, whose map shows that alert.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rentatec.unitrack_com.ReportScreens.*;
import static rentatec.unitrack_com.UserSteps.*;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 11: the stored alerts of today, yesterday and the last week, and one on the map (com; the
 * vtsII subclass stores them through its own store and opens com's alert screens from its own main
 * screen, as that flavour does).
 */
@RunWith(FlavourRunner.class)
public class StoredAlertsTest {

    @Rule
    public StandInServer server = new StandInServer();

    protected Flavour flavour() {
        return Flavour.COM;
    }

    @Test
    public void eachDayListsItsStoredAlertsNewestFirstAndOneOpensOnTheMap() {
        storeLoginSession(USER);
        // The six alerts are timed so that ten and eight days ago fall outside the week, three
        // days ago and yesterday fall inside it, and two fall today, one second apart.
        flavour().storeAlert("1001", "KA01 AB 1234", "Ignition : on", day(-10) + " 09:00:00", "12.1", "77.1", "Ten days ago");
        flavour().storeAlert("1001", "KA01 AB 1234", "Ignition : on", day(-8) + " 09:00:00", "12.1", "77.1", "Eight days ago");
        flavour().storeAlert("1002", "KA05 TR 7788", "AC :on", day(-3) + " 09:00:00", "12.1", "77.1", "Three days ago");
        flavour().storeAlert("1003", "KA09 BS 4521", "Power: off", day(-1) + " 09:00:00", "12.1", "77.1", "Yesterday");
        flavour().storeAlert("1001", "KA01 AB 1234", "Ignition : off", day(0) + " 00:00:01", "12.1", "77.1", "Today first");
        flavour().storeAlert("1002", "KA05 TR 7788", "Over :Speed", day(0) + " 00:00:02", "13.0031", "77.5643", "Today latest");
        Activity main = openMain(flavour().main);
        tapDrawerItem(main, R.id.nav_alert);
        // AlertFromSqlite is used whatever the flavour. The today, yesterday and week pages are
        // AlertSqlite, Yesterday_Alert and OneWeekAlertList.
        Activity alerts = next(main, AlertFromSqlite.class);

        View today = page(alerts, AlertSqlite.class);
        assertEquals(day(0), text(today, R.id.alert_date));
        // 00:00:02 sorts before 00:00:01, so the newest alert is first.
        assertEquals(List.of("Today latest", "Today first"), places(today));
        assertEquals(List.of("Yesterday"), places(page(alerts, Yesterday_Alert.class)));
        ((TabLayout) alerts.findViewById(R.id.tabs)).getTabAt(2).select();
        // The week keeps four of the six alerts, from today's latest back to three days ago.
        assertEquals(List.of("Today latest", "Today first", "Yesterday", "Three days ago"), places(page(alerts, OneWeekAlertList.class)));
        // The week's list drops the alerts of eight days ago from the store.
        assertEquals(5, flavour().recordedAlerts().size());

        ((TabLayout) alerts.findViewById(R.id.tabs)).getTabAt(0).select();
        View latest = rows(page(alerts, AlertSqlite.class), R.id.alert_recyclel).get(0);
        assertEquals("KA05 TR 7788", text(latest, R.id.tv_alert_item_vechile_name));
        assertEquals("Over :Speed", text(latest, R.id.tv_alert_item_alert_type));
        // The time is shown exactly as it was stored.
        assertEquals(day(0) + " 00:00:02", text(latest, R.id.tv_time_alert));
        latest.performClick();

        Activity item = next(alerts, AlertItem.class);
        // The item screen's title is the vehicle name from the stored alert.
        assertEquals("KA05 TR 7788", title(item));
        // The map marker and the info window must repeat the row's coordinates, type, time and
        // address.
        GoogleMap map = mapWithMarkers(item);
        assertEquals(new LatLng(13.0031, 77.5643), map.getMarkers().get(0).getPosition());
        View info = map.getInfoWindowView();
        assertEquals("Over :Speed", text(info, R.id.tv_alert_type));
        assertEquals(day(0) + " 00:00:02", text(info, R.id.tv_alert_time));
        assertEquals("Today latest", text(info, R.id.tv_alert_adress));
    }

    @Test
    @FlavourRunner.ComOnly
    public void anEmptyDaySaysSo() {
        storeLoginSession(USER);
        // The only stored alert is ten days old, so the today, yesterday and week pages all come
        // out empty.
        flavour().storeAlert("1001", "KA01 AB 1234", "Ignition : on", day(-10) + " 09:00:00", "12.1", "77.1", "Ten days ago");
        Activity alerts = launch(AlertFromSqlite.class, null);

        assertTrue(places(page(alerts, AlertSqlite.class)).isEmpty());
        // The today page reports the empty result in a snackbar, and the yesterday page reports it
        // in a toast.
        assertEquals("No Data Found!", snackbar(alerts));
        assertTrue(places(page(alerts, Yesterday_Alert.class)).isEmpty());
        assertEquals("No Data Found!", ShadowToast.getTextOfLatestToast());
        ((TabLayout) alerts.findViewById(R.id.tabs)).getTabAt(2).select();
        assertTrue(places(page(alerts, OneWeekAlertList.class)).isEmpty());
    }

    private static List<String> places(View page) {
        List<String> places = new ArrayList<>();
        for (View row : rows(page, R.id.alert_recyclel)) {
            places.add(text(row, R.id.tv_alert_item_adress));
        }
        return places;
    }
}
