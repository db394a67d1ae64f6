/*
 * Hosts the navigation drawer and shows the chosen screen, either as a fragment placed in
 * content_main_lau or as a separate activity. onCreate first stores a zeroed placeholder row in
 * the Vehicle_Data preferences and reads the user id from LoginSession. It then schedules a
 * repeating broadcast every 10 seconds, starts a dashboard poll once per second, and requests
 * today's per-vehicle distances. The poll and the distance reply are not written to any view here:
 * they go into the DashBoardItem and Vehicle_Data SharedPreferences files. onDestroy stops the
 * poll, and logout clears the stored session and dashboard data, then schedules the login screen
 * and exits the process.
 */
package rentatec.unitrack_com;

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
import android.support.v4.app.FragmentManager;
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

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
  Intent intent;

  Format timeformater;
    ResObj UserData;

  Format formatter;
    View Header_view;
    ResObj DashboardItem;

  Date Current_Date;
  /**
   * Holds "empty" unless the launching intent carries extras, in which case it takes the
   * "position" extra; any non-"empty" value sends onCreate straight to the dashboard.
   */
  String Dispaly_String="empty";
  Handler handler=new Handler();

  SharedPreferences.Editor editor;
  SharedPreferences shref,sharedPreferences,sharedPreferences_front_scrn,ShrePrefenDahBoardData;
    List<ResObj> LiveDatas;
    List<ResObj> Runig;

    /**
     * Static, so the values are shared by every instance of this activity; USer_id is loaded in
     * onCreate and used by each poll and distance request.
     */
    static String  User_name,USer_id,NoData,SwichDateTime,ToDateTime;
    static String  Today,Diff_TimeString,time1,time2;

    private static final int REQUEST_GROUP_PERMISSION=425 ;
    SqliteDataBaseForAlert sqliteDataBaseForAlert;
    SqliteDataBase sqliteDataBase;
    SimpleDateFormat miliformatter;
    UserService userService;
    long diff_time;
    java.util.Date getTime1,getTime2;
    AlertDialog.Builder builder;
    List<ResObj> AllVihicleDistance;

    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The two formats give the range for the distance request: at 09:15:02, SwichDateTime is
        // today's date plus " 00:00" and ToDateTime is today's date plus " 09:15:02", covering the
        // day so far.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        SwichDateTime=df.format(date)+" 00:00";
        ToDateTime=dt.format(date);
        // shref must be assigned before DefaultinsetinList, which writes the placeholder through
        // it.
        shref = getSharedPreferences("Vehicle_Data", Context.MODE_PRIVATE);

        DefaultinsetinList();
        // userService must exist before doTheAutoRefresh and AllVehicleDistance, both of which
        // send requests through it.
        userService = ApiUtils.getUserService();
        ShrePrefenDahBoardData=getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE);
         sharedPreferences=getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
         sharedPreferences_front_scrn= getSharedPreferences("FristScreenSelection", Context.MODE_PRIVATE);
         // Falls back to "raj" as the user id when LoginSession has no stored User_id.
         USer_id=sharedPreferences.getString("User_id", "raj");
         User_name=sharedPreferences.getString("User_Email","not found");
         sqliteDataBaseForAlert=new SqliteDataBaseForAlert(this,"AlertDataBase.db", null,1);
          sqliteDataBase=new SqliteDataBase(this,"UnitrackDatabase.db", null,1);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        // Extras are only present when another screen starts this activity with them; a plain
        // launch leaves Dispaly_String as "empty".
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null){
            Dispaly_String = (String) bundle.get("position");

        }


        intent = new Intent(this, BroadCast.class);
        // Schedule the repeating broadcast only if it is not already scheduled
        boolean isWorking = (PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE) != null);
        if (!isWorking) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The first alarm fires at the current elapsed time, so it goes off at once, then
            // repeats every 1000 * 10 = 10,000 ms; the WAKEUP type wakes the device for each one.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime(),1000 * 10, pendingIntent);
        }


        GroupAllRequestPermission();
