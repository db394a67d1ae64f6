package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static rentatec.unitrack_com.ReportScreens.*;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 11, com: the stored alerts of today, yesterday and the last week, and one on the map. */
@RunWith(RobolectricTestRunner.class)
public class StoredAlertsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void eachDayListsItsStoredAlertsNewestFirstAndOneOpensOnTheMap() {
        signIn("101", "fleet@example.com");
        storeAlert("1001", "KA01 AB 1234", "Ignition : on", day(-10) + " 09:00:00", "12.1", "77.1", "Ten days ago");
        storeAlert("1001", "KA01 AB 1234", "Ignition : on", day(-8) + " 09:00:00", "12.1", "77.1", "Eight days ago");
        storeAlert("1002", "KA05 TR 7788", "AC :on", day(-3) + " 09:00:00", "12.1", "77.1", "Three days ago");
        storeAlert("1003", "KA09 BS 4521", "Power: off", day(-1) + " 09:00:00", "12.1", "77.1", "Yesterday");
        storeAlert("1001", "KA01 AB 1234", "Ignition : off", day(0) + " 00:00:01", "12.1", "77.1", "Today first");
        storeAlert("1002", "KA05 TR 7788", "Over :Speed", day(0) + " 00:00:02", "13.0031", "77.5643", "Today latest");
        MainActivity main = openMain(MainActivity.class);
        openDrawerItem(main, R.id.nav_alert);
        AlertFromSqlite alerts = next(main, AlertFromSqlite.class);

        View today = page(alerts, AlertSqlite.class);
        assertEquals(day(0), text(today, R.id.alert_date));
        assertEquals(List.of("Today latest", "Today first"), places(today));
        assertEquals(List.of("Yesterday"), places(page(alerts, Yesterday_Alert.class)));
        ((TabLayout) alerts.findViewById(R.id.tabs)).getTabAt(2).select();
        assertEquals(List.of("Today latest", "Today first", "Yesterday", "Three days ago"), places(page(alerts, OneWeekAlertList.class)));
        // The week's list drops the alerts of eight days ago from the store.
        assertEquals(5, new SqliteDataBase(context(), "UnitrackDatabase.db", null, 1).GetData().size());

        ((TabLayout) alerts.findViewById(R.id.tabs)).getTabAt(0).select();
        View latest = rows(page(alerts, AlertSqlite.class), R.id.alert_recyclel).get(0);
        assertEquals("KA05 TR 7788", text(latest, R.id.tv_alert_item_vechile_name));
        assertEquals("Over :Speed", text(latest, R.id.tv_alert_item_alert_type));
        assertEquals(day(0) + " 00:00:02", text(latest, R.id.tv_time_alert));
        latest.performClick();

        AlertItem item = next(alerts, AlertItem.class);
        assertEquals("KA05 TR 7788", ((Toolbar) item.findViewById(R.id.travelSummary_toolbar)).getTitle().toString());
        GoogleMap map = map(item);
        assertEquals(new LatLng(13.0031, 77.5643), map.getMarkers().get(0).getPosition());
        View info = map.getInfoWindowView();
        assertEquals("Over :Speed", text(info, R.id.tv_alert_type));
        assertEquals(day(0) + " 00:00:02", text(info, R.id.tv_alert_time));
        assertEquals("Today latest", text(info, R.id.tv_alert_adress));
    }

    @Test
    public void anEmptyDaySaysSo() {
        signIn("101", "fleet@example.com");
        storeAlert("1001", "KA01 AB 1234", "Ignition : on", day(-10) + " 09:00:00", "12.1", "77.1", "Ten days ago");
        AlertFromSqlite alerts = Robolectric.buildActivity(AlertFromSqlite.class).setup().get();

        assertTrue(places(page(alerts, AlertSqlite.class)).isEmpty());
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
