/*
 * Stores alert records in an SQLite table named alert_table and reads, clears or removes them
 * through Android's SQLiteOpenHelper. onCreate builds the table from the static column-name
 * fields, and insertAlert and GetData map AlertData getters and setters onto those columns. Each
 * public method opens its own handle in the shared db field and closes it before returning, so no
 * connection is held between calls.
 */
package rentatec.unitrack_com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SqliteDataBase extends SQLiteOpenHelper {
    /**
     * These column names feed both the CREATE TABLE text and insertAlert's ContentValues, so a
     * rename here changes both; GetData reads by position instead and must follow the column order
     * in onCreate.
     */
    private static String id = "id";
    private static String Alert_Address = "alert_address";
    private static String AlertType = "alrtType";
    private static String Vehcle_Name = "vehicle_Name";
    private static String DateTime = "alert_dateTime";
    private static String Lat = "alet_lat";
    private static String Lang = "alert_lang";
    private static String Asset_Id = "asset_id";
    private static String CreateTable;
    SQLiteDatabase db;
    ContentValues values;

    public SqliteDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);


    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        CreateTable = "CREATE TABLE " + "alert_table" + " (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Asset_Id + " TEXT, " + Alert_Address
                + " TEXT ," + AlertType + " TEXT ," + Vehcle_Name + " TEXT ," + DateTime + " TEXT ," + Lat + " TEXT ," + Lang + " TEXT )";
        db.execSQL(CreateTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any schema version change discards every stored alert, then recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + "alert_table");
        onCreate(db);
    }

    public boolean insertAlert(AlertData data) {
        boolean createSuccessful = false;
        values = new ContentValues();
        values.put(Asset_Id, data.getAsset_id());
        values.put(Alert_Address, data.getAlert_address());
        values.put(AlertType, data.getAlrtType());
        values.put(Vehcle_Name, data.getVehicle_Name());
        values.put(DateTime, data.getAlert_dateTime());
        values.put(Lat, data.getAlet_lat());
        values.put(Lang, data.getAlert_lang());

        db = this.getWritableDatabase();
        // insert returns the new row id, or -1 on failure; AUTOINCREMENT ids start at 1, so any
        // stored row gives true.
        createSuccessful = db.insert("alert_table", null, values) > 0;
        db.close();
        return createSuccessful;

    }

    public List<AlertData> GetData() {
        List<AlertData> data = new ArrayList<AlertData>();
        String selectQuery = "SELECT  * FROM alert_table";
        db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                AlertData al = new AlertData();
                // Indexes follow the CREATE TABLE order: id 0, asset_id 1, address 2, type 3, name
                // 4, dateTime 5, lat 6, lang 7.
                al.setId(cursor.getString(0));
                al.setAsset_id(cursor.getString(1));
                al.setAlert_address(cursor.getString(2));
                al.setAlrtType(cursor.getString(3));
                al.setVehicle_Name(cursor.getString(4));
                al.setAlert_dateTime(cursor.getString(5));
                al.setAlert_lang(cursor.getString(7));
                al.setAlet_lat(cursor.getString(6));

                // Adding alert to list
                data.add(al);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return data;
    }

    public void DeleteTable() {
        db = this.getWritableDatabase();
        // The condition compares the id column with itself, which holds for every row because id
        // is the primary key, so all alerts are removed while the table itself stays.
        db.execSQL("DELETE FROM " + "alert_table" + " WHERE " + id + " = " + id);
        db.close();
    }

    public void DeleteRow(int id) {
        db = this.getWritableDatabase();
        // The parameter hides the static column name, so the class qualifier is needed to get
        // "id"; the int is written straight into the SQL text.
        db.execSQL("DELETE FROM " + "alert_table" + " WHERE " + SqliteDataBase.id + " = " + id);
        db.close();
    }
}
