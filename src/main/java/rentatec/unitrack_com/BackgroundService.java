/*
 * Watches a user's vehicles from a started Android service and turns changes into notifications
 * and stored alert records. onCreate snapshots the clock, reads the user id and speed limit from
 * preferences, opens the alert database and prepares one worker thread. onStartCommand starts that
 * thread once; the thread runs LiveDataRetrieving and then asks the service to stop.
 * LiveDataRetrieving pairs the server's vehicle list with the local alert table by position and
 * reports only the first changed field of each vehicle. getAlertData is a separate path that
 * counts today's alerts against a count kept in preferences. Many results live in static fields.
 */
package rentatec.unitrack_com;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundService extends Service {

    private Context context;
    /**
     * Guards against starting backgroundThread twice; set in onStartCommand before the start call.
     */
    private boolean isRunning;
    private Thread backgroundThread;
    /**
     * Day, zero-based month and year taken once in onCreate. getAlertData builds its query range
     * from these, so the range reflects when the service was created, not when the call is made.
     */
    private int selectedDate, selectedMonth, selectedYear;
    /**
     * Hour in 24-hour form and minute from the same snapshot, used as the end of the alert query
     * range.
     */
    int hour, minute;
    UserService userService;
    /**
     * Start of the alert query range, written by getAlertData together with STo_date.
     */
    static String SWich_Date ;
    static String STo_date;
    static String USer_id;
    SqliteDataBaseForAlert sqliteDataBaseForAlert;
    /**
     * Alerts from the last getAlertData reply, reversed so the server's last entry sits at index
     * 0.
     */
    static List<ResObj> AlertItem;
    /**
     * Size of that reply, compared with the count saved under AlertSize by the previous reply.
     */
    static int AlertSizeInt;
    static int UpDateAlertSize;
    /**
     * Number of leading entries of AlertItem that get a notification: the reply size minus the
     * saved count.
     */
    static int NewAlertCount;
    /**
     * Latest vehicle list from getUsers; InsertSqlite reads it by index, so it must hold the reply
     * being processed.
     */
    static List<ResObj> LiveData;
    /**
     * Rows read from the alert table, matched to LiveData by position only.
     */
    List<AlertData> SqliteData;
    SharedPreferences.Editor edit,editor;
    static String staus, User_id, Alert_status, Alert_Vibrate, Alert_Sound;
    SqliteDataBase sqliteDataBase;
    AlertData alertData;
    SharedPreferences sharedPreferences;
    /**
     * Speed limit from the Over_Speed preference, default 60; any vehicle whose parsed speed is
     * above it raises an over-speed alert.
     */
    static float OverSpeed;
    float SpeedCheck;
    int Unicid;
    SharedPreferences sharedPreferencesAlert;
    Calendar calendar;
    SharedPreferences sharedPreferences_Alert_Setting;
    SharedPreferences ShrePrefenDahBoardData;


    /**
     * Captures the current date and time once and sets up everything the worker thread uses; the
     * thread is only created here and is started by onStartCommand.
     */
    @Override
    public void onCreate() {
        context = this;
        isRunning = false;
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar.get(Calendar.DATE);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // SharePrefence Inisilize
         sharedPreferences = getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
         // Falls back to demo_user when no id has been stored at login.
         USer_id=sharedPreferences.getString("User_id","demo_user");
         // Stored as an int and widened to float so it compares directly with parsed speeds.
         OverSpeed=sharedPreferences.getInt("Over_Speed",60);
         // Api Calls
         userService= ApiUtils.getUserService();
        // Created but not started; onStartCommand starts this same Thread instance.
        backgroundThread = new Thread(myTask);
        // Alert Data base
        sqliteDataBaseForAlert=new SqliteDataBaseForAlert(getApplicationContext(),"AlertDataBase.db",null,1);
        // Holds the user's alert switches, read by the worker thread and again by Notification.
        sharedPreferences_Alert_Setting=getSharedPreferences("Alert_Setting",Context.MODE_PRIVATE);

        // Kept so the vehicle-count mismatch path can clear it along with the login session.
        ShrePrefenDahBoardData = getSharedPreferences("DashBoardItem", MODE_PRIVATE);
    }

    /**
     * One background pass: reload the alert switches, run the vehicle comparison, then stop the
     * service. LiveDataRetrieving only enqueues its request, so the reply is handled in a
     * callback, not inside this method.
     */
    private Runnable myTask = new Runnable() {
        public void run() {
            if (!USer_id.equals(null)){
                Alert_status=sharedPreferences_Alert_Setting.getString("Alert_Setting_Status","Alert_Setting_Enabel");
                Alert_Vibrate=sharedPreferences_Alert_Setting.getString("Alert_Setting_Vibrate","Alert_Setting_Vibrate_Enable");
                Alert_Sound=sharedPreferences_Alert_Setting.getString("Alert_Setting_Sound","Alert_Setting_Sound_Enable");
                LiveDataRetrieving();

            }
            // Ends the service after the pass; another pass needs a new start request.
            stopSelf();
        }
    };


    @Override
    public void onDestroy() {
        isRunning = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Thread.start throws IllegalThreadStateException on a second call, so repeat start
        // requests to the same instance are ignored.
        if(!isRunning){
            isRunning = true;
            backgroundThread.start();
        }
        // Asks the system to recreate the service if its process is killed while it is started.
        return START_STICKY;
    }


    // Retriving data from ApiCalling
    public void getAlertData() {

        // Calendar months are zero-based, hence the +1, and no field is zero-padded: with month
        // index 2, day 5 and 9:07 the range ends read -3-5 00:00 and -3-5 9:7.
        SWich_Date=selectedYear+"-"+String.valueOf(selectedMonth+1)+"-"+selectedDate+" 00:00";
        STo_date=selectedYear+"-"+String.valueOf(selectedMonth+1)+"-"+selectedDate+" "+String.valueOf(hour)+":"+String.valueOf(minute);
        // AlertDetails keeps the alert count from the previous reply under AlertSize.
        sharedPreferencesAlert=getSharedPreferences("AlertDetails", Context.MODE_PRIVATE);

        userService.getAlertData(USer_id,SWich_Date,STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // A null body, such as from an error status, or an empty list leaves the stored
                // count unchanged.
                AlertItem = response.body();
                if (AlertItem != null && !AlertItem.isEmpty()) {
                    // Reversal puts the server's last entries at the front, and only front entries
                    // are notified below.
                    Collections.reverse(AlertItem);
                    // Only the first element's response marker decides the branch; a marker other
                    // than these two values does nothing.
                    if (AlertItem.get(0).getResponse().equals("OK")) {
                        AlertSizeInt=AlertItem.size();
                        // share Prefence Set Value
                        UpDateAlertSize=sharedPreferencesAlert.getInt("AlertSize",0);
                        // Notifies only on growth: stored 3 and received 5 gives NewAlertCount 2,
                        // saves 5 and notifies indices 0 and 1. Receiving 3 or fewer sends nothing
                        // and keeps the stored count.
                        if (UpDateAlertSize<AlertSizeInt){
                            NewAlertCount=AlertSizeInt-UpDateAlertSize;
                            editor=sharedPreferencesAlert.edit();
                            editor.putInt("AlertSize",AlertSizeInt);
                            // The new count is saved before notifying; commit writes
                            // synchronously.
                            editor.commit();
                            for (int i=0;i<NewAlertCount;i++){
                                Unicid= (int) System.currentTimeMillis();
                                Notification(AlertItem.get(i).getName(), AlertItem.get(i).getType());
                            }
                        }

                    } else if (AlertItem.get(0).getResponse().equals("No SqliteData found")) {
                        // Resetting to 0 makes the next non-empty reply notify every entry, since
                        // 0 is below any positive size.
                        editor=sharedPreferencesAlert.edit();
                        editor.putInt("AlertSize",0);
                        editor.commit();
                    }
                }
            }
            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // Network failures are only logged; the stored count stays as it was.
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches the live vehicle list for the stored user and compares it with the alert table. Each
     * call starts with fresh lists, and results arrive in the callbacks below.
     */
    public void LiveDataRetrieving(){

        userService=ApiUtils.getUserService();
        SqliteData =new ArrayList<>();
        LiveData = new ArrayList<>();
        sharedPreferences = context.getSharedPreferences("LoginSession", Context.MODE_PRIVATE);

        // Read again at call time, into User_id rather than USer_id.
        User_id = sharedPreferences.getString("User_id", "demo_user");
        userService.getUsers(User_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                LiveData = response.body();
                if (LiveData != null && !LiveData.isEmpty()) {
                    // The marker is compared in lower case here, unlike the OK checked in
                    // getAlertData.
                    if (LiveData.get(0).getResponse().equals("ok")) {
                        SqliteData =sqliteDataBaseForAlert.GetData();
                        // An empty alert table means nothing is compared or recorded in this pass.
                        if (SqliteData.size()>0){
                            // Rows are paired by index only, so equal counts are treated as the
                            // same vehicles in the same order; any other count goes to the reset
                            // branch.
                            if (SqliteData.size()==LiveData.size()){
                                for (int i =0;i<LiveData.size();i++){
                                    // Float.valueOf throws NumberFormatException on a non-numeric
                                    // speed, which ends the loop for the remaining vehicles.
                                    SpeedCheck=Float.valueOf(LiveData.get(i).getSpeed());

                                     // The checks form one else-if chain, so each vehicle reports
                                     // and saves only its first differing field per pass: if AC
                                     // and fuel both changed, AC is handled now and fuel on a
                                     // later pass, once the stored AC matches.
                                     if (!LiveData.get(i).getAc().equals(SqliteData.get(i).getAlert_ac())) {
                                        Notification(LiveData.get(i).getPerson(), "AC :" + LiveData.get(i).getAc());
                                         sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_ac", LiveData.get(i).getAc());
                                         // InsertSqlite writes the history record into the
                                         // separate UnitrackDatabase.db, while UpdateDataInSqlite
                                         // moves the stored AC value forward so the same change is
                                         // not reported again.
                                         InsertSqlite(i, "AC :" + LiveData.get(i).getAc());

                                    }else if (!LiveData.get(i).getPower().equals(SqliteData.get(i).getAlert_power())) {
                                         Notification(LiveData.get(i).getPerson(), "Power : " + LiveData.get(i).getPower());
                                         sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_power", LiveData.get(i).getPower());
                                         InsertSqlite(i, "Power: " + LiveData.get(i).getPower());
                                    }else if (!LiveData.get(i).getFuel().equals(SqliteData.get(i).getAlert_fuel())) {
                                         Notification(LiveData.get(i).getPerson(), "Fuel : " + LiveData.get(i).getFuel());
                                         sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_fuel", LiveData.get(i).getFuel());
                                        InsertSqlite(i, "Fuel : " + LiveData.get(i).getFuel());
                                    }else if (!LiveData.get(i).getDoor().equals(SqliteData.get(i).getAlert_door())) {
                                        Notification(LiveData.get(i).getPerson(), "Door Alert");
                                        InsertSqlite(i, "Door :"+LiveData.get(i).getDoor());
                                        sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_door", LiveData.get(i).getDoor());
                                     }   else if (OverSpeed<SpeedCheck) {
                                                Notification(LiveData.get(i).getPerson(), "Over :Speed");
                                                InsertSqlite(i, "Over :Speed" );
                                                sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_door", LiveData.get(i).getDoor());
                                     } else if (!LiveData.get(i).getIgnition().equals(SqliteData.get(i).getAlert_ignition().trim())) {
                                         staus = LiveData.get(i).getIgnition();
                                         // Only exactly on or off produces a notification and a
                                         // record; any other ignition value sends no message.
                                         switch (staus) {

                                             case "on":
                                                 Notification(LiveData.get(i).getPerson(), "Ignition : on" );
                                                 InsertSqlite(i,"Ignition : on");
                                                 sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_Ignition", LiveData.get(i).getIgnition());
                                                 break;
                                             case "off":
                                                 Notification(LiveData.get(i).getPerson(), "Ignition : off");
                                                 InsertSqlite(i,"Ignition : off");
                                                 sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_Ignition", LiveData.get(i).getIgnition());
                                                 break;
                                         }
                                                sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_door", LiveData.get(i).getDoor());
                                     }

                                }
                            } else {
                                // Vehicle list changed: clear the session and restart at the login screen
                                sharedPreferences = getSharedPreferences("LoginSession", MODE_PRIVATE);
                                editor = sharedPreferences.edit();
                                editor.clear();
                                editor.apply();
                                editor.commit();
                                ShrePrefenDahBoardData = getSharedPreferences("DashBoardItem", MODE_PRIVATE);
                                editor=ShrePrefenDahBoardData.edit();
                                editor.clear();
                                editor.apply();
                                editor.commit();
                                sqliteDataBaseForAlert.DeleteTable();
                                Intent intent = new Intent(getApplicationContext(), Login.class);
                                // Request code 123456 with FLAG_CANCEL_CURRENT replaces any
                                // earlier pending intent of this kind.
                                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                                AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                // The alarm is held by the system AlarmManager, so it still fires
                                // 100 ms later, after System.exit below ends this process, and
                                // opens Login in a new one.
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
                                System.exit(0);
                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // On failure a placeholder vehicle with zero coordinates and not-found texts is
                // appended to the list created at the start of this call; no comparison runs.
                ResObj resObj=new ResObj();
                resObj.Lang="0.00000";
                resObj.Lat="0.00000";
                resObj.Address="not found";
                resObj.Asset_id="000";
                resObj.person="no found";

                LiveData.add(resObj);
            }



        });
    }

    /**
     * Builds one alert history record from LiveData entry p and the given text and inserts it into
     * UnitrackDatabase.db. p must be a valid index into the current LiveData, and a new database
     * helper is created on each call.
     */
    public void InsertSqlite(int p, String alretType) {
        sqliteDataBase=new SqliteDataBase(context,"UnitrackDatabase.db",null,1);
        alertData = new AlertData();
        alertData.setAsset_id(LiveData.get(p).getAssetid());
        alertData.setAlert_address(LiveData.get(p).getAddress());
        alertData.setAlert_dateTime(LiveData.get(p).getDataTime());
        alertData.setAlrtType(alretType);
        alertData.setAlert_lang(LiveData.get(p).getLang());
        alertData.setAlet_lat(LiveData.get(p).getLat());
        alertData.setVehicle_Name(LiveData.get(p).getPerson());
        sqliteDataBase.insertAlert(alertData);
        sqliteDataBase.GetData();
    }


    /**
     * Posts one notification titled with the vehicle name. It reads the alert switches on every
     * call, so a changed setting applies to the next alert without restarting the service.
     * Alert_Setting_Enabel picks the sound and vibration defaults, Alert_Setting_Disable only
     * logs, and any other status shows nothing.
     */
    public void Notification(String title, String message) {
        Alert_status=sharedPreferences_Alert_Setting.getString("Alert_Setting_Status","Alert_Setting_Enabel");
        Alert_Vibrate=sharedPreferences_Alert_Setting.getString("Alert_Setting_Vibrate","Alert_Setting_Vibrate_Enable");
        Alert_Sound=sharedPreferences_Alert_Setting.getString("Alert_Setting_Sound","Alert_Setting_Sound_Enable");
        switch (Alert_status){
            case "Alert_Setting_Enabel" :{
                // Both enabled gives DEFAULT_ALL, which also covers the default lights.
                if (Alert_Sound.equals("Alert_Setting_Sound_Enable") && Alert_Vibrate.equals("Alert_Setting_Vibrate_Enable")){
                    // The millisecond clock cut to int serves as the notification id and the
                    // vehicle as its tag, so each alert is shown separately instead of replacing
                    // the last, also when several vehicles change in the same millisecond.
                    Unicid= (int) System.currentTimeMillis();
                    Intent notificationIntent1 = new Intent(getApplicationContext(), AlertFromSqlite.class);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every alert share one
                    // PendingIntent to AlertFromSqlite, so tapping any of them opens that screen.
                    PendingIntent intent1 = PendingIntent.getActivity(getApplicationContext(), 0,
                            notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.alert)
                                    .setTicker("Tracker")
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setAutoCancel(true)
                                    .setContentIntent(intent1)
                                    .setDefaults(Notification.DEFAULT_ALL);

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(title, Unicid, mBuilder.build());

                }else if (Alert_Sound.equals("Alert_Setting_Sound_Disable") && Alert_Vibrate.equals("Alert_Setting_Vibrate_Enable")){
                    // Sound off and vibration on: only the default vibration is applied.
                    Unicid= (int) System.currentTimeMillis();
                    Intent notificationIntent1 = new Intent(getApplicationContext(), AlertFromSqlite.class);
                    PendingIntent intent1 = PendingIntent.getActivity(getApplicationContext(), 0,
                            notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.alert)
                                    .setTicker("Tracker")
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setAutoCancel(true)
                                    .setContentIntent(intent1)
                                    .setDefaults(Notification.DEFAULT_VIBRATE);

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(title, Unicid, mBuilder.build());

                }else if (Alert_Sound.equals("Alert_Setting_Sound_Enable") && Alert_Vibrate.equals("Alert_Setting_Vibrate_Disable")){
                    // Sound on and vibration off: only the default sound is applied.
                    Unicid= (int) System.currentTimeMillis();
                    Intent notificationIntent1 = new Intent(getApplicationContext(), AlertFromSqlite.class);
                    PendingIntent intent1 = PendingIntent.getActivity(getApplicationContext(), 0,
                            notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.alert)
                                    .setTicker("Tracker")
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setAutoCancel(true)
                                    .setContentIntent(intent1)
                                    .setDefaults(Notification.DEFAULT_SOUND);

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(title, Unicid, mBuilder.build());
                }else {
                    // Reached when both are disabled or a stored value matches none of the
                    // expected strings; the notification sets no defaults.
                    Unicid= (int) System.currentTimeMillis();
                    Intent notificationIntent1 = new Intent(getApplicationContext(), AlertFromSqlite.class);
                    PendingIntent intent1 = PendingIntent.getActivity(getApplicationContext(), 0,
                            notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.alert)
                                    .setTicker("Tracker")
                                    .setContentTitle(title)
                                    .setContentText(message)
                                    .setAutoCancel(true)
                                    .setContentIntent(intent1);

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.notify(title, Unicid, mBuilder.build());
                }
            }
            break;
            case "Alert_Setting_Disable":{
                // Disabled alerts are only logged. Callers still update the tables, so these
                // changes are not reported later.
                Log.d("Notification","Notification are not Apply");
            }
            break;
        }
    }
}
