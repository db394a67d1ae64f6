/*
 * Hosts the logged-in user's navigation-drawer screen and keeps locally stored vehicle data
 * refreshed in the background. onCreate reads the user from the "LoginSession" preferences and
 * seeds "Vehicle_Data" with a zeroed record. It then schedules a repeating broadcast, requests
 * phone permissions and starts a once-a-second dashboard poll. Network answers are written to
 * SharedPreferences ("DashBoardItem" counts, "Vehicle_Status_Data" JSON) rather than handed
 * straight to views. Drawer picks go through DisplayFragment, which swaps a fragment into
 * content_main_lau, opens another activity or asks about logout. The user id, date range and
 * NoData are static, so other classes in the package can read them.
 */
package rentatec.unitrack_vtsII;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rentatec.unitrack_com.AlertFromSqlite;
import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener   {

    /**
     * USer_id and User_name come from the login preferences in onCreate, SwichDateTime and
     * ToDateTime bound the distance request, and NoData is overwritten by each successful
     * dashboard response.
     */
    static String USer_id,Today,ToDateTime,SwichDateTime, User_name,NoData;
    static String time1,time2,Diff_TimeString;
    /**
     * These hold the latest response bodies and are replaced wholesale by each callback, so they
     * can be null after a response with no body.
     */
    List<ResObj> Runig,LiveDatas,AllVihicleDistance;
    SharedPreferences sharedPreferences,sharedPreferences_front_scrn,shref;
    ResObj DashboardItem,UserData;
    UserService userService;
    SqliteDataBase sqliteDataBase;
    SqliteDataBaseForAlert sqliteDataBaseForAlert;
    SharedPreferences.Editor editor;
    SharedPreferences ShrePrefenDahBoardData;
    View Header_view;
    Date Current_Date,getTime1,getTime2;
    SimpleDateFormat miliformatter;
    long  diff_time;
    Format formatter,timeformater;
    /**
     * The "empty" marker stays unless the launching intent carries a "position" extra; any other
     * value sends onCreate straight to the dashboard.
     */
    String Dispaly_String = "empty";
    /**
     * Created with no looper argument while the activity is built on the main thread, so the
     * refresh runnables run on the UI thread until onDestroy clears them.
     */
    Handler handler = new Handler();
    Intent intent;
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        @SuppressLint("SimpleDateFormat")
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        @SuppressLint("SimpleDateFormat")
        DateFormat date_Time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = new Date();
        // For a day D at 14:05:09, SwichDateTime is "D 00:00" and ToDateTime is "D 14:05:09", so
        // the distance request covers midnight to the moment of creation.
        SwichDateTime = dateFormat.format(date) + " 00:00";
        ToDateTime = date_Time.format(date);

        // shref must be assigned before DefaultinsetinList, which writes the placeholder through
        // it.
        shref = getSharedPreferences("Vehicle_Data", Context.MODE_PRIVATE);
        DefaultinsetinList();

        // userService has to exist before the poll and the distance request below enqueue their
        // calls.
        userService = ApiUtils.getUserService();

        ShrePrefenDahBoardData = getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE);
        sharedPreferences  = getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        sharedPreferences_front_scrn = getSharedPreferences("FristScreenSelection",Context.MODE_PRIVATE);

        // With no stored session the literal "guest" is what gets sent to the server as the user
        // id.
        USer_id = sharedPreferences.getString("User_id", "guest");
        User_name = sharedPreferences.getString("User_Email", "not found");

        // Both database helpers are opened at version 1; the alert helper is kept so logout can
        // drop its table.
        sqliteDataBaseForAlert = new SqliteDataBaseForAlert(MainActivity.this,"AlertDataBase.db",null,1);
        sqliteDataBase = new SqliteDataBase(MainActivity.this, "UnitrackDatabase.db", null, 1);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        intent = getIntent();
        Bundle data = intent.getExtras();
        if(data != null) {
            Dispaly_String = (String) data.get("position");
        }

        // Schedule the alarm!
        intent  = new Intent(MainActivity.this, BroadCast.class);
        // FLAG_NO_CREATE returns null when no matching broadcast PendingIntent (same component,
        // request code 0) exists yet, so recreating the activity does not stack a second alarm.
        boolean alarmUp = (PendingIntent.getBroadcast(MainActivity.this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmUp)
        {

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent,
                    0);

            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
            // Fires BroadCast every 10000 ms starting now, on the elapsed-realtime clock so
            // wall-clock changes do not shift it, and wakes the device.
            am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime(),
                    10000, pendingIntent);
        }

        GroupAllRequestPermission();
        // keep the dashboard data refreshed
        doTheAutoRefresh();
        // Runs once per creation; a non-empty answer replaces the placeholder DefaultinsetinList
        // stored just before.
        AllVehicleDistance();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Header_view = navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView tv_username = Header_view.findViewById(R.id.tv_main_username);

        tv_username.setText("User : "+User_name);// Set User Name...

        // "default" means nothing was saved and leads to the dashboard; a saved value matching no
        // case shows no fragment at all.
        String FirstScreen =  sharedPreferences_front_scrn.getString("FristScreen", "default");
        if(Dispaly_String.equals("empty")){
            switch (FirstScreen){
                case "DashBoard":
                    DisplayFragment(R.id.nav_dashbord);
                    break;
                case "Vehicle Status":
                    DisplayFragment(R.id.nav_vehicle_position);
                    break;
                case "Live Tracking":
                    DisplayFragment(R.id.nav_live_tracking);
                    break;
                case "default":
                    DisplayFragment(R.id.nav_dashbord);
                    break;
            }
        }else{
            DisplayFragment(R.id.nav_dashbord);
        }
       }

    /**
     * Each run re-posts itself after 1000 ms. The dashboard request therefore repeats about once a
     * second until onDestroy removes the next run.
     */
    private void  doTheAutoRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calls are not awaited, so if the server is slower than a second several requests
                // can be in flight and each successful one overwrites the stored counts.
                DashBord(USer_id);
                doTheAutoRefresh();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the activity when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Fragment cases replace the content area; activity cases start a new screen; logout only
     * opens the confirmation dialog. The drawer is closed afterwards in every case, including ids
     * that match nothing.
     */
    private void DisplayFragment(int id){
        Fragment fragment = null;
        switch (id){
            case R.id.nav_dashbord:
                fragment = new DashBoard();
                break;
            case R.id.nav_vehicle_position:
                fragment = new VehicleStatus();
                break;
            case R.id.nav_stop_summary:
                fragment = new Stop_Summary();
                break;
            case R.id.nav_travel_summary:
                fragment = new TravelSummary();
                break;
            case R.id.nav_distace_summary:
                // Reuses the intent field, so the launch intent read in onCreate is no longer held
                // after this.
                intent = new Intent(MainActivity.this,DistanceSummry.class);
                startActivity(intent);
                break;
            case R.id.nav_alert:
                intent = new Intent(MainActivity.this,AlertFromSqlite.class);
                startActivity(intent);
                break;
            case R.id.nav_confidential_policy:
                fragment = new Confidential_policy();
                break;
            case R.id.nav_setting:
                fragment = new Setting();
                break;
            case R.id.nav_logout:
                logoutAlert();
                break;

            case R.id.nav_live_tracking:
                intent = new Intent(MainActivity.this,DemoClustering.class);
                startActivity(intent);
                break;

        }
        if (fragment != null) {
            FragmentTransaction Trns = getSupportFragmentManager().beginTransaction();
            Trns.replace(R.id.content_main_lau,fragment);
            Trns.commit();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DisplayFragment(item.getItemId());
        return true;
    }

    /**
     * Asks the server for the user's dashboard counts. Only a body whose response field is "OK" is
     * stored, as six string keys in "DashBoardItem"; a null body, another status or a failure
     * leaves the earlier stored values in place.
     */
    public void DashBord(String User_id) {
        DashboardItem = new ResObj();

        Call<ResObj> call = userService.getDashboard(User_id);
        call.enqueue(new Callback<ResObj>(){
            @Override
            public void onResponse(Call<ResObj> call, Response<ResObj> response) {
                DashboardItem = response.body();
                    if (DashboardItem != null && DashboardItem.getResponse().equals("OK")) {
                        editor = ShrePrefenDahBoardData.edit();
                        editor.putString("Runing", DashboardItem.getRunning());
                        editor.putString("Inactive", DashboardItem.getInactive());
                        editor.putString("Stop", DashboardItem.getStopped());
                        editor.putString("Idl", DashboardItem.getIdeal());
                        editor.putString("Total", DashboardItem.getTotal());
                        // When the server omits Nodata, "0" is stored and mirrored into the static
                        // NoData, so readers never get a missing key after an OK response.
                        if(DashboardItem.getNodata() == null){
                            NoData = "0";
                            editor.putString("Nodata", NoData);
                        }
                        else {
                            editor.putString("Nodata", DashboardItem.getNodata());
                            NoData = DashboardItem.getNodata();
                        }
                        editor.commit();
                    }
            }
            @Override
            public void onFailure(Call<ResObj> call, Throwable t) {
                Log.e("Dash Board Item",t.getMessage());
            }
        });

    }

    private void logoutAlert(){
        builder = new AlertDialog.Builder(MainActivity.this);
        // The dialog cannot be dismissed by back or outside taps, so the user must choose; the
        // null listeners here are replaced by the two calls below.
        builder.setTitle("Do you want logout ?...").setCancelable(false)
                .setNegativeButton("No",null)
                .setPositiveButton("Yes",null);

        builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            // Yes clears the login session and dashboard preferences, deletes the alert table,
            // then schedules Login to open 100 ms later before ending the process.
            sharedPreferences = getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();
            editor.commit();

            ShrePrefenDahBoardData = getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE);
            editor = ShrePrefenDahBoardData.edit();
            editor.clear();
            editor.apply();
            editor.commit();

            // finish only marks the activity to close; the statements after it still run.
            MainActivity.this.finish();
            sqliteDataBaseForAlert.DeleteTable();

            Intent intent = new Intent(MainActivity.this, Login.class);
            // Request code 123456 with FLAG_CANCEL_CURRENT replaces any earlier pending intent
            // under that code, so only one relaunch of Login is scheduled.
            PendingIntent _intent = PendingIntent.getActivity(MainActivity.this, 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, _intent);
            // Ending the process also stops the refresh loop and discards static state; the alarm
            // set just above is what brings Login back up.
            System.exit(0);
            }
        });

        builder.create();
        builder.show();

    }
    /**
     * Fetches the user's vehicle list and then sends one RunningStatus request per vehicle, using
     * each entry's asset id.
     */
    private void DataRetrive(){
            Call<List<ResObj>> call = userService.getUsers(USer_id);
            call.enqueue(new Callback<List<ResObj>>() {
                @Override
                public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {

                    LiveDatas = response.body();
                    for(int i=0; i< LiveDatas.size(); i++){
                        RunningStatus(LiveDatas.get(i).getAssetid());
                    }
                }

                @Override
                public void onFailure(Call<List<ResObj>> call, Throwable t) {
                    Log.e("In Map Data Re",t.getMessage());
                }
            });
    }

    @SuppressLint("SimpleDateFormat")
    private void RunningStatus(String AssetId){
        // The window strings are fixed, so only the asset id varies between requests.
        Call<ArrayList<ResObj>> call = userService.getRuningStatus("2018-8-18 00:00","2018-8-18 11:50",AssetId);
        call.enqueue(new Callback<ArrayList<ResObj>>() {
            @Override
            public void onResponse(Call<ArrayList<ResObj>> call, Response<ArrayList<ResObj>> response) {
                Runig = response.body();
                // Only the first element of an "OK" list is used; both of its times are parsed
                // with today's date in front, the second is subtracted from the first and the
                // three values are logged.
                if (Runig != null && !Runig.isEmpty() && Runig.get(0).getResponse().equals("OK")) {
                    miliformatter = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS");
                    miliformatter.setTimeZone(TimeZone.getTimeZone("IST*"));
                    Current_Date = new Date(System.currentTimeMillis());
                    formatter = new SimpleDateFormat("yyyy-MM-dd");
                    timeformater = new SimpleDateFormat("HH:MM:SS");
                    Today = formatter.format(Current_Date);
                    try {
                        getTime1 =  miliformatter.parse(Today+" "+Runig.get(0).getTime1());
                        getTime2 =  miliformatter.parse(Today+" "+Runig.get(0).getTime2());
                        // The difference is negative when the second time is later than the first.
                        diff_time = getTime1.getTime() - getTime2.getTime();
                        time1 = timeformater.format(getTime1.getTime());
                        time2 = timeformater.format(getTime2.getTime());
                        Diff_TimeString = timeformater.format(diff_time);
                        Log.d("Runing Data ", "Time1 : "+time1+" Time : "+time2+" Divide"+Diff_TimeString);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call<ArrayList<ResObj>> call, Throwable t) {
                Log.e("Travel Response Erro",t.getMessage());
            }
        });

    }
    /**
     * Requests each vehicle's distance between midnight and creation time. A non-empty list is
     * turned into JSON with Gson and stored under "Vehicle_Status_Data"; a null or empty body
     * leaves the placeholder in place.
     */
    private void AllVehicleDistance(){
        AllVihicleDistance = new ArrayList<ResObj>();
        Call<List<ResObj>> call = userService.getAllVehicleDistance(SwichDateTime,ToDateTime,USer_id);
        call.enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                Log.d("All Vehicle Distance", String.valueOf(response.raw().request().url()));
                AllVihicleDistance = response.body();
                    if (AllVihicleDistance != null && !AllVihicleDistance.isEmpty()) {
                        String json = new Gson().toJson(AllVihicleDistance);
                        editor = shref.edit();
                        editor.remove("Vehicle_Status_Data").commit();
                        editor.putString("Vehicle_Status_Data", json);
                        editor.commit();
                    }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.d("Vehicle Status Erro", String.valueOf(t));
                System.out.print("Errrr"+t);
            }
        });

    }
    /**
     * Stores a one-element list with zero distance and speeds and "00:00" times, so
     * "Vehicle_Status_Data" holds a record before any network answer arrives.
     */
    private void DefaultinsetinList(){
        AllVihicleDistance = new ArrayList<ResObj>();
        ResObj addDefaultData = new ResObj();
        addDefaultData.SubtotalKm = "0.00";
        addDefaultData.Maxspeed = "0.00";
        addDefaultData.Minspeed = "0.00";
        addDefaultData.Stoptime = "00:00";
        addDefaultData.Runningtime = "00:00";
        addDefaultData.Idletime = "00:00";
        AllVihicleDistance.add(addDefaultData);
        String json = new Gson().toJson(AllVihicleDistance);
        editor = shref.edit();
        editor.remove("Vehicle_Status_Data").commit();
        editor.putString("Vehicle_Status_Data", json);
        editor.commit();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all pending runnables stops the self-reposting refresh, which otherwise would
        // keep running and keep this activity referenced.
        handler.removeCallbacksAndMessages(null);
        MainActivity.this.finish();
    }

    /**
     * Identifies this permission request when the system reports the user's answer.
     */
    private static final int REQUEST_GROUP_PERMISSION = 425;
    private void requestGroupPermission(ArrayList<String> permissions)
    {
        // ActivityCompat takes an array, so the list is copied into one of matching size.
        String[] strings = new String[permissions.size()];
        permissions.toArray(strings);
        ActivityCompat.requestPermissions(MainActivity.this, strings, REQUEST_GROUP_PERMISSION);
    }

    /**
     * Builds READ_PHONE_STATE and SEND_SMS into one list and asks for both in a single system
     * request.
     */
    public void GroupAllRequestPermission()
    {
        ArrayList<String> permissionsToRequest = new ArrayList<String>();
        ArrayList<String> permissions = new ArrayList<String>();

        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.SEND_SMS");

        for (String permission : permissions)
        {
            ContextCompat.checkSelfPermission(MainActivity.this, permission);
            permissionsToRequest.add(permission);
        }

        requestGroupPermission(permissionsToRequest);
    }


}
