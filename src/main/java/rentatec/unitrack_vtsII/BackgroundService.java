/*
 * Runs a single alert check for the logged-in user on a worker thread that onStartCommand starts.
 * It asks the server for the user's vehicles and compares each one with the stored alert row at
 * the same index. The first field found changed raises a notification through Notification, logs
 * the event with InsertSqlite and rewrites the stored row. If the server's vehicle count differs
 * from the stored count, the session preferences and the alert table are wiped and the process
 * restarts at Login. getAlertData separately fetches today's alert list and notifies only the
 * entries added since the count saved in preferences.
 */
package rentatec.unitrack_vtsII;

import android.app.AlarmManager;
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

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.AlertFromSqlite;
import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundService extends Service
{

    private Context context;
    private boolean isRunning;
    private Thread backgroundThread;
    UserService userService;
    /**
     * Lists from the last live-data and alert-list responses; being static, they are shared by
     * every instance of this service in the process.
     */
    static List<ResObj> LiveData,AlertItem;
    SharedPreferences.Editor edit;
    SharedPreferences sharedPreferences,ShrePrefenDahBoardData;
    private int selectedYear,selectedMonth,selectedDate;
    /**
     * Date-window strings, the last ignition value switched on, and the three alert settings
     * cached by run and reread by Notification.
     */
    static String SWich_Date,STo_date,staus,Alert_Sound, Alert_Vibrate,Alert_status;
    static   String User_id,USer_id;
    SqliteDataBase sqliteDataBase;
    AlertData alertData;
    List<AlertData> SqliteData;
    int hour,minute;
    Calendar calendar;
    SqliteDataBaseForAlert sqliteDataBaseForAlert;
    float SpeedCheck;
    SharedPreferences.Editor editor;
    /**
     * Alert-list bookkeeping for getAlertData: server count, stored count and their difference.
     */
    static int AlertSizeInt,UpDateAlertSize,NewAlertCount;
    SharedPreferences sharedPreferencesAlert,sharedPreferences_Alert_Setting;
    /**
     * Notification id, reset from the clock before each post.
     */
    int Unicid;
    /**
     * Speed threshold from the login preferences, compared with each vehicle's parsed speed.
     */
    static float OverSpeed;

    @Override
    public void onCreate()
    {
        // The date and time below are captured once per service instance, so getAlertData's window
        // ends at creation time, not call time.
        context = this;
        isRunning = false;
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar.get(Calendar.DAY_OF_MONTH);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        sharedPreferences = getSharedPreferences("LoginSession", MODE_PRIVATE);
        USer_id = sharedPreferences.getString("User_id", "sam");
        // Saved as an int with default 60 and widened to float, so it can be compared directly
        // with SpeedCheck.
        OverSpeed = sharedPreferences.getInt("Over_Speed", 60);
        userService = ApiUtils.getUserService();
        // Only built here; the thread starts once, in onStartCommand.
        backgroundThread = new Thread(myTask);
        sqliteDataBaseForAlert = new SqliteDataBaseForAlert(getApplicationContext(), "AlertDataBase.db", null, 1);
        sharedPreferences_Alert_Setting = getSharedPreferences("Alert_Setting", MODE_PRIVATE);
        ShrePrefenDahBoardData = getSharedPreferences("DashBoardItem", MODE_PRIVATE);

    }


    @Override
    public void onDestroy()
    {
        isRunning = true;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The flag keeps repeated start commands from calling start on a thread already started,
        // which Thread rejects with IllegalThreadStateException.
        if (!this.isRunning)
        {
            this.isRunning = true;
            this.backgroundThread.start();

        }
        // START_STICKY lets the system recreate the service after killing it; onCreate then runs
        // again and builds a new thread.
        return START_STICKY;
    }





    @Override
    public IBinder onBind(Intent intent)
    {
        // Null means clients can only start this service, never bind to it.
        return null;
    }



    // Background Thread
    private Runnable myTask = new Runnable()
    {
        public void run()
        {
            if (!USer_id.equals(null))
            {
                Alert_status = sharedPreferences_Alert_Setting.getString("Alert_Setting_Status", "Alert_Setting_Enabel");
                Alert_Vibrate = sharedPreferences_Alert_Setting.getString("Alert_Setting_Vibrate", "Alert_Setting_Vibrate_Enable");
                Alert_Sound = sharedPreferences_Alert_Setting.getString("Alert_Setting_Sound", "Alert_Setting_Sound_Enable");
                // LiveDataRetrieving only enqueues the request, so the comparison runs later in
                // the Retrofit callback, after stopSelf below.
                LiveDataRetrieving();
            }
                stopSelf();

        }
    };

    public void getAlertData()
    {
        // Calendar months are zero-based, hence the +1; nothing is zero-padded, e.g. month index
        // 2, day 5, 9:07 gives the to-date ending "-3-5 9:7".
        SWich_Date = selectedYear + "-" + String.valueOf(selectedMonth + 1) + "-" + selectedDate + " 00:00";
        STo_date = selectedYear + "-" + String.valueOf(selectedMonth + 1) + "-" + selectedDate + " " + String.valueOf(hour) + ":" + String.valueOf(minute);
        sharedPreferencesAlert = getSharedPreferences("AlertDetails", MODE_PRIVATE);
        userService.getAlertData(USer_id, SWich_Date, STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                AlertItem = response.body();
                if (AlertItem != null && !AlertItem.isEmpty()) {
                    // Reversing puts the entries that came last from the server at index 0, so the
                    // loop below notifies the trailing NewAlertCount entries.
                    Collections.reverse(AlertItem);
                    if (AlertItem.get(0).getResponse().equals("OK")) {
                        AlertSizeInt = AlertItem.size();
                        UpDateAlertSize = sharedPreferencesAlert.getInt("AlertSize", 0);
                        // AlertSize holds the count seen on the last growth. Only an increase
                        // notifies, e.g. stored 3, now 5 gives NewAlertCount 2, which notifies
                        // items 0 and 1. A smaller or equal count changes nothing.
                        if (UpDateAlertSize < AlertSizeInt) {
                            NewAlertCount = AlertSizeInt - UpDateAlertSize;
                            editor = sharedPreferencesAlert.edit();
                            editor.putInt("AlertSize", AlertSizeInt);
                            editor.commit();
                            for (int i = 0; i < NewAlertCount; i++) {
                                Unicid = (int) System.currentTimeMillis();
                                Notification(AlertItem.get(i).getName(), AlertItem.get(i).getType());
                            }
                        }

                    } else if (AlertItem.get(0).getResponse().equals("No SqliteData found")) {
                        editor = sharedPreferencesAlert.edit();
                        editor.putInt("AlertSize", 0);
                        editor.commit();
                    }

                }
            }
            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // A failed request leaves the stored count as it was, so those alerts are picked
                // up on a later successful call.
                t.printStackTrace();

            }
        });
    }

    public void LiveDataRetrieving()
    {   userService = ApiUtils.getUserService();
        // Fresh lists, so onFailure below appends to this call's list, not the previous response.
        SqliteData = new ArrayList<AlertData>();
        LiveData = new ArrayList<>();
        sharedPreferences = context.getSharedPreferences("LoginSession", MODE_PRIVATE);
        // Reread on each call; without a saved id the request goes out with the default value.
        User_id = sharedPreferences.getString("User_id", "sam");
        userService.getUsers(User_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                LiveData = response.body();
                if (LiveData != null && !LiveData.isEmpty()) {
                    // Only the first entry's status is checked, and the live data expects
                    // lowercase "ok".
                    if (LiveData.get(0).getResponse().equals("ok")) {
                        SqliteData = sqliteDataBaseForAlert.GetData();
                        // An empty alert table skips the whole comparison: nothing is notified or
                        // inserted.
                        if (SqliteData.size() > 0) {
                            // Rows are matched by position, so the server order must match the
                            // order of the stored rows.
                            if (SqliteData.size() == LiveData.size())
                            {
                                // The else-if chain raises at most one alert per vehicle per pass,
                                // e.g. AC and power both changed gives the AC alert now and power
                                // on a later pass.
                                for (int i = 0; i < LiveData.size(); i++)
                                {
                                    // A speed that is not a number throws NumberFormatException
                                    // here, inside the callback.
                                    SpeedCheck = Float.valueOf(LiveData.get(i).getSpeed());
                                    if (!LiveData.get(i).getAc().equals(SqliteData.get(i).getAlert_ac()))
                                    {
                                        Notification(LiveData.get(i).getPerson(), "AC :" + LiveData.get(i).getAc());
                                        sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_ac", LiveData.get(i).getAc());
                                        InsertSqlite(i, "AC :" + LiveData.get(i).getAc());
                                    } else if (!LiveData.get(i).getPower().equals(SqliteData.get(i).getAlert_power())) {
                                        Notification(LiveData.get(i).getPerson(), "Power : " + LiveData.get(i).getPower());
                                        sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_power", LiveData.get(i).getPower());
                                        InsertSqlite(i, "Power: " + LiveData.get(i).getPower());
                                    } else if (!LiveData.get(i).getFuel().equals(SqliteData.get(i).getAlert_fuel())) {
                                        Notification(LiveData.get(i).getPerson(), "Fuel : " + LiveData.get(i).getFuel());
                                        sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_fuel", LiveData.get(i).getFuel());
                                        InsertSqlite(i, "Fuel : " + LiveData.get(i).getFuel());
                                    } else if (!LiveData.get(i).getDoor().equals(SqliteData.get(i).getAlert_door()))
                                    {
                                        Notification(LiveData.get(i).getPerson(), "Door Alert");
                                        InsertSqlite(i, "Door :" + LiveData.get(i).getDoor());
                                        sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_door", LiveData.get(i).getDoor());
                                    }else if(OverSpeed< SpeedCheck)
                                    {
                                        Notification(LiveData.get(i).getPerson(), "Over :Speed");
                                        InsertSqlite(i, "Over :Speed");
                                        sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_door", LiveData.get(i).getDoor());
                                    }
                                    else if (!LiveData.get(i).getIgnition().equals(SqliteData.get(i).getAlert_ignition().trim()))
                                    {
                                    staus = LiveData.get(i).getIgnition();
                                    // Values other than "on" or "off" post nothing and leave the
                                    // stored ignition unchanged, so this branch is reached again
                                    // next pass.
                                    switch (staus) {
                                            case "on":
                                                Notification(LiveData.get(i).getPerson(), "Ignition : on");
                                                InsertSqlite(i, "Ignition : on");
                                                sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_Ignition", LiveData.get(i).getIgnition());
                                                break;
                                            case "off":
                                                Notification(LiveData.get(i).getPerson(), "Ignition : off");
                                                InsertSqlite(i, "Ignition : off");
                                                sqliteDataBaseForAlert.UpdateDataInSqlite(LiveData.get(i).getAssetid(), "alert_Ignition", LiveData.get(i).getIgnition());
                                                break;
                                        }

                                        // The door column is rewritten with the current value
                                        // after any ignition mismatch.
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
                                editor = ShrePrefenDahBoardData.edit();
                                editor.clear();
                                editor.apply();
                                editor.commit();
                                // The alert table is dropped along with the preferences, so after
                                // the restart the comparison starts from an empty table.
                                sqliteDataBaseForAlert.DeleteTable();

                                Intent mStartActivity = new Intent(getApplicationContext(), Login.class);
                                int mPendingIntentId = 123456;
                                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with
                                // this request code before the new one is scheduled.
                                PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                                AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                // The RTC alarm fires about 100 ms later, without waking the
                                // device, and opens Login once the process is gone.
                                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                                // The process ends here; the alarm is what brings the app back.
                                System.exit(0);

                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t)
            {
                // A failed request appends a placeholder vehicle with zero coordinates to this
                // call's list; no notification is posted.
                ResObj invalidLiveData = new ResObj();
                invalidLiveData.Lang = "0.00000";
                invalidLiveData.Lat = "0.00000";
                invalidLiveData.Address = "not found";
                invalidLiveData.Asset_id = "000";
                invalidLiveData.person = "no found";
                LiveData.add(invalidLiveData);

            }
        });
    }

    public void InsertSqlite(int j,String alretType)
    {
        // Each call opens the general database, not the alert-state one, and stores one event row.
        sqliteDataBase = new SqliteDataBase(context, "UnitrackDatabase.db", null, 1);
        alertData = new AlertData();
        // j must be a valid index into the current LiveData; every field is copied from that
        // vehicle.
        alertData.setAsset_id(LiveData.get(j).getAssetid());
        alertData.setAlert_address(LiveData.get(j).getAddress());
        alertData.setAlert_dateTime(LiveData.get(j).getDataTime());
        alertData.setAlrtType(alretType);
        alertData.setAlert_lang(LiveData.get(j).getLang());
        alertData.setAlet_lat(LiveData.get(j).getLat());
        alertData.setVehicle_Name(LiveData.get(j).getPerson());
        sqliteDataBase.insertAlert(alertData);
        sqliteDataBase.GetData();
    }
    /**
     * Settings are re-read on every call; one never saved counts as enabled, as the Setting
     * screen shows it. A status matching neither case posts nothing. Both-disabled and any other
     * mix fall through to a notification without sound or vibration.
     */
    public void Notification(String title,String Message)
    {

        Alert_status = sharedPreferences_Alert_Setting.getString("Alert_Setting_Status", "Alert_Setting_Enabel");
        Alert_Vibrate = sharedPreferences_Alert_Setting.getString("Alert_Setting_Vibrate", "Alert_Setting_Vibrate_Enable");
        Alert_Sound = sharedPreferences_Alert_Setting.getString("Alert_Setting_Sound", "Alert_Setting_Sound_Enable");
        // Statuses other than the two cases below post nothing.
        switch (Alert_status) {
            case "Alert_Setting_Enabel":
                if (Alert_Sound.equals("Alert_Setting_Sound_Enable") && Alert_Vibrate.equals("Alert_Setting_Vibrate_Enable"))
                {
                    // The id is the current time in milliseconds truncated to int, and the tag is
                    // the vehicle, so vehicles notified in the same millisecond keep one each.
                    Unicid = (int) System.currentTimeMillis();
                    Intent intent = new Intent(getApplicationContext(), AlertFromSqlite.class);
                    // Request code 0 with FLAG_UPDATE_CURRENT gives every notification the same
                    // pending intent, which opens AlertFromSqlite.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notification = new NotificationCompat.Builder(this).
                            setSmallIcon(R.drawable.alert).
                            setTicker("Unitrack").
                            setContentTitle(title).
                            setContentText(Message).
                            setAutoCancel(true).
                            setContentIntent(pendingIntent).
                            setDefaults(NotificationCompat.DEFAULT_ALL);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(title, Unicid, notification.build());

                }
                else if (Alert_Sound.equals("Alert_Setting_Sound_Disable") && Alert_Vibrate.equals("Alert_Setting_Vibrate_Enable"))
                {
                    // Sound off, vibration on: only DEFAULT_VIBRATE is applied.
                    Unicid = (int) System.currentTimeMillis();
                    Intent intent = new Intent(getApplicationContext(), AlertFromSqlite.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notification = new NotificationCompat.Builder(this).
                            setSmallIcon(R.drawable.alert).
                            setTicker("Unitrack").
                            setContentTitle(title).
                            setContentText(Message).
                            setAutoCancel(true).
                            setContentIntent(pendingIntent).
                            setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(title, Unicid, notification.build());
                }
                else if (Alert_Sound.equals("Alert_Setting_Sound_Enable") && Alert_Vibrate.equals("Alert_Setting_Vibrate_Disable"))
                {
                    // Sound on, vibration off: only DEFAULT_SOUND is applied.
                    Unicid = (int) System.currentTimeMillis();
                    Intent intent = new Intent(getApplicationContext(), AlertFromSqlite.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notification = new NotificationCompat.Builder(this).
                            setSmallIcon(R.drawable.alert).
                            setTicker("Unitrack").
                            setContentTitle(title).
                            setContentText(Message).
                            setAutoCancel(true).
                            setContentIntent(pendingIntent).
                            setDefaults(NotificationCompat.DEFAULT_SOUND);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(title, Unicid, notification.build());
                }
                else {
                    // With no setDefaults call the notification posts silently and without
                    // vibration.
                    Unicid = (int) System.currentTimeMillis();
                    Intent intent = new Intent(getApplicationContext(), AlertFromSqlite.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.alert)
                            .setTicker("Unitrack")
                            .setContentTitle(title)
                            .setContentText(Message)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);


                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(title, Unicid, notification.build());

                }
                break;
            case "Alert_Setting_Disable":

                // A disabled status only writes a debug log line.
                Log.d("Notification","Notification are not Apply");
                break;
        }


    }



}
