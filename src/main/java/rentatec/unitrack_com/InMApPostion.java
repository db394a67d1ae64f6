/*
 * Shows one tracked asset on a Google map, with a bottom sheet of its latest readings, and reloads
 * everything every 20 seconds between onResume and onPause. The asset id and a display condition
 * arrive as intent extras, and the user id comes from the "LoginSession" preferences. Once the map
 * has loaded, FristPostion stores the asset's first position and SIM number and hands over to
 * DataRetriving. DataRetriving draws a rotated marker chosen by condition, status and icon code,
 * plus a line from that first position to the latest point, and fills the sheet through
 * BottomInliZ. TravelSumaryData and RuningStatus fill distance and running or stopped time for
 * today so far, and AlertData counts today's alerts kept in a local SQLite database. The
 * immobilize button opens a dialog that sends fixed SMS texts to the stored SIM number.
 */
package rentatec.unitrack_com;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DateFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is also the map's ready callback: getMapAsync in onCreate hands the GoogleMap back
 * through onMapReady. Most state lives in fields shared with the Retrofit callbacks, which run
 * later on the main thread. Several fields are static, so their values outlive this instance and
 * are seen by the next one.
 */
public class InMApPostion extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Retrofit service from ApiUtils. Every request in this class is enqueued on it, so none
     * blocks the caller and each result arrives in a callback.
     */
    UserService userService;
    /**
     * Two preference files: "LoginSession" supplies the user id, and "Map_Setting" supplies the
     * traffic-layer switch that onMapReady reads.
     */
    SharedPreferences sharedPreferences,sharedPreferences_trafic_layer;
    /**
     * Null until onMapReady runs. The map-type spinner and the refresh chain both check it before
     * touching the map, and FristPostion is only started once it is set.
     */
    GoogleMap mGoogleMap;
    NestedScrollView BottomSheet;
    /**
     * Drives the sheet's states. onCreate hides the sheet, and BottomSheetBeha toggles it between
     * expanded and collapsed on marker taps.
     */
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * The map fragment. BottomSheetBeha resizes its view so the map stays visible above the
     * expanded sheet.
     */
    SupportMapFragment supportMapFragment;
    Spinner spinner;
    /**
     * Holds the launch intent in onCreate and is later reused for the back-navigation intent.
     */
    Intent intent;
    List<String> categories;
    /**
     * Address, odometer, speed and fuel are filled by BottomInliZ. The six views on the next row
     * are filled by TravelSumaryData and RuningStatus.
     */
    TextView Tv_Address,Tv_Adometer,Tv_Speed,Tv_Fuel;
    TextView TvLastStopKm,TvLastStopTotalkm,TvAtLastStopTime,TvLastStopTotalTime,TvFromLastStopTime,TvFromLastStopTotalTime;
    /**
     * Status images set by BottomInliZ, each picked by a three-way choice of "on", "off" or any
     * other value.
     */
    ImageView Img_Ignation,Img_Ac,Img_Fuel,Img_Power,Img_Gps,Img_Door;
    Toolbar toolbar;
    /**
     * Latest body of the asset list from DataRetriving; only rows whose asset id equals Assetid
     * are used.
     */
    List<ResObj> UserData;
    /**
     * A fresh list for each DataRetriving call, holding copies of the matching rows. Element 0
     * feeds the marker, camera, toolbar, polyline and bottom sheet.
     */
    ArrayList<ResObj> FetchData;
    /**
     * Static, so the values outlive this activity. Assetid comes from the "assets_id" extra and
     * Imge_src is the label handed to Playback. Mobile_Number is the SIM number that FristPostion
     * stores for the lock dialog, and Trafic is the traffic-layer preference.
     */
    static  String  Assetid,Imge_src,Mobile_Number,Trafic;
    /**
     * Selects the marker set in DataRetriving. 0 lets the vehicle status pick among four sets, and
     * 1 to 5 each fix one set. It stays 0 if no extras arrive.
     */
    int Condition;
    LinearLayout btn_Driver,btn_Playback,btn_Alert,btn_Immolize;
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS =111;
    /**
     * Running-status rows from RuningStatus. Each row supplies a start and an end time of day.
     */
    ArrayList<ResObj> RuningDataUs;
    /**
     * User id read from "LoginSession" in onCreate and passed to the position, trip and alert
     * requests.
     */
    String raj ;
    /**
     * Degrees from the first position to the latest point, as returned by Location.bearingTo: east
     * of true north, in the range −180 to 180. It is used as the marker's rotation.
     */
    float bearing;
    /**
     * Latest body of the asset list from FristPostion.
     */
    List<ResObj> RefreshingData;
    /**
     * first_Location is the asset's first position, set in FristPostion, and second_Location is
     * rebuilt from each DataRetriving result. A null first_Location makes DataRetriving return
     * early and makes the refresh call FristPostion instead.
     */
    Location first_Location,second_Location;
    /**
     * Static. Fris_lat and Fris_Lng hold the first position and are the polyline's start point.
     * SumKm and sum hold the trip distance total from TravelSumaryData.
     */
    static Double  Fris_Lng,SumKm,sum, Fris_lat;
    // for idel time
    String  SWich_Date,STo_date;
    /**
     * Replaced with a fresh instance on each refresh, so the end of the request window follows the
     * current clock.
     */
    Calendar calendar;
    /**
     * Trip rows from TravelSumaryData. The first row's response field decides whether the list is
     * used at all.
     */
    List<ResObj>TripData;
    /**
     * Millisecond totals used by RuningStatus; both are reset to 0 at the start of each non-empty
     * reply.
     */
    long TotalTime, SumTime;
    Date Today_date,date2, date1;
    /**
     * Scratch fields that RuningStatus reuses for each split into hours, minutes and seconds.
     */
    int hours,minutes,seconds,timeInSeconds;
    /**
     * Renders Today_date as zero-padded year-month-day for the comparison in AlertData.
     */
    Format formatter;
    /**
     * Today's day, month (1 to 12), year, hour and minute, read in onCreate and on each refresh.
     * They build the request window and supply the clock time for RuningStatus's stopped-time
     * result.
     */
    int selectedDate,selectedMonth,selectedYear,hour , minute;
    /**
     * Runs the 20-second refresh Runnable; onPause clears everything posted to it.
     */
    Handler handler=new Handler();
    /**
     * Rebuilt for each parse in RuningStatus with the pattern HH:mm:ss.
     */
    DateFormat df;
    static  int StopTime;
    /**
     * Static formatted duration that RuningStatus reuses for three results in turn: total running
     * time, then stopped time, then the last row's duration.
     */
    static String diffTime;
    /**
     * Shows the alert count. BottomInliZ writes the local count into it, and getAlertData writes
     * the server count when it is called.
     */
    TextView Alert_counter;
    /**
     * Count of today's local alerts as text, computed by AlertData.
     */
    String Total_Alert;
    /**
     * Static lists: every alert read from the local database, and the subset whose date part
     * matches today.
     */
    static List<AlertData>AllAlertSqliteList;
    static List<AlertData>TodayAlertList;
    static String Split,Today;
    /**
     * Helper for the local file "UnitrackDatabase.db" at version 1. AlertData reads the stored
     * alerts through it.
     */
    SqliteDataBase sqliteDataBase;
    AlertData alertData;
    /**
     * Server alert rows stored by getAlertData. The name is shared with the AlertData method and
     * type; Java resolves it by context, so it is this field in an assignment, the type after new,
     * and the method when called.
     */
    List<ResObj>AlertData;
    /**
     * Binds views, reads preferences and extras, sets today's request window, starts the
     * asynchronous map load and fires the first trip and running-status requests. The position
     * loads wait for the map, so none starts here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_map_postion);
        intent=getIntent();
        Bundle extras=intent.getExtras();
        BottomSheet= findViewById(R.id.bottom_sheet);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior. The layout must therefore place bottom_sheet inside a
        // CoordinatorLayout with that behavior.
        bottomSheetBehavior=BottomSheetBehavior.from(BottomSheet);
        toolbar= findViewById(R.id.travelSummary_toolbar);
        btn_Driver= findViewById(R.id.layout_driver);
        btn_Playback= findViewById(R.id.layout_playback);
        btn_Alert= findViewById(R.id.layout_alert);
        btn_Immolize= findViewById(R.id.layout_Immobilize);
        Img_Ignation= findViewById(R.id.bottom_sheet_ignation);
        Img_Ac= findViewById(R.id.bottom_sheet_ac);
        Alert_counter= findViewById(R.id.alert_counter);
        Img_Fuel= findViewById(R.id.bottom_sheet_fuel);
        Img_Power= findViewById(R.id.bottom_sheet_power);
        Img_Gps= findViewById(R.id.bottom_sheet_gps);
        Img_Door= findViewById(R.id.bottom_sheet_door);
        Tv_Address= findViewById(R.id.bottom_sheet_address);
        Tv_Adometer= findViewById(R.id.bottom_sheet_odometer);
        Tv_Speed= findViewById(R.id.bottom_sheet_speed_km);
        Tv_Fuel= findViewById(R.id.bottom_sheet_fuel_leter);
        TvLastStopKm= findViewById(R.id.bottom_sheet_from_last_stop_km);
        TvLastStopTotalkm= findViewById(R.id.bottom_sheet_from_last_stop_total_km);
        TvAtLastStopTime= findViewById(R.id.bottom_sheet_at_last_stop_time);
        TvLastStopTotalTime= findViewById(R.id.bottom_sheet_at_last_stop_total_time);
        TvFromLastStopTime= findViewById(R.id.bottom_sheet_from_last_stop_time);
        TvFromLastStopTotalTime= findViewById(R.id.bottom_shhet_from_last_stop_total_time);
        spinner= findViewById(R.id.spn_maptype);
        userService= ApiUtils.getUserService();
        sharedPreferences=getSharedPreferences("LoginSession",MODE_PRIVATE);
        sharedPreferences_trafic_layer=getSharedPreferences("Map_Setting",MODE_PRIVATE);
        raj =sharedPreferences.getString("User_id","raj");
        // The helper is created here, before AlertData reads from it a few lines below.
        sqliteDataBase=new SqliteDataBase(InMApPostion.this,"UnitrackDatabase.db",null,1);

        // Date Retriving
        Today_date=new Date(System.currentTimeMillis());
        // Today_date above is captured once, when the activity starts. AlertData compares each
        // stored alert's date part with this padded text, so stored dates must use the same form,
        // and the day compared stays the creation day even on later refreshes.
        formatter=new SimpleDateFormat("yyyy-MM-dd");
        // Order matters here. AlertData sets Total_Alert, which BottomInliZ later writes into the
        // counter.
        SpiinerFun();
        AlertData();
        //    Current Date Retriving
        calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate=calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        selectedMonth=(calendar.get(Calendar.MONTH)+1);
        selectedYear=calendar.get(Calendar.YEAR);
        hour=calendar.get(Calendar.HOUR_OF_DAY);
        minute=calendar.get(Calendar.MINUTE);
        // The window runs from midnight to now. The fields are joined without zero padding, so
        // 9:05 in the morning is sent as "9:5", and the server has to accept unpadded values.
        SWich_Date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+"00:00";
        STo_date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+hour+":"+minute;
        // Hidden until the first marker tap, which BottomSheetBeha turns into the expanded state.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        supportMapFragment= (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.item_map);
        // Asynchronous: onMapReady runs later with the map, and only after that can anything be
        // drawn.
        supportMapFragment.getMapAsync(this);
        // Assetid and Condition come only from the extras. Without extras, Assetid keeps whatever
        // the static held before, which is null on first launch, so no row can match it. With
        // extras, "condition" must be present as an Integer, because the cast is unboxed into an
        // int.
        if (extras!=null){
            Assetid= (String) extras.get("assets_id");
            Condition= (Integer) extras.get("condition");
        }
        // These two only fill text views, so they can start before the map exists. Both read
        // SWich_Date, STo_date and Assetid, which are all set by this point.
        RuningStatus();
        TravelSumaryData(raj,Assetid,SWich_Date,STo_date);
        // Placeholder until DataRetriving sets the tracked person's name and the data time.
        toolbar.setTitle("Processing...");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        // Back navigation opens MainActivity explicitly and finishes this screen, rather than
        // returning to the screen that started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent =new Intent(InMApPostion.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Receives the map from getMapAsync, applies the stored traffic setting, and hooks up marker
     * taps and the first position load.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap=googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // Only the two exact values change the layer. A missing preference falls back to the
        // disabled value, and any other text leaves traffic at the map's default.
        Trafic=sharedPreferences_trafic_layer.getString("Traffic_Layer","TrafficLayerdDisable");
        if (Trafic.equals("TrafficLayerEnable")){
            mGoogleMap.setTrafficEnabled(true);

        }else if (Trafic.equals("TrafficLayerdDisable")){
            mGoogleMap.setTrafficEnabled(false);
        }
        // Every marker tap toggles the bottom sheet. Returning false lets the map also run its
        // default tap handling, which centres the camera on the marker.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                BottomSheetBeha();
                return false;
            }
        });
        // Markers and camera moves wait until the map tiles have loaded. FristPostion stores the
        // first fix and the SIM number that DataRetriving and the lock dialog read, and then runs
        // DataRetriving. The polling chain in doTheAutoRefresh repeats DataRetriving afterwards.
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                FristPostion(raj);
            }
        });
    }

    /**
     * Toggles the sheet between expanded and collapsed and resizes the map's view to match.
     * Heights are read at the moment of the call, so they are 0 if the views have not been laid
     * out yet.
     */
    public void BottomSheetBeha(){
        int Tv_Address_height=Tv_Address.getHeight();
        int Spinner_height=spinner.getHeight();

        // Any state other than expanded, hidden included, goes to expanded.
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int sheet_height = BottomSheet.getHeight();
            ViewGroup.LayoutParams params = supportMapFragment.getView().getLayoutParams();
            // Example: with a 600 px sheet, a 100 px address row and a 50 px spinner, maptoswipe
            // is 500, the map height is 500 + 150 = 650 and the bottom margin is 550. This lifts
            // the map above the open sheet.
            int maptoswipe=sheet_height-Tv_Address_height;
            int map_height=maptoswipe+(Spinner_height*3);
            params.height = map_height;
            int margin_bottom=maptoswipe+Spinner_height;
            ((ViewGroup.MarginLayoutParams) supportMapFragment.getView().getLayoutParams()).bottomMargin =margin_bottom;
            supportMapFragment.getView().setLayoutParams(params);
        } else {
            // Collapsing restores a full-height map with no bottom margin.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ((ViewGroup.MarginLayoutParams) supportMapFragment.getView().getLayoutParams()).bottomMargin =0;
            supportMapFragment.getView().getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // The collapsed height is the address row plus the spinner, so both stay visible. Peek
        // height and callback are set on every call, and each new callback replaces the previous
        // one.
        bottomSheetBehavior.setPeekHeight(Tv_Address_height+Spinner_height);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull final View bottomSheet, int newState) {
                switch (newState){
                    // A drag is turned back into the expanded state, so closing the sheet is left
                    // to another marker tap. The change is posted rather than made inside the
                    // callback, so it runs after the behavior finishes handling the current state
                    // change.
                    case BottomSheetBehavior.STATE_DRAGGING:
                        bottomSheet.post(new Runnable() {
                            @Override
                            public void run() {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        });
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
    // Data Retriving and show marker on map
    public void DataRetriving(String raj ){
        // Builds a fresh FetchData, requests the user's asset list and draws the matching asset.
        // The callback clears the map before drawing, so each successful call leaves one marker
        // and one line.
        FetchData=new ArrayList<>();
        // Same endpoint as FristPostion. The reply arrives later on the main thread, so the
        // callback can touch the map and views directly.
        Call<List<ResObj>> call=userService.getUsers(raj);
        call.enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                UserData=response.body();
                // A null or empty body, as after a server error, leaves the previous drawing and
                // views as they were.
                if (UserData == null || UserData.isEmpty()) {
                } else {
                    if (UserData.size() != 0) {
                        for (int i = 0; i < UserData.size(); i++) {
                            // Rows are matched by asset id and copied field by field. If several
                            // rows match, only the first is drawn.
                            if (UserData.get(i).getAssetid().equals(Assetid)) {
                                ResObj resObj = new ResObj();
                                resObj.Label = UserData.get(i).getLabel();
                                resObj.Vehicle_Status = UserData.get(i).getVehicle_Status();
                                resObj.Lat = UserData.get(i).getLat();
                                resObj.Lang = UserData.get(i).getLang();
                                resObj.Vehicle_dir = UserData.get(i).getVehicle_dir();
                                resObj.person = UserData.get(i).getPerson();
                                resObj.gps = UserData.get(i).getGps();
                                resObj.dataTime = UserData.get(i).getDataTime();
                                resObj.ignition = UserData.get(i).getIgnition();
                                resObj.address = UserData.get(i).getAddress();
                                resObj.Assetid = UserData.get(i).getAssetid();
                                resObj.speed = UserData.get(i).getSpeed();
                                resObj.ac = UserData.get(i).getAc();
                                resObj.idleTime = UserData.get(i).getIdleTime();
                                resObj.door = UserData.get(i).getDoor();
                                resObj.power = UserData.get(i).getPower();
                                resObj.digitmiage = UserData.get(i).getDigitmiage();
                                resObj.latestfuel = UserData.get(i).getLatestfuel();
                                resObj.fuel = UserData.get(i).getFuel();
                                resObj.icon = UserData.get(i).getIcon();
                                FetchData.add(resObj);
                            }
                            // This runs once per row of the reply, but clearing an already cleared
                            // map changes nothing. The net effect is one clear, which removes the
                            // previous round's marker and polyline before the new ones are added.
                            mGoogleMap.clear();
                        }
                        // A list without this asset leaves nothing to draw.
                        if (FetchData.isEmpty()) {
                            Toast.makeText(InMApPostion.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                            // The loop has already cleared the map, so this return, like the null
                            // first_Location return below, leaves the map empty until a later
                            // reply matches.
                            return;
                        }
                        // No first fix yet (its reply failed or lacked this asset): nothing to draw
                        // from. The refresh asks FristPostion for it again.
                        if (first_Location==null) return;
                        // Location("") gives a location with an empty provider name; only its
                        // coordinates are used. Lat and Lang arrive as text and are parsed with
                        // Double.valueOf, which throws on text that is not a number.
                        second_Location=new Location("");
                        second_Location.setLongitude(Double.valueOf(FetchData.get(0).getLang()));
                        second_Location.setLatitude(Double.valueOf(FetchData.get(0).getLat()));
                        // Example: a latest point due east of the first position gives a bearing
                        // of about 90, so the marker turns a quarter turn clockwise. Two identical
                        // points give 0.
                        bearing=first_Location.bearingTo(second_Location);
                        // Condition picks the marker set. 0 branches again on the row's vehicle
                        // status "0" to "3"; 1, 2, 3 and 5 each fix one set chosen by icon code; 4
                        // uses a single drawable. For example, condition 0 with status "3" and
                        // icon "1" draws map_truck_running. A condition outside 0 to 5 adds no
                        // marker, but the camera, sheet and line below still update.
                        switch (Condition){
                            case 0:                         // All Vehicle
                                switch (FetchData.get(0).getVehicle_Status()) {
                                    case "0":               // No Data
                                        // Icon codes "0" to "5" each pick one drawable from this
                                        // status's set, and any other code adds no marker. The
                                        // same six-way pattern repeats in each branch below.
                                        if (FetchData.get(0).getIcon().equals("0")) {
                                            // Anchored at its centre so the rotation pivots there,
                                            // and flat so it lies on the map and keeps its bearing
                                            // when the map turns.
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_nodata)));
                                        } else if (FetchData.get(0).getIcon().equals("1")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_nodata)));

                                        } else if (FetchData.get(0).getIcon().equals("2")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_nodata)));
                                        }else if (FetchData.get(0).getIcon().equals("3")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_nodata)));
                                        }else if (FetchData.get(0).getIcon().equals("4")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_nodata)));
                                        }else if (FetchData.get(0).getIcon().equals("5")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_nodata)));
                                        }
                                        break;

                                    // Status "1" uses the _stop drawables.
                                    case "1"://   Stop
                                        if (FetchData.get(0).getIcon().equals("0")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_stop)));
                                        } else if (FetchData.get(0).getIcon().equals("1")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_stop)));

                                        } else if (FetchData.get(0).getIcon().equals("2")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop)));
                                        }else if (FetchData.get(0).getIcon().equals("3")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_stop)));
                                        }else if (FetchData.get(0).getIcon().equals("4")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_stop)));
                                        }else if (FetchData.get(0).getIcon().equals("5")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_stop)));
                                        }
                                        break;
                                    // Status "2" uses the _idle drawables.
                                    case "2":// Iddel
                                        if (FetchData.get(0).getIcon().equals("0")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_idle)));
                                        } else if (FetchData.get(0).getIcon().equals("1")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_idle)));

                                        } else if (FetchData.get(0).getIcon().equals("2")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_idle)));
                                        }else if (FetchData.get(0).getIcon().equals("3")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_idle)));
                                        }else if (FetchData.get(0).getIcon().equals("4")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_idle)));
                                        }else if (FetchData.get(0).getIcon().equals("5")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_idle)));
                                        }
                                        break;
                                    // Status "3" uses the running set, the same drawables as
                                    // condition 5.
                                    case "3":// Running
                                        if (FetchData.get(0).getIcon().equals("0")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
                                        } else if (FetchData.get(0).getIcon().equals("1")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_truck_running)));

                                        } else if (FetchData.get(0).getIcon().equals("2")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bus_running)));
                                        }else if (FetchData.get(0).getIcon().equals("3")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bike_running)));
                                        }else if (FetchData.get(0).getIcon().equals("4")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_cargoship_nodata)));
                                        }else if (FetchData.get(0).getIcon().equals("5")) {
                                            mGoogleMap.addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_airambulance_running)));
                                        }
                                        break;
                                    default:
                                        // An unknown status adds no marker, but the camera, sheet
                                        // and line below are still updated.
                                        break;
                                }
                                break;

                            // Condition 1 draws the _idle set, the same drawables as status "2"
                            // above.
                            case 1://  Running
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_idle)));
                                } else if (FetchData.get(0).getIcon().equals("1")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_idle)));

                                } else if (FetchData.get(0).getIcon().equals("2")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_idle)));
                                }else if (FetchData.get(0).getIcon().equals("3")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_idle)));
                                }else if (FetchData.get(0).getIcon().equals("4")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_idle)));
                                }else if (FetchData.get(0).getIcon().equals("5")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_idle)));
                                }
                                break;

                            // Condition 2 draws the _stop set, matching status "1".
                            case 2://   Stop
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_stop)));
                                } else if (FetchData.get(0).getIcon().equals("1")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_stop)));

                                } else if (FetchData.get(0).getIcon().equals("2")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop)));
                                }else if (FetchData.get(0).getIcon().equals("3")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_stop)));
                                }else if (FetchData.get(0).getIcon().equals("4")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_stop)));
                                }else if (FetchData.get(0).getIcon().equals("5")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_stop)));
                                }
                                break;

                            // Condition 3 draws the _nodata set, matching status "0".
                            case 3://  No Data
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_nodata)));
                                } else if (FetchData.get(0).getIcon().equals("1")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_nodata)));

                                } else if (FetchData.get(0).getIcon().equals("2")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_nodata)));
                                }else if (FetchData.get(0).getIcon().equals("3")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_nodata)));
                                }else if (FetchData.get(0).getIcon().equals("4")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_nodata)));
                                }else if (FetchData.get(0).getIcon().equals("5")) {
                                    mGoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_nodata)));
                                }
                        break;
                        case 4://  Power Cut
                            // Condition 4 ignores the icon code and draws map_tankertruck_inactive
                            // for every asset.
                            mGoogleMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                    .anchor(0.5f, 0.5f)
                                    .rotation(bearing)
                                    .flat(true)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_tankertruck_inactive)));
                            break;

                        // Condition 5 draws the same set as status "3", so it differs from
                        // condition 0 only in skipping the status check.
                        case 5://   Over Speed
                            if (FetchData.get(0).getIcon().equals("0")) {
                                mGoogleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                        .anchor(0.5f, 0.5f)
                                        .rotation(bearing)
                                        .flat(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
                            } else if (FetchData.get(0).getIcon().equals("1")) {
                                mGoogleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                        .anchor(0.5f, 0.5f)
                                        .rotation(bearing)
                                        .flat(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_truck_running)));

                            } else if (FetchData.get(0).getIcon().equals("2")) {
                                mGoogleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                        .anchor(0.5f, 0.5f)
                                        .rotation(bearing)
                                        .flat(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bus_running)));
                            }else if (FetchData.get(0).getIcon().equals("3")) {
                                mGoogleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                        .anchor(0.5f, 0.5f)
                                        .rotation(bearing)
                                        .flat(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bike_running)));
                            }else if (FetchData.get(0).getIcon().equals("4")) {
                                mGoogleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                        .anchor(0.5f, 0.5f)
                                        .rotation(bearing)
                                        .flat(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_cargoship_nodata)));
                            }else if (FetchData.get(0).getIcon().equals("5")) {
                                mGoogleMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                        .anchor(0.5f, 0.5f)
                                        .rotation(bearing)
                                        .flat(true)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_airambulance_running)));
                            }
                            break;
                        default:
                            break;
                    }
                    // The label is kept for the playback screen, which receives it as the
                    // "image_src" extra.
                    Imge_src=FetchData.get(0).getLabel();
                    // The sheet contents are refreshed with every redraw, whether or not the sheet
                    // is open.
                    BottomInliZ(FetchData);
                    LatLng postion=new LatLng(Double.valueOf(FetchData.get(0).getLat()),Double.valueOf(FetchData.get(0).getLang()));
                    // moveCamera keeps the current zoom and recentres on the latest point. The
                    // zoom is 15 after FristPostion unless the user has changed it.
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(postion));
                    // The title shows the tracked person and the subtitle shows the row's data
                    // time, replacing "Processing...".
                    toolbar.setTitle(FetchData.get(0).getPerson());
                    toolbar.setSubtitle(FetchData.get(0).getDataTime());
                    toolbar.setSubtitleTextColor(Color.WHITE);
                    // A two-point line from the first position to the latest point, redrawn after
                    // each clear. Fris_lat and Fris_Lng are set together with first_Location, so
                    // they are not null here.
                    mGoogleMap.addPolyline(new PolylineOptions()
                            .add(new LatLng(Fris_lat, Fris_Lng),
                                    new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                            .width(5)
                            .color(Color.BLUE));

                } else {
                    Toast.makeText(InMApPostion.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                }
            }
            }
            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("In Map Data Re",t.getMessage());

            }
        });

    }