// Handler to Update the Dashboard Data Every Second
      doTheAutoRefresh();
       // Runs once per onCreate; a non-empty reply replaces the placeholder that
       // DefaultinsetinList stored moments before.
       AllVehicleDistance();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Header_view=navigationView.inflateHeaderView(R.layout.nav_header_main);
        TextView tv_username=Header_view.findViewById(R.id.tv_main_username);
        tv_username.setText("User : "+User_name);
         // "default" is the fallback when no first screen was saved. A stored value that matches
         // none of the cases below shows no screen at all.
         String fristScreen=sharedPreferences_front_scrn.getString("FristScreen","default");
        if (Dispaly_String.equals("empty")){
            switch (fristScreen) {
                case "DashBoard":
                    DisplayFragment(R.id.nav_dashbord);
                    break;
                case "Live Tracking":
                    DisplayFragment(R.id.nav_live_tracking);
                    break;
                case "Vehicle Status":
                    DisplayFragment(R.id.nav_vehicle_position);
                    break;
                case "default":
                    DisplayFragment(R.id.nav_dashbord);
                    break;
            }

        }else {
            // The value of the position extra is not used beyond this branch, so any launch with
            // extras opens the dashboard.
            DisplayFragment(R.id.nav_dashbord);

        }
    }

        /**
         * Each run posts the next one 1000 ms later on the main looper, until onDestroy removes
         * it. Every tick sends a new getDashboard request whether or not the previous one has
         * answered.
         */
        private void doTheAutoRefresh() {
        // The Runnable posts itself again after calling DashBord, so the chain runs until
        // onDestroy clears the handler's queue.
        handler.postDelayed(new Runnable() {
        @Override
        public void run() {
              DashBord(USer_id);

        doTheAutoRefresh();
        }
        }, 1000);
        }

@Override
public void onBackPressed() {
        // Back first closes an open drawer and only leaves the activity when the drawer is already
        // shut.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
        drawer.closeDrawer(GravityCompat.START);
        } else {
        super.onBackPressed();
        }
        }

    /**
     * Maps a drawer item id to a screen. Live tracking, alerts and distance summary start their
     * own activities, and logout opens a confirmation dialog; those cases leave fragment null. Ids
     * not handled here only close the drawer.
     */
    private void DisplayFragment(int id){
        Fragment fragment = null;
        switch (id) {
            case R.id.nav_dashbord:
                fragment=new DashBoard();
                break;

            case R.id.nav_live_tracking:
                intent=new Intent(this, DemoClustering.class);
                startActivity(intent);
                break;
            case R.id.nav_vehicle_position:
                fragment=new VehicleStatus();
                break;
            case R.id.nav_travel_summary:
                fragment=new TravelSummary();
                break;
            case R.id.nav_stop_summary:
                fragment=new Stop_Summary();
                break;
            case R.id.nav_setting:
                fragment=new Setting();
                break;
            case R.id.nav_confidential_policy:
                fragment=new Confidential_policy();
                break;
            case R.id.nav_alert:
               intent=new Intent(this, AlertFromSqlite.class);
               startActivity(intent);
                break;
            case R.id.nav_distace_summary:
                intent=new Intent(this, DistanceSummry.class);
                startActivity(intent);
                break;
            case R.id.nav_logout:
               logoutAlert();
                break;
        }
        // Only the fragment cases change the content area, and replace removes whatever fragment
        // held content_main_lau before.
        if (fragment!=null){
            FragmentManager fm=getSupportFragmentManager();
            FragmentTransaction Trns=fm.beginTransaction();
            Trns.replace(R.id.content_main_lau,fragment);
            Trns.commit();
        }
        // The drawer is closed on every path, including activity launches and the logout dialog.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

    }

