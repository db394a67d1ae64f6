/*
 * Stores the latest live readings of vehicles as rows of text in a local SQLite table. Rows are
 * added from AlertData objects, read back as a full list, changed one column at a time for a given
 * asset id, or removed all together. A version change drops and recreates the table, losing its
 * rows. Each call opens the database, does one operation and closes it again.
 */
package rentatec.unitrack_vtsII;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

public class SqliteDataBaseForAlert extends SQLiteOpenHelper {

    static String User_id, staus;
    AlertData al;
    List<AlertData> data;
    Context context;
    UserService userService;
    ContentValues values;
    private String CreateTable;
    private SQLiteDatabase db;
    private boolean createSuccessful;
    private List<ResObj> LiveData;
    AlertData alertData;
    SharedPreferences sharedPreferences;

    public SqliteDataBaseForAlert(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context =    context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here sets the cursor indexes used in GetData: id is 0, vehicle status
        // is 1, and so on up to the image column at 14.
        CreateTable =  "CREATE TABLE " + "stored_live_value" +
                " (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " alert_vehicle_status TEXT, " + "alert_lat TEXT ," + "alert_lang TEXT ," + "alert_person TEXT ," + "alert_gps TEXT ," + "alert_dateTime TEXT, "
                + "alert_Ignition TEXT ,"+"alert_address TEXT,"+"asset_id TEXT,"+"alert_ac TEXT," +"alert_door TEXT,"+
                "alert_power TEXT ," +"alert_fuel TEXT ," +  "alert_digitelimage" + " TEXT )";

        db.execSQL(CreateTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "stored_live_value");
        onCreate(db);
    }

    /**
     * The id column is not set, so SQLite numbers the row. Nothing checks whether the asset_id is
     * already stored, so repeated calls add more rows for the same asset. Returns whether insert
     * gave a positive row id.
     */
    public boolean insertLiveValue(AlertData alertData) {

        createSuccessful = false;
        values = new ContentValues();
        values.put("alert_vehicle_status", alertData.getAlert_vehicle_status());
        values.put("alert_lat", alertData.getAlet_lat());
        values.put("alert_lang", alertData.getAlert_lang());
        values.put("alert_person", alertData.getAlert_person());
        values.put("alert_gps", alertData.getAlert_gps());
        values.put("alert_dateTime",alertData.getAlert_dateTime());
        values.put("alert_Ignition", alertData.getAlert_ignition());
        values.put("alert_address",alertData.getAlert_address());
        values.put("asset_id",alertData.getAsset_id());
        values.put("alert_ac",alertData.getAlert_ac());
        values.put("alert_door",alertData.getAlert_door());
        values.put("alert_power", alertData.getAlert_power());
        values.put("alert_fuel",alertData.getAlert_fuel());
        values.put("alert_digitelimage",alertData.getAlert_digitelimage());

        db = this.getWritableDatabase();
        createSuccessful = db.insert("stored_live_value", null, values) > 0;
        db.close();

        return createSuccessful;
    }

    public List<AlertData> GetData() {

        data = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM " + "stored_live_value", null);
        // The cursor starts before the first row, so moveToNext visits every row and the loop body
        // never runs on an empty table.
        while (cursor.moveToNext()) {

            // A new object for each row, so every list entry is a separate AlertData and not the
            // same object added many times.
            al = new AlertData();
            al.setId(cursor.getString(0));
            al.setAlert_vehicle_status(cursor.getString(1));
            al.setAlet_lat(cursor.getString(2));
            al.setAlert_lang(cursor.getString(3));
            al.setAlert_person(cursor.getString(4));
            al.setAlert_gps(cursor.getString(5));
            al.setAlert_dateTime(cursor.getString(6));
            al.setAlert_ignition(cursor.getString(7));
            al.setAlert_address(cursor.getString(8));
            al.setAsset_id(cursor.getString(9));
            al.setAlert_ac(cursor.getString(10));
            al.setAlert_door(cursor.getString(11));
            al.setAlert_power(cursor.getString(12));
            al.setAlert_fuel(cursor.getString(13));
            al.setAlert_digitelimage(cursor.getString(14));
            data.add(al);

        }

        cursor.close();

        db.close();
        return data;
    }

    /**
     * key is used as the column name, so it must match a name from onCreate; for example ("A1",
     * "alert_fuel", "40") sets alert_fuel to "40" in every row whose asset_id is A1. Errors such
     * as an unknown column are caught and logged. The method returns true in every case, so
     * callers see the changed-row count only in the log.
     */
    public boolean UpdateDataInSqlite(String Asset_id, String key, String value) {
        values = new ContentValues();

        try {
            SQLiteDatabase database = this.getWritableDatabase();

            values.put(key, value);
            // The asset id is bound as a parameter rather than joined into the SQL text.
            int updatedRows = database.update("stored_live_value", values, "asset_id=?", new String[]{Asset_id});
            database.close();
            Log.d("Update", updatedRows + ":" + Asset_id + " :" + key + ":" + value);
        } catch (Exception e) {
            Log.d("Update error", String.valueOf(e));
        }
        return true;
    }

    /**
     * Removes all rows but keeps the table and its columns.
     */
    public void DeleteTable() {
        db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + "stored_live_value");
        db.close();
    }


}