// Create Bottomsheet inside data
    public void BottomInliZ(List<ResObj> Data){
        // Fills the sheet from element 0 of the list and sets the button handlers, so callers must
        // pass a non-empty list. Each status field picks among three images: "on", "off", or any
        // other value.
        Tv_Address.setText(Data.get(0).getAddress());
        Tv_Speed.setText(Data.get(0).getSpeed()+" km/h");
        Tv_Adometer.setText(Data.get(0).getDigitmiage());
        Tv_Fuel.setText(Data.get(0).getLatestfuel());
        // Total_Alert is the local count from AlertData. On a refresh, AlertData runs
        // synchronously after DataRetriving has been enqueued, and the reply arrives later, so
        // this line shows the count from the same round.
        Alert_counter.setText(Total_Alert);

        if (Data.get(0).getIgnition().equals("on")) {
            Img_Ignation.setImageResource(R.drawable.ing_on);
        }else if (Data.get(0).getIgnition().equals("off")){
            Img_Ignation.setImageResource(R.drawable.dd_ign_red );
        }else
            Img_Ignation.setImageResource(R.drawable.ign_off );
        if (Data.get(0).getAc().equals("on")){
            Img_Ac.setImageResource(R.drawable.ac_on);
        }else if (Data.get(0).getAc().equals("off")){
            Img_Ac.setImageResource(R.drawable.ac_red);
        }else
            Img_Ac.setImageResource(R.drawable.ac_off);
        // for gps
        if (Data.get(0).getGps().equals("ON") ){
            // GPS compares upper-case "ON" and "OFF", while the other fields use lower case, so a
            // lower-case "on" here falls through to the third image.
            Img_Gps.setImageResource(R.drawable.gps_on);
        }else if (Data.get(0).getGps().equals("OFF")){
            Img_Gps.setImageResource(R.drawable.dd_gps_red);
        }else
            Img_Gps.setImageResource(R.drawable.gps_off);

        if (Data.get(0).getPower().equals("on")){
            Img_Power.setImageResource(R.drawable.power_ful);
        }else if (Data.get(0).getPower().equals("off")){
            Img_Power.setImageResource(R.drawable.dd_pwr_red);
        }else
            Img_Power.setImageResource(R.drawable.powr_low);

        if (Data.get(0).getFuel().equals("on")){
            Img_Fuel.setImageResource(R.drawable.fuel_ful);
        }else if (Data.get(0).getFuel().equals("off")){
            Img_Fuel.setImageResource(R.drawable.dd_fuel_red);
        }else
            Img_Fuel.setImageResource(R.drawable.fuel_low);

        // Door: "on" shows the open image, and "off" or any other value shows the closed image.
        if (Data.get(0).getDoor().equals("on")){
            Img_Door.setImageResource(R.drawable.door_open);
        }else if (Data.get(0).getDoor().equals("off")){
            Img_Door.setImageResource(R.drawable.door_close);
        }else
            Img_Door.setImageResource(R.drawable.door_close);
        // The handlers are assigned again on every redraw, and each assignment replaces the
        // previous listener. Until the first redraw completes, the buttons have no handlers.
        btn_Driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a fixed message; no number is dialled.
                Toast.makeText(InMApPostion.this, "No Available Mobile Number", Toast.LENGTH_SHORT).show();
            }
        });
        btn_Alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the alert list screen with no extras.
               Intent intent =new Intent(InMApPostion.this,AlertFromSqlite.class);
                startActivity(intent);
            }
        });
        btn_Playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback receives the asset id as "asset_id" and the label as "image_src".
                Intent intent =new Intent(InMApPostion.this,Playback.class);
                intent.putExtra("asset_id",Assetid);
                intent.putExtra("image_src",Imge_src);
                startActivity(intent);
            }
        });
        btn_Immolize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobile_Number is the SIM number stored by FristPostion, and it stays null until
                // a reply has matched the asset. String.valueOf turns null into "null", so the log
                // call always gets text.
                CoustomDilog(Mobile_Number);
                Log.d("Mobile_Number", String.valueOf(Mobile_Number));
            }
        });
    }
    /**
     * Every 20 000 ms this re-runs the position, trip, running-time and alert loads for today up
     * to now and then schedules itself again. A Handler made on the UI thread runs the Runnable
     * there, so the callbacks can update views. The chain runs from onResume to onPause. Until
     * the first fix is stored, the position load goes through FristPostion, and only once the
     * map has been handed over.
     */
    private void doTheAutoRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A fresh Calendar supplies the current time for this round.
                calendar=Calendar.getInstance();
                selectedDate=calendar.get(Calendar.DAY_OF_MONTH);
                selectedMonth=(calendar.get(Calendar.MONTH)+1);
                selectedYear=calendar.get(Calendar.YEAR);
                hour=calendar.get(Calendar.HOUR_OF_DAY);
                minute=calendar.get(Calendar.MINUTE);
                SWich_Date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+"00:00";
                // The new window is also what the trip and running-status requests read.
                // RuningStatus takes hour and minute from here as the clock time for its
                // stopped-time result.
                STo_date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+hour+":"+minute;
                if (first_Location!=null) DataRetriving(raj); else if (mGoogleMap!=null) FristPostion(raj);
                TravelSumaryData(raj,Assetid,SWich_Date,STo_date);
                RuningStatus();
                AlertData();
                // The next round is scheduled as soon as the loads are enqueued, not when they
                // finish. A slow reply can therefore land after the next round has started; each
                // callback writes its own fields, and the last to arrive wins.
                doTheAutoRefresh();
            }
        }, 20000);
    }

    @Override
    protected void onResume() {
        // Starts one refresh chain, whose first round runs 20 s after resume; the initial loads
        // come from onCreate and the map callbacks. onPause removes the chain, so repeated resumes
        // do not stack chains.
        doTheAutoRefresh();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Passing null removes every pending Runnable and message on this handler, which stops the
        // chain while the screen is not in front.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    // for frist posion
    public void FristPostion(String raj ){
        // Requests the same asset list as DataRetriving, records the asset's first position and
        // SIM number, zooms to it, and then hands over to DataRetriving. mGoogleMap must already
        // be set when this runs.
        Call<List<ResObj>> call=userService.getUsers(raj);
        call.enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                RefreshingData=response.body();
                if (RefreshingData==null||RefreshingData.isEmpty()){
                }else {
                    if (RefreshingData.size()!=0){
                        for (int i=0;i<RefreshingData.size();i++){
                            // If several rows match, the last one's values remain, because each
                            // match overwrites the fields.
                            if (RefreshingData.get(i).getAssetid().equals(Assetid)) {
                                Fris_lat=Double.valueOf(RefreshingData.get(i).getLat());
                                Fris_Lng=Double.valueOf(RefreshingData.get(i).getLang());
                                // Kept for the lock dialog, which sends its SMS to this number.
                                Mobile_Number=RefreshingData.get(i).getSimnum();
                                first_Location=new Location("");
                                first_Location.setLatitude(Fris_lat);
                                first_Location.setLongitude(Fris_Lng);
                                LatLng postion=new LatLng(Fris_lat,Fris_Lng);
                                // Zoom 15 is set only here. Later redraws keep the zoom while
                                // recentring.
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(postion, 15));
                            }
                        }
                    }else { Toast.makeText(InMApPostion.this, "No Data Availble ", Toast.LENGTH_LONG).show();}
                }
                // Runs after any reply, even an empty one or one without this asset; in those
                // cases first_Location stays null and DataRetriving stops before drawing. On
                // failure it is not called, and the refresh tries again through FristPostion.
                DataRetriving(raj);
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Response Erro",t.getMessage());
            }
        });
    }