@Override
public boolean onNavigationItemSelected(MenuItem item) {
    // Returning true marks the tapped item as the selected one in the drawer.
    DisplayFragment(item.getItemId());
    return true;
    }


    /**
     * Saves the dashboard counts only when the body is non-null and its response is "OK".
     * Otherwise the previous values in DashBoardItem stay as they are.
     */
    public void DashBord(String User_id){
        // This empty object is overwritten by response.body() once the reply arrives, so it can be
        // null again after the callback.
        DashboardItem= new ResObj();
      // enqueue sends the request in the background, and Retrofit runs the callback on the main
      // thread, so the preference writes happen there.
      userService.getDashboard(User_id).enqueue(new Callback<ResObj>() {
          @Override
          public void onResponse(Call<ResObj> call, Response<ResObj> response) {
              DashboardItem=response.body();
              if (DashboardItem!=null){
                  if (DashboardItem.getResponse().equals("OK")){
                      editor= ShrePrefenDahBoardData.edit();
                      editor.putString("Runing",DashboardItem.getRunning());
                      editor.putString("Inactive",DashboardItem.getInactive());
                      editor.putString("Stop",DashboardItem.getStopped());
                      editor.putString("Idl",DashboardItem.getIdeal());
                      editor.putString("Total",DashboardItem.getTotal());
                      // A missing nodata field is stored as "0", so after an OK reply the Nodata
                      // key always holds a number string. NoData mirrors the same value.
                      if (DashboardItem.getNodata()==null){
                        NoData="0";
                        editor.putString("Nodata",NoData);
                      }else {
                          editor.putString("Nodata",DashboardItem.getNodata());
                          NoData=DashboardItem.getNodata();
                      }
                      // commit writes the values synchronously, so the new counts are on disk
                      // before the callback returns.
                      editor.commit();

                  }
              }
          }
          @Override
          public void onFailure(Call<ResObj> call, Throwable t) {
              Log.e("Dash Board Item",t.getMessage());
          }
      });
    }
    private void logoutAlert() {
        // In the chain below, the later setNegativeButton and setPositiveButton calls replace the
        // null listeners set there, because the builder keeps one listener per button.
        builder = new AlertDialog.Builder(MainActivity.this);

        // Set the Alert Dialog Message
        builder.setTitle("Do you want logout ?...")
               .setCancelable(false)
                .setNegativeButton("No",null)
                .setPositiveButton("Yes",null);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Only the LoginSession and DashBoardItem stores are cleared here; Vehicle_Data and
              // the UnitrackDatabase rows are left untouched.
              sharedPreferences=getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
                editor=sharedPreferences.edit();
                editor.clear();
                editor.apply();
                editor.commit();
                ShrePrefenDahBoardData=getSharedPreferences("DashBoardItem", Context.MODE_PRIVATE);
                editor=ShrePrefenDahBoardData.edit();
                editor.clear();
                editor.apply();
                editor.commit();
                finish();
                // The alert table is emptied after finish(); finish only queues the close, so this
                // code still runs.
                sqliteDataBaseForAlert.DeleteTable();

                // Relaunch the login screen shortly after the process exits
                Intent intent=new Intent(MainActivity.this,Login.class);
                // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 123456
                // before this one is made, so only the newest login intent is kept.
                PendingIntent pendingIntent=PendingIntent.getActivity(MainActivity.this,123456,intent,PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager alarmManager=(AlarmManager)getSystemService(ALARM_SERVICE);
                // RTC fires 100 ms from now by wall clock and does not wake a sleeping device; the
                // alarm is held by the system, so it outlives the process.
                alarmManager.set(AlarmManager.RTC,System.currentTimeMillis()+100,pendingIntent);
                // Ends the process right away, so the pending alarm is what brings up Login.
                System.exit(0);
            }
        });
        // Create the Alert dialog
        builder.create();
        // Show the Alert Dialog box
        builder.show();

    }

    /**
     * Gets the user's asset list and sends one RunningStatus request per asset, so a list of five
     * assets gives five requests.
     */
    private void DataRetrive() {

        userService.getUsers(USer_id).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
               LiveDatas=response.body();
                 for (int i=0;i<LiveDatas.size();i++){
                    String assetid=LiveDatas.get(i).getAssetid();
                    RunningStatus(assetid);
               }

            }
            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("In Map Data Re",t.getMessage());
            }
        });
    }



    /**
     * Requests the running status of one asset over a fixed time window. On an "OK" first element
     * it parses time1 and time2 with today's date in front, takes their difference and logs it.
     * The results end up only in the static fields and the log.
     */
    private void RunningStatus(String assetid) {

        userService.getRuningStatus("2018-8-18 00:00","2018-8-18 11:50",assetid).enqueue(new Callback<ArrayList<ResObj>>() {
            @Override
            public void onResponse(Call<ArrayList<ResObj>> call, Response<ArrayList<ResObj>> response) {
                 Runig=response.body();

                // A null or empty body skips the parsing, and the static time fields keep their
                // earlier values.
                if (Runig!=null && !Runig.isEmpty()){
                    if (Runig.get(0).getResponse().equals("OK")){
                   miliformatter = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS");
                        miliformatter.setTimeZone(TimeZone.getTimeZone("IST*"));
                        Current_Date= new Date(System.currentTimeMillis());
                       formatter = new SimpleDateFormat("yyyy-MM-dd");
                        timeformater= new SimpleDateFormat("HH:MM:SS");
                        Today = formatter.format(Current_Date);

                     try {
                         getTime1=miliformatter.parse(Today+" "+Runig.get(0).getTime1());
                         getTime2=miliformatter.parse(Today+" "+Runig.get(0).getTime2());
                         // Milliseconds from time2 to time1, positive when time1 is later.
                         diff_time=getTime1.getTime()-getTime2.getTime();
                         time1=timeformater.format(getTime1.getTime());
                         time2=timeformater.format(getTime2.getTime());
                         Diff_TimeString=timeformater.format(diff_time);
                         Log.d("Runing Data ","Time1 : "+time1+" Time : "+time2+" Divide"+Diff_TimeString);
                     } catch (ParseException e) {
                         e.printStackTrace();
                     }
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
     * Requests per-vehicle distance totals from today's midnight to now and, on a non-empty reply,
     * stores the list as JSON under Vehicle_Status_Data.
     */
    private void AllVehicleDistance(){
        AllVihicleDistance=new ArrayList<>();
        userService.getAllVehicleDistance(SwichDateTime,ToDateTime,USer_id)
        .enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // Logs the full request URL, including the date range and user id sent.
                Log.d("All Vehicle Distance", String.valueOf(response.raw().request().url()));
                AllVihicleDistance = response.body();
                // A null or empty body leaves the earlier stored value, at first the zeroed
                // placeholder, in place.
                if(AllVihicleDistance!=null && !AllVihicleDistance.isEmpty()){
                    //Storing Data
                    Gson gson = new Gson();
                    String json = gson.toJson(AllVihicleDistance);
                    editor=shref.edit();
                    // The removal is committed on its own before the new value is put and
                    // committed, so the key ends up holding only the new JSON.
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
     * Stores a one-element list with zero distance, speeds and times, so Vehicle_Status_Data holds
     * valid JSON before the distance reply arrives or if it fails.
     */
    private void DefaultinsetinList() {
        AllVihicleDistance=new ArrayList<>();
        ResObj newObj = new ResObj();
        newObj.SubtotalKm = "0.00";
        newObj.Maxspeed = "0.00";
        newObj.Minspeed = "0.00";
        newObj.Stoptime = "00:00";
        newObj.Runningtime = "00:00";
        newObj.Idletime = "00:00";
        AllVihicleDistance.add(newObj);
        Gson gson = new Gson();
        String json = gson.toJson(AllVihicleDistance);
        editor=shref.edit();
        editor.remove("Vehicle_Status_Data").commit();
        editor.putString("Vehicle_Status_Data", json);
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, which ends the once-per-second
        // dashboard poll.
        handler.removeCallbacksAndMessages(null);
        finish();

    }
    private void requestGroupPermission(ArrayList<String> permisions){
        // Copies the list into an array of the same size, which requestPermissions needs.
        String permissions[]=new String[permisions.size()];
        permisions.toArray(permissions);
        ActivityCompat.requestPermissions(this,permissions,REQUEST_GROUP_PERMISSION);

    }
    public void GroupAllRequestPermission(){
        ArrayList<String> permissionsToRequest=new ArrayList<>();
        ArrayList<String> permission=new ArrayList<>();

        permission.add(android.Manifest.permission.READ_PHONE_STATE);
        permission.add(android.Manifest.permission.SEND_SMS);

        // The return value of checkSelfPermission is not kept, so both permissions go into the
        // request on every call.
        for (String Permission:permission){
            ContextCompat.checkSelfPermission(this,Permission);
            permissionsToRequest.add(Permission);
        }
        requestGroupPermission(permissionsToRequest);
    }
}
