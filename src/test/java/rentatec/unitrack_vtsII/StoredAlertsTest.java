package rentatec.unitrack_vtsII;

import static org.junit.Assert.assertEquals;
import static rentatec.unitrack_com.ReportScreens.*;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.AlertFromSqlite;
import rentatec.unitrack_com.AlertItem;
import rentatec.unitrack_com.AlertSqlite;
import rentatec.unitrack_com.StandInServer;

/** Job 11, vtsII: the alerts this flavour stored, listed by the shared alert screens, and one on the map. */
@RunWith(RobolectricTestRunner.class)
public class StoredAlertsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void todaysStoredAlertsListNewestFirstAndOneOpensOnTheMap() {
        signIn("101", "fleet@example.com");
        store("KA01 AB 1234", "Ignition : on", day(0) + " 00:00:01", "Today first");
        store("KA09 BS 4521", "Power: off", day(0) + " 00:00:02", "Today latest");
        MainActivity main = openMain(MainActivity.class);
        openDrawerItem(main, R.id.nav_alert);
        AlertFromSqlite alerts = next(main, AlertFromSqlite.class);

        List<View> rows = rows(page(alerts, AlertSqlite.class), R.id.alert_recyclel);
        assertEquals(2, rows.size());
        assertEquals("Today latest", text(rows.get(0), R.id.tv_alert_item_adress));
        assertEquals("Today first", text(rows.get(1), R.id.tv_alert_item_adress));
        rows.get(0).performClick();

        GoogleMap map = map(next(alerts, AlertItem.class));
        assertEquals(new LatLng(12.9857, 77.6057), map.getMarkers().get(0).getPosition());
        assertEquals("Power: off", text(map.getInfoWindowView(), R.id.tv_alert_type));
        assertEquals("Today latest", text(map.getInfoWindowView(), R.id.tv_alert_adress));
    }

    /** Stores an alert through this flavour's store, as its BackgroundService does. */
    private static void store(String name, String type, String time, String place) {
        AlertData alert = new AlertData();
        alert.setAsset_id("1003");
        alert.setVehicle_Name(name);
        alert.setAlrtType(type);
        alert.setAlert_dateTime(time);
        alert.setAlet_lat("12.9857");
        alert.setAlert_lang("77.6057");
        alert.setAlert_address(place);
        new SqliteDataBase(context(), "UnitrackDatabase.db", null, 1).insertAlert(alert);
    }
}