// Spinner method
private void SpiinerFun() {

    // Spinner Drop down elements
    categories = new ArrayList<String>();
    // The four labels are matched as exact text in onItemSelected, so a change to one must be made
    // in both places.
    categories.add("Normal");
    categories.add("Hybrid");
    categories.add("Setelite");
    categories.add("Terrain");

    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
            android.R.layout.simple_spinner_item, categories){
        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Passing null for convertView makes the adapter inflate a new row each time instead
            // of reusing one.
            View view = super.getDropDownView(position, null, parent);

            //set color here to whatever color you like
            if (position==0){
                // Each of the four positions gets its own fixed background colour.
                view.setBackgroundColor(Color.parseColor("#2a52be"));
            }  if (position==1){
                view.setBackgroundColor(Color.parseColor("#c63e38"));
            }
            if (position==2){
                view.setBackgroundColor(Color.parseColor("#38c65b"));
            }
            if (position==3){
                view.setBackgroundColor(Color.parseColor("#fecd00"));
            }
            return view;

        }
    };
    // Drop down layout style - list view with radio button
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    spinner.setAdapter(adapter);
    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String selestedItem=parent.getItemAtPosition(position).toString();
            // The first selection can come before onMapReady; the map starts out Normal anyway.
            if (mGoogleMap==null) return;

            // A label outside the four cases leaves the map type unchanged.
            switch (selestedItem){
                case "Normal":
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case "Hybrid":
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    break;
                case "Setelite":
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case "Terrain":
                    mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    });

}
// for Traverl sumery
    private void TravelSumaryData(String Raj,String Assetid , String SWich_Date,String STo_date){
        // Requests today's trip rows for this user and asset, then shows their total distance and
        // the last trip's distance.
        Call<List<ResObj>> call=userService.getTraverlSumry(Raj,Assetid,SWich_Date,STo_date);
        call.enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                TripData=response.body();
                if (TripData==null||TripData.isEmpty()){
                }else {
                    // The first row's response field gates the whole list. Any other value leaves
                    // both views unchanged.
                    if (TripData.get(0).getResponse().equals("OK")){
                        // SumKm is static and is reset here on each OK response, so the sum never
                        // carries over from an earlier refresh.
                        SumKm=0.0;
                        for (int i=0;i<TripData.size();i++){
                            // Every row's total must parse as a double. Example: totals "12.5",
                            // "3.0" and "7.25" give SumKm 22.75, shown as "22.75 Km", and the last
                            // row gives "7.25 Km".
                            Double  Total_km=Double.parseDouble(TripData.get(i).getTotalKm());
                            SumKm+=Total_km;
                            // sum copies the running total after each row, so it ends equal to
                            // SumKm.
                            sum=SumKm;

                        }
                        TvLastStopTotalkm.setText(sum+" Km");
                        TvLastStopKm.setText(TripData.get(TripData.size()-1).getTotalKm()+" Km");

                    }
                    Log.d("TravelSumery","Refresh");
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Travel Response Erro",t.getMessage());
            }
        });

    }
    // for Runing status binding
    private void  RuningStatus(){
        // Placeholder list; the reply replaces it.
        RuningDataUs=new ArrayList<>();
        // Unlike the other requests, the arguments go in the order window start, window end, asset
        // id, and no user id is sent.
        Call<ArrayList<ResObj>> call=userService.getRuningStatus(SWich_Date,STo_date,Assetid);
        call.enqueue(new Callback<ArrayList<ResObj>>() {
            @Override
            public void onResponse(Call<ArrayList<ResObj>> call, Response<ArrayList<ResObj>> response) {
                RuningDataUs=response.body();
                if (RuningDataUs==null||RuningDataUs.isEmpty()){
                }else {

                    // Both totals are reset for every non-empty reply, so rounds do not add up.
                    SumTime=0;
                    TotalTime=0;
                    if (RuningDataUs.get(0).getResponse().equals("OK")){
                        StopTime=0;
                        // Each row's time1 to time2 span is added to SumTime, and the running
                        // total is formatted as HH:mm:ss after each row. Example:
                        // 08:00:00–09:10:00 and 10:00:00–10:05:30 add 4 200 000 and 330 000 ms.
                        // The 4 530 s split into 1 h with 930 s left, then 15 min and 30 s, giving
                        // "01:15:30".
                        for (int i=0;i<RuningDataUs.size();i++){
                            try {
                                // Each value becomes a time on one fixed day, which means the
                                // subtraction only works within that day.
                                df=new SimpleDateFormat("HH:mm:ss");
                                date1=null;
                                date1 = df.parse(RuningDataUs.get(i).getTime1());
                                date2 = df.parse(RuningDataUs.get(i).getTime2());
                                long diffMillis=date2.getTime()-date1.getTime();
                                SumTime=SumTime+diffMillis;
                                TotalTime = SumTime;
                                timeInSeconds = (int) (TotalTime / 1000);
                                hours = timeInSeconds / 3600;
                                timeInSeconds = timeInSeconds - (hours * 3600);
                                minutes = timeInSeconds / 60;
                                timeInSeconds = timeInSeconds - (minutes * 60);
                                seconds = timeInSeconds;
                                diffTime=(hours <10 ? "0"+hours : hours)+":"+(minutes< 10 ? "0"+minutes : minutes)+":"+( seconds< 10 ? "0"+ seconds : seconds);
                            } catch (ParseException e) {
                                // A row that fails to parse is skipped. The sum continues with the
                                // next row, and diffTime keeps its last formatted value.
                                e.printStackTrace();
                            }
                        }
                        // Total running time for the window, taken from the last pass of the loop.
                        TvFromLastStopTotalTime.setText(diffTime);
                        // Stopped time is taken as the clock time of the day minus the total
                        // running time. For example, at 14:05 with "01:15:30" running, "14:5:0" −
                        // "01:15:30" = 12:49:30. hour and minute are those of the window's end,
                        // read in onCreate and again on each refresh.
                        try {
                            df=new SimpleDateFormat("HH:mm:ss");
                            date1=null;
                            date1 = df.parse(diffTime);
                            date2 = df.parse((hour+":"+minute+":"+"0"));
                            long diffMillis=date2.getTime()-date1.getTime();
                            timeInSeconds = (int) (diffMillis / 1000);
                            hours = timeInSeconds / 3600;
                            timeInSeconds = timeInSeconds - (hours * 3600);
                            minutes = timeInSeconds / 60;
                            timeInSeconds = timeInSeconds - (minutes * 60);
                            seconds = timeInSeconds;
                            diffTime=(hours <10 ? "0"+hours : hours)+":"+(minutes< 10 ? "0"+minutes : minutes)+":"+( seconds< 10 ? "0"+ seconds : seconds);
                            TvLastStopTotalTime.setText(diffTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            df=new SimpleDateFormat("HH:mm:ss");
                            date1=null;
                            // The last row alone gives the time since the last stop, which both
                            // views show. Example: 10:00:00–10:05:30 gives "00:05:30".
                            date1 = df.parse(RuningDataUs.get(RuningDataUs.size()-1).getTime1());
                            date2 = df.parse(RuningDataUs.get(RuningDataUs.size()-1).getTime2());
                            long diffMillis=date2.getTime()-date1.getTime();
                            timeInSeconds = (int) (diffMillis / 1000);
                            hours = timeInSeconds / 3600;
                            timeInSeconds = timeInSeconds - (hours * 3600);
                            minutes = timeInSeconds / 60;
                            timeInSeconds = timeInSeconds - (minutes * 60);
                            seconds = timeInSeconds;
                            diffTime=(hours <10 ? "0"+hours : hours)+":"+(minutes< 10 ? "0"+minutes : minutes)+":"+( seconds< 10 ? "0"+ seconds : seconds);
                            Log.d("Response totalhrs", String.valueOf(diffTime));
                            TvFromLastStopTime.setText(diffTime);
                            TvAtLastStopTime.setText(diffTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }else if (RuningDataUs.get(0).getResponse().equals("NO RECORD")){
                    }
                }
            }
            @Override
            public void onFailure(Call<ArrayList<ResObj>> call, Throwable t) {
                Log.e("Travel Response Erro",t.getMessage());
            }
        });

    }

    // for Alert
    public void getAlertData(String raj ){
        // Builds the window from the stored date and time fields rather than a fresh clock read.
        // It writes into the shared SWich_Date and STo_date, which the running-status request also
        // reads.
        SWich_Date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+"00:00";
        STo_date=selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+String.valueOf(hour)+":"+String.valueOf(minute);
        Call<List<ResObj>> call=userService.getAlertData(raj,SWich_Date,STo_date);
        call.enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                AlertData=response.body();
                if (AlertData==null||AlertData.isEmpty()){
                }else {
                    // With an "OK" first row, the counter shows the number of rows in the reply;
                    // any other first-row response shows "0". A null or empty body leaves the
                    // counter as it was.
                    if (AlertData.get(0).getResponse().equals("OK")){
                        String    SumAlert=String.valueOf(AlertData.size());
                        Alert_counter.setText(SumAlert);
                    }else Alert_counter.setText("0");
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Alert Response Error",t.getMessage());

            }
        });

    }
    // for today Alert Getting from sqlite databasce
    private void AlertData() {
        // Reads every stored alert and reverses the list in place, so TodayAlertList holds today's
        // alerts in the reverse of the order GetData returns.
        AllAlertSqliteList=sqliteDataBase.GetData();
        TodayAlertList=new ArrayList<>();
        Collections.reverse(AllAlertSqliteList);
        for (int i=0;i<AllAlertSqliteList.size();i++){
            Split=AllAlertSqliteList.get(i).getAlert_dateTime();
            // The date part is the text before the first space of the stored time. It has to match
            // formatter's zero-padded year-month-day exactly.
            Split= Split.split(" ")[0];
            // Today is recomputed on each pass but always from Today_date, so it is the same text
            // every time.
            Today=formatter.format(Today_date);
            if (Split.equals(Today)){
                // Each match is copied into a new AlertData with seven fields.
                alertData=new AlertData();
                alertData.setAsset_id(AllAlertSqliteList.get(i).getAsset_id());
                alertData.setAlert_address(  AllAlertSqliteList.get(i).getAlert_address());
                alertData.setAlert_dateTime(  AllAlertSqliteList.get(i).getAlert_dateTime());
                alertData.setAlrtType(  AllAlertSqliteList.get(i).getAlrtType());
                alertData.setAlert_lang(  AllAlertSqliteList.get(i).getAlert_lang());
                alertData.setAlet_lat(  AllAlertSqliteList.get(i).getAlet_lat());
                alertData.setVehicle_Name(  AllAlertSqliteList.get(i).getVehicle_Name());
                TodayAlertList.add(alertData);
            }
        }
        // Stored as text for BottomInliZ to put in the counter. An empty database gives "0".
        Total_Alert=String.valueOf(TodayAlertList.size());
        Log.d("In map Alert", Total_Alert);
    }
    // For Vehicle Lock
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, and the request code is not. A granted result reaches
        // the SEND_SMS check and shows a confirmation if that permission is held; a denied or
        // empty result shows the denial message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Permission Dissable", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Shows the lock dialog for the given SIM number. Yes sends one fixed text by SMS, no sends
     * another, and cancel only closes. Each send reports its outcome in a ViewDialog, and the
     * dialog closes afterwards.
     */
    private void CoustomDilog(final  String Mobile){
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.coustom_alert, null);
        final AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
        dialogView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.setView(dialogView);
        dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String SmsLoxk="TY123456 1";
                try {
                    // sendTextMessage throws IllegalArgumentException for an empty or null number,
                    // and a SecurityException without SEND_SMS. Either lands in the catch and is
                    // shown as text in an error dialog. No sent or delivery intents are passed, so
                    // success here means only that the send call returned.
                    SmsManager.getDefault().sendTextMessage(Mobile, null, SmsLoxk, null, null);
                    ViewDialog viewDialog = new ViewDialog();
                    viewDialog.showDialog(InMApPostion.this,"Your Vehicle Is Lock","icon");
                } catch (Exception e) {
                    ViewDialog viewDialog = new ViewDialog();
                    viewDialog.showDialog(InMApPostion.this,String.valueOf(e),"icon_cross");
                }
                // Closes after either outcome.
                confirmDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String SmsUNLoxk="DY123456 1";
                try {
                    // Same handling as the yes button, with the other fixed text.
                    SmsManager.getDefault().sendTextMessage(Mobile, null, SmsUNLoxk, null, null);
                    ViewDialog viewDialog = new ViewDialog();
                    viewDialog.showDialog(InMApPostion.this,"Your Vehicle Is UnLock","icon");
                } catch (Exception e) {
                    ViewDialog viewDialog = new ViewDialog();
                    viewDialog.showDialog(InMApPostion.this,String.valueOf(e),"icon_cross");
                }
                confirmDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
}
    /**
     * Inner class, so each instance belongs to this activity; showDialog still takes its Activity
     * as the dialog's context.
     */
    public class ViewDialog {
        /**
         * Shows a message dialog with its own button. Back and touches outside don't dismiss it,
         * so that button is the only way to close it. "icon_cross" picks the error image, and any
         * other status text picks the done image.
         */
        public  void showDialog(Activity activity, String str, String icon_status) {
            final Dialog dialog = new Dialog(activity);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.confrom_msg_alert);
            ImageView icon_done = dialog.findViewById(R.id.icon_done);
            if (icon_status.equals("icon_cross")) {
                icon_done .setImageResource(R.drawable.error_icon);
            }else {
                icon_done.setImageResource(R.drawable.msg_done);
            }
            TextView text_msg=dialog.findViewById(R.id.text_dialog);
            text_msg.setText(str);

            Button dialogButton = dialog.findViewById(R.id.btn_dialog);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
    @Override
    protected void onDestroy() {
        super .onDestroy();
        finish();
    }
}
