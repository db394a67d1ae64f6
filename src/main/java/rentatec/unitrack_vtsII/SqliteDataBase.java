/*
 * Keeps a local SQLite table of alert records, with one text column per AlertData field plus an
 * auto-numbered id. SQLiteOpenHelper creates the table on first open. On a version change it drops
 * and recreates the table, discarding stored alerts. Each insert, read or delete opens the
 * database, runs one statement and closes it again, keeping the handle in the shared db field.
 */
package rentatec.unitrack_vtsII;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import rentatec.unitrack_com.AlertData;

public class SqliteDataBase extends SQLiteOpenHelper {

    /**
     * Column names; their order in onCreate fixes the cursor indexes 0 to 7 that GetData reads.
     */
    private static String id = "id", Asset_Id = "asset_id", Alert_Address = "alert_address", AlertType = "alrtType", Vehcle_Name = "vehicle_Name", DateTime = "alert_dateTime", Lat = "alet_lat", Lang = "alert_lang";
    private static String CreateTable;
    ContentValues values;
    SQLiteDatabase db;

    public SqliteDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CreateTable = "CREATE TABLE " + "alert_table" + " (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                Asset_Id + " TEXT, " + Alert_Address + " TEXT ," + AlertType + " TEXT ," + Vehcle_Name + " TEXT ," + DateTime + " TEXT ,"
                + Lat + " TEXT ," + Lang + " TEXT )";

        db.execSQL(CreateTable);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "alert_table");
        onCreate(db);

    }

    /**
     * Copies the seven data fields into a row and leaves out id so SQLite assigns it. Returns true
     * when insert yields a positive row id, and false when insert reports -1 on failure.
     */
    public boolean insertAlert(AlertData alertdata) {
        values = new ContentValues();
        values.put(Asset_Id, alertdata.getAsset_id());
        values.put(Alert_Address, alertdata.getAlert_address());
        values.put(AlertType, alertdata.getAlrtType());
        values.put(Vehcle_Name, alertdata.getVehicle_Name());
        values.put(DateTime, alertdata.getAlert_dateTime());
        values.put(Lat, alertdata.getAlet_lat());
        values.put(Lang, alertdata.getAlert_lang());

        db = getWritableDatabase();
        boolean createSuccessful = db.insert("alert_table", null, values) > 0;
        db.close();
        return createSuccessful;
    }

    public List<AlertData> GetData() {

        List<AlertData> data = new ArrayList<>();
        db = this.getReadableDatabase();
        Cursor cursor
                = db.rawQuery("SELECT  * FROM " + "alert_table", null);
        // moveToFirst is false on an empty table, so an empty list comes back.
        if (cursor.moveToFirst()) {
            do {
                AlertData al = new AlertData();
                // The indexes follow the CREATE TABLE order because the query selects every column
                // in that order.
                al.setId(cursor.getString(0));
                al.setAsset_id(cursor.getString(1));
                al.setAlert_address(cursor.getString(2));
                al.setAlrtType(cursor.getString(3));
                al.setVehicle_Name(cursor.getString(4));
                al.setAlert_dateTime(cursor.getString(5));
                al.setAlet_lat(cursor.getString(6));
                al.setAlert_lang(cursor.getString(7));

                data.add(al);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return data;
    }

    public void DeleteTable() {
        db = this.getWritableDatabase();
        // The condition compares the id column with itself, which holds for every row with a
        // non-null id; the primary key is never null, so every row is removed while the table
        // itself stays.
        db.execSQL("DELETE FROM " + "alert_table" + " WHERE " + id + " = " + id);
        db.close();
    }

    public void DeleteRow(int id) {
        db = this.getWritableDatabase();
        // The integer is joined into the SQL text, so only the row with that id is removed; an id
        // with no match deletes nothing.
        db.execSQL("DELETE FROM " + "alert_table" + " WHERE " + "id" + " = " + id);
        db.close();
    }
}
