/*
 * Tests SqliteDataBase directly on Robolectric's application context. It inserts one AlertData,
 * reads it back field by field, then empties the table. The test expects the store to be empty at
 * the start, because it checks for exactly one row after a single insert.
 */
package rentatec.unitrack_com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The alert store that the alert screens and BackgroundService rest on. */
@RunWith(RobolectricTestRunner.class)
public class SqliteDataBaseTest {

    @Test
    public void keepsEachInsertedAlertAndDeleteTableEmptiesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // The store is opened with the name "UnitrackDatabase.db", no cursor factory and version
        // 1.
        SqliteDataBase store = new SqliteDataBase(context, "UnitrackDatabase.db", null, 1);
        AlertData alert = new AlertData();
        alert.setAsset_id("A1");
        alert.setAlert_address("Main road");
        alert.setAlrtType("Ignition On");
        alert.setVehicle_Name("Truck 1");
        alert.setAlert_dateTime("2026-12-16 08:00:00");
        alert.setAlet_lat("12.97");
        alert.setAlert_lang("77.59");

        // insertAlert reports success as true. GetData must then return that single row, with the
        // same asset, type and coordinates strings.
        assertTrue(store.insertAlert(alert));
        List<AlertData> stored = store.GetData();
        assertEquals(1, stored.size());
        assertEquals("A1", stored.get(0).getAsset_id());
        assertEquals("Ignition On", stored.get(0).getAlrtType());
        assertEquals("12.97", stored.get(0).getAlet_lat());
        assertEquals("77.59", stored.get(0).getAlert_lang());

        // After DeleteTable, GetData is expected to return an empty list rather than null.
        store.DeleteTable();
        assertTrue(store.GetData().isEmpty());
    }
}
