/*
 * Keeps a local copy of per-vehicle live status rows in an SQLite table named stored_live_value,
 * built on SQLiteOpenHelper. insertLiveValue writes one AlertData as a new row, GetData reads
 * every row back into AlertData objects, UpdateDataInSqlite changes one column for the rows of an
 * asset, and DeleteTable empties the table. Column names appear as string literals in onCreate and
 * insertLiveValue and as keys passed to UpdateDataInSqlite, while GetData reads by column
 * position, so all of these must agree. Each method opens a database handle and closes it before
 * returning.
 */
package rentatec.unitrack_com;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class SqliteDataBaseForAlert extends SQLiteOpenHelper {
    AlertData al;
    private List<ResObj> LiveData;

    private SQLiteDatabase db;
    private String CreateTable;
    ContentValues values;
    AlertData alertData;
    UserService userService;

    static String staus;
    private boolean createSuccessful;
    List<AlertData> data;
    Context context;
    SharedPreferences sharedPreferences;
    static String User_id;
    public SqliteDataBaseForAlert(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

        this.context=context;

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the positions GetData reads: id is 0, alert_vehicle_status 1,
        // and so on up to alert_digitelimage at 14.
        CreateTable = "CREATE TABLE stored_live_value (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                " alert_vehicle_status TEXT," +
                " alert_lat TEXT ," +
                "alert_lang TEXT ," +
                "alert_person TEXT ," +
                "alert_gps TEXT ," +
                "alert_dateTime TEXT, " +
                "alert_Ignition TEXT ," +
                "alert_address TEXT," +
                "asset_id TEXT," +
                "alert_ac TEXT," +
                "alert_door TEXT," +
                "alert_power TEXT ," +
                "alert_fuel TEXT ," +
                "alert_digitelimage TEXT )";
        db.execSQL(CreateTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops all stored live values and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + "stored_live_value");
        onCreate(db);
    }
    public boolean insertLiveValue(AlertData data) {
        createSuccessful = false;
        values = new ContentValues();

        // Keys must match the column names in onCreate exactly; with an unknown key insert fails
        // and returns -1, so the method returns false.
        values.put("alert_vehicle_status", data.getAlert_vehicle_status());
        values.put("alert_lat", data.getAlet_lat());
        values.put("alert_lang", data.getAlert_lang());
        values.put("alert_person", data.getAlert_person());
        values.put("alert_gps", data.getAlert_gps());
        values.put("alert_dateTime", data.getAlert_dateTime());
        values.put("alert_Ignition", data.getAlert_ignition());
        values.put("alert_address", data.getAlert_address());
        values.put("asset_id", data.getAsset_id());
        values.put("alert_ac", data.getAlert_ac());
        values.put("alert_door", data.getAlert_door());
        values.put("alert_power", data.getAlert_power());
        values.put("alert_fuel", data.getAlert_fuel());
        values.put("alert_digitelimage", data.getAlert_digitelimage());
        db = this.getWritableDatabase();
        createSuccessful = db.insert("stored_live_value", null, values) > 0;
        db.close();
        return createSuccessful;
    }

    public List<AlertData> GetData() {
        // A fresh list on each call, so a list returned earlier is not changed by later reads.
        data = new ArrayList<AlertData>();;
        String selectQuery = "SELECT  * FROM stored_live_value";
        db = this.getReadableDatabase();
        // A new cursor sits before the first row, so the loop's first moveToNext reaches row one,
        // and an empty table skips the loop and returns an empty list.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        while (cursor.moveToNext()) {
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
            // Adding alert to list
            data.add(al);


        }
        cursor.close();
        db.close();
        return data;
    }
    /**
     * key must be a column name of stored_live_value. The new value is applied to every row
     * whose asset_id equals Asset_id.
     */
    public boolean UpdateDataInSqlite(String Asset_id,String key,String value){

        values = new ContentValues();
        try{
            // This local handle hides the db field, so the field is left untouched here.
            SQLiteDatabase db = this.getWritableDatabase();
            values.put(key, value);
            // updatedRows is the number of rows changed. It is 0 when no row has that asset_id;
            // this is only logged, not treated as an error.
            int updatedRows = db.update("stored_live_value", values, "asset_id=?", new String[]{Asset_id});
            db.close();
            Log.d("Update", updatedRows + ":" + Asset_id + " :" + key + ":" + value);
        }catch (Exception e){
            Log.d("Update error", String.valueOf(e));
        }
        // An exception, such as one from a key that is not a column, is caught and only logged, so
        // callers get true whether or not the update ran.
        return true;
    }

    public void DeleteTable() {
        db = this.getWritableDatabase();
        // Removes every row but keeps the table; with AUTOINCREMENT, new ids continue above the
        // highest id used before instead of restarting at 1.
        db.execSQL("DELETE FROM " + "stored_live_value");
        db.close();
    }

}
