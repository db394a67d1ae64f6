/*
 * Shows one tracked asset on a Google map, with a bottom sheet of its live status, today's
 * distance and run/stop times, and an alert count. onCreate wires the views, reads the asset id
 * and marker mode from the launching intent, builds today's range from midnight to now, and starts
 * the travel-summary and run-status requests. The map's load callback then runs FristPostion,
 * which stores the first position and hands off to DataRetriving to draw the marker, the sheet and
 * a line back to that position. While the activity is resumed, doTheAutoRefresh repeats these
 * loads every 20 seconds; the Retrofit callbacks share results through fields, several of them
 * static, so a failed request leaves earlier values in place. The immobilize panel opens a dialog
 * that sends one of two fixed SMS texts to the asset's SIM number.
 */
package rentatec.unitrack_vtsII;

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

import rentatec.unitrack_com.AlertData;
import rentatec.unitrack_com.AlertFromSqlite;
import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InMApPostion extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Set by onMapReady and null before it; the spinner listener and the refresh check it before
     * use, while DataRetriving and FristPostion are reached only after it has been set.
     */
    GoogleMap mGoogleMap;
    NestedScrollView BottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Panel buttons whose click listeners are attached by BottomInliZ, so they do nothing until
     * the first position reply has been drawn.
     */
    LinearLayout btn_Driver, btn_Playback, btn_Alert, btn_Immolize;
    Toolbar toolbar;
    ImageView Img_Ignation, Img_Ac, Img_Fuel, Img_Power, Img_Gps, Img_Door;
    /**
     * Bottom-sheet text views: BottomInliZ fills address, speed, odometer, fuel and the alert
     * counter, TravelSumaryData the two distance views, and RuningStatus the four time views.
     */
    TextView Tv_Address, Tv_Speed, Tv_Adometer, Tv_Fuel, TvLastStopKm, TvLastStopTotalkm, TvAtLastStopTime, TvLastStopTotalTime, TvFromLastStopTime,
            TvFromLastStopTotalTime,Alert_counter;
    Spinner spinner;
    SupportMapFragment supportMapFragment;
    /**
     * Matching records from the latest DataRetriving reply; a new list is made at the start of
     * each call and every later read uses element 0.
     */
    ArrayList<ResObj> FetchData;
    /**
     * Latitude and longitude of the first position saved by FristPostion; they are written
     * together with first_Location and start the line that DataRetriving draws. Being static they
     * outlive this activity instance, but a new instance rewrites them because its first_Location
     * starts out null.
     */
    static Double Fris_lat;
    static Double Fris_Lng;
    static int StopTime;
    /**
     * Millisecond totals for RuningStatus; both are reset to 0 at the start of each non-empty
     * reply so a refresh does not add onto the previous one.
     */
    long SumTime, TotalTime;
    Date date1;
    /**
     * Bodies of the latest replies from the position, travel-summary, first-position and server
     * alert requests; each is replaced by its own callback.
     */
    List<ResObj> UserData, TripData, RefreshingData,AlertData;
    /**
     * Assetid comes from the intent extra "assets_id" and is sent with requests and used to pick
     * the matching record. Because it is static, an intent without extras leaves the value from an
     * earlier launch in place. Imge_src holds the asset's Label for the Playback screen.
     */
    static String Assetid,Imge_src;
    DateFormat df;
    /**
     * Scratch hh:mm:ss text reused by the three steps of RuningStatus; the second step parses what
     * the first step left in it.
     */
    static String diffTime;
    /**
     * Count of today's alerts in the local SQLite table, as text, set by AlertData and shown by
     * BottomInliZ.
     */
    String Total_Alert;
    /**
     * Scratch values for turning a millisecond span into hours, minutes and seconds in
     * RuningStatus.
     */
    int timeInSeconds, hours, minutes, seconds;
    Date date2, Today_date;
    List<String> categories;
    ArrayList<ResObj> RuningDataUs;
    /**
     * Marker mode from the intent extra "condition": 0 chooses the icon set from the reported
     * vehicle status, 1 to 5 force one set, and any other value draws no marker in DataRetriving.
     */
    int Condition;
    UserService userService;
    /**
     * Start and end of the request range, built as year-month-day 00:00 and year-month-day
     * hour:minute without zero padding, so hour 9 and minute 7 end the range at 9:7. raj holds the
     * user id read in onCreate.
     */
    String SWich_Date, STo_date, raj;
    /**
     * The "LoginSession" preferences give the user id, the "Map_Setting" ones the traffic-layer
     * choice read in onMapReady.
     */
    SharedPreferences sharedPreferences,sharedPreferences_trafic_layer;
    /**
     * Formats a day as yyyy-MM-dd, the form AlertData compares against the date part of each
     * stored alert.
     */
    Format formatter;
    Calendar calendar;
    /**
     * Calendar parts of the current moment; onCreate and every refresh pass rewrite them, and
     * getAlertData reuses them without reading the clock again.
     */
    int selectedMonth, selectedYear, selectedDate, minute, hour;
    /**
     * Created with the activity on the main thread, so the refresh runnables it posts run on that
     * thread and may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Degrees from first_Location to the current position, from Location.bearingTo, used as the
     * rotation of every marker DataRetriving draws.
     */
    float bearing;
    /**
     * first_Location is set by FristPostion and not replaced while it is non-null, so each refresh
     * measures the bearing from the first position, not from the previous refresh; second_Location
     * is rebuilt on each DataRetriving reply.
     */
    Location second_Location, first_Location;
    private static final int MY_PERMISSIONS_REQUEST_SEND_SMS = 111;
    /**
     * Mobile_Number is the SIM number of the matching record, stored by FristPostion and passed to
     * CoustomDilog; it stays null until a first-position reply contains the asset. Trafic holds
     * the traffic-layer preference.
     */
    static String Mobile_Number,Trafic;
    /**
     * Running and final distance totals in TravelSumaryData; SumKm is reset before each summing
     * loop and sum copies it after every row.
     */
    static  Double   sum,SumKm;
    SqliteDataBase sqliteDataBase;
    /**
     * Scratch strings for AlertData: the date part of one stored alert and today's date text.
     */
    static String Split,Today;
    /**
     * All stored alerts, reversed in place, and the subset dated today; both are rebuilt by each
     * AlertData call.
     */
    static List<AlertData> AllAlertSqliteList,TodayAlertList;
    AlertData alertData;
    Intent intent;

    /**
     * Runs the setup in an order the later steps depend on: views are looked up before anything
     * fills them, formatter and Today_date exist before AlertData uses them, and the range strings
     * and asset id are set before RuningStatus and TravelSumaryData send them. The map is
     * requested asynchronously, so mGoogleMap is still null when this method returns and nothing
     * here draws on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_map_postion);
        intent = getIntent();
        Bundle extras = intent.getExtras();
        BottomSheet = findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(BottomSheet);
        toolbar = findViewById(R.id.travelSummary_toolbar);
        // Initilis Iconic In pnel
        btn_Driver = findViewById(R.id.layout_driver);
        btn_Playback = findViewById(R.id.layout_playback);
        btn_Alert = findViewById(R.id.layout_alert);
        btn_Immolize = findViewById(R.id.layout_Immobilize);

        // Initilise Buttem Sheet Data
        Img_Ignation = findViewById(R.id.bottom_sheet_ignation);
        Img_Ac = findViewById(R.id.bottom_sheet_ac);
        Alert_counter = findViewById(R.id.alert_counter);
        Img_Fuel = findViewById(R.id.bottom_sheet_fuel);
        Img_Power = findViewById(R.id.bottom_sheet_power);
        Img_Gps = findViewById(R.id.bottom_sheet_gps);
        Img_Door = findViewById(R.id.bottom_sheet_door);
        Tv_Address = findViewById(R.id.bottom_sheet_address);
        Tv_Adometer = findViewById(R.id.bottom_sheet_odometer);
        Tv_Speed = findViewById(R.id.bottom_sheet_speed_km);
        Tv_Fuel = findViewById(R.id.bottom_sheet_fuel_leter);
        TvLastStopKm = findViewById(R.id.bottom_sheet_from_last_stop_km);
        TvLastStopTotalkm = findViewById(R.id.bottom_sheet_from_last_stop_total_km);
        TvAtLastStopTime = findViewById(R.id.bottom_sheet_at_last_stop_time);
        TvLastStopTotalTime = findViewById(R.id.bottom_sheet_at_last_stop_total_time);
        TvFromLastStopTime = findViewById(R.id.bottom_sheet_from_last_stop_time);
        TvFromLastStopTotalTime = findViewById(R.id.bottom_shhet_from_last_stop_total_time);
        spinner = findViewById(R.id.spn_maptype);
        userService = ApiUtils.getUserService();
        sharedPreferences = getSharedPreferences("LoginSession", MODE_PRIVATE);
        sharedPreferences_trafic_layer =getSharedPreferences("Map_Setting", MODE_PRIVATE);
        // Without a stored "User_id" every request goes out for the user id "demo_user".
        raj = sharedPreferences.getString("User_id", "demo_user");
        // Opens the local database helper that AlertData reads stored alerts from.
        sqliteDataBase = new SqliteDataBase(this,"UnitrackDatabase.db",null,1);
        // Today_date is fixed here; AlertData compares against it on every refresh, so it keeps
        // the day on which the activity was created.
        Today_date = new Date(System.currentTimeMillis());
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        SpiinerFun();
        // The local alert count is computed now but reaches the screen only when BottomInliZ runs
        // after the first position reply.
        AlertData();
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so 1 is added to give the calendar month used in the range
        // text.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // The range covers today from midnight up to the current minute; doTheAutoRefresh rebuilds
        // both strings the same way on every pass.
        SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00";
        STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + hour + ":" + minute;
        // The sheet stays hidden until a marker click calls BottomSheetBeha.
        bottomSheetBehavior.setState(
                BottomSheetBehavior.STATE_HIDDEN);
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().
                findFragmentById(R.id.item_map);
        // onMapReady is called later with the map; until then mGoogleMap is null.
        supportMapFragment.getMapAsync(this);
        // The id and the marker mode must be read before the two requests below, which send
        // Assetid. "condition" is unboxed to int, so a launching intent with extras has to supply
        // it.
        if (extras != null) {
            Assetid = (String) extras.get("assets_id");
            Condition =(int) extras.get("condition");
        }
        // Both first loads start here, before the map is ready, since neither touches the map.
        RuningStatus();
        TravelSumaryData(raj, Assetid, SWich_Date, STo_date);
        // The title stays "Processing..." until DataRetriving replaces it with the asset's person
        // field and adds the data time as the subtitle.
        toolbar.setTitle("Processing...");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back starts MainActivity and finishes this screen instead of returning through
                // the back stack.
                intent = new Intent(InMApPostion.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Stores the map, turns on zoom controls, applies the saved traffic-layer choice, hooks marker
     * clicks to the bottom sheet and defers the first drawing until the map has loaded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // "Traffic_Layer" defaults to disabled, as the Setting screen shows it. Any value other
        // than the two names leaves the traffic layer at the map's default.
        Trafic = sharedPreferences_trafic_layer.getString("Traffic_Layer", "TrafficLayerdDisable");
        if (Trafic.equals("TrafficLayerEnable")){
            mGoogleMap.setTrafficEnabled(true);
        }
        else if (Trafic.equals("TrafficLayerdDisable")){
            mGoogleMap.setTrafficEnabled(false);
        }
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                BottomSheetBeha();
                // Returning false keeps the map's default marker handling, which moves the camera
                // to the marker and opens its info window, in addition to toggling the sheet.
                return false;
            }
        });
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // The first marker draw waits for the map to finish loading, not just for the
                // GoogleMap object to become available. FristPostion stores the first fix and then
                // runs DataRetriving.
                FristPostion(raj);
            }
        });
    }
    /**
     * Toggles the sheet between expanded and collapsed and resizes the map fragment to match,
     * using heights read before the state changes. Expanding with a sheet height of 800, address
     * height 100 and spinner height 50 gives the map a height of 800 - 100 + 150 = 850 and a
     * bottom margin of 800 - 100 + 50 = 750; collapsing sets the margin back to 0 and the height
     * to MATCH_PARENT.
     */
    public void BottomSheetBeha() {
        int Tv_Address_height =Tv_Address.getHeight();
        int Spinner_height =spinner.getHeight();
        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().
                    getDefaultDisplay().
                    getMetrics(displayMetrics);
            // The sheet's height at the moment of the click drives both the map height and its
            // bottom margin.
            int height =BottomSheet.getHeight();
            ViewGroup.LayoutParams layoutParams = supportMapFragment.
                    getView().getLayoutParams();
            // The margin is set on the same LayoutParams object, and setLayoutParams then applies
            // height and margin together.
            layoutParams.height = height-Tv_Address_height+(Spinner_height*3);
            ((ViewGroup.MarginLayoutParams)supportMapFragment.getView().getLayoutParams()).bottomMargin =height-Tv_Address_height+Spinner_height;
            supportMapFragment.
                    getView().
                    setLayoutParams(layoutParams);
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ((ViewGroup.MarginLayoutParams)supportMapFragment.getView().getLayoutParams()).bottomMargin =0;
            supportMapFragment.
                    getView().
                    getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // Peek height is address plus spinner height, e.g. 100 + 50 = 150, so the collapsed sheet
        // keeps a 150-pixel strip in view.
        bottomSheetBehavior.setPeekHeight(Tv_Address_height+Spinner_height);
        // A new callback is set on each toggle; it acts only on the dragging state.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull final View bottomSheet, int newState) {
                // Dragging is not allowed: snap back to the expanded state
                if(newState == BottomSheetBehavior.STATE_DRAGGING){
                    // The state change is posted to the sheet's queue so it runs after the current
                    // state callback has returned rather than inside it.
                    bottomSheet.post(new Runnable() {
                        @Override
                        public void run() {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    });
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
        });
    }
    /**
     * Fills the sheet from element 0 of the list, which DataRetriving passes only after checking
     * it is not empty, and re-attaches the four panel click listeners. Every status getter must
     * return non-null text, since each is compared with equals.
     */
    public void BottomInliZ(List<ResObj> datas) {
        Tv_Address.setText(datas.get(0).getAddress());
        Tv_Speed.setText(datas.get(0).getSpeed() + " km/h");
        Tv_Adometer.setText(datas.get(0).getDigitmiage());
        Tv_Fuel.setText(datas.get(0).getLatestfuel());
        // Total_Alert is the local SQLite count from AlertData, not the server count that
        // getAlertData writes to the same view.
        Alert_counter.setText(Total_Alert);
        // Ignition, AC, power, fuel and door compare against lowercase "on" and "off", GPS against
        // uppercase "ON" and "OFF"; any other text selects the third image, which for the door is
        // the closed image as well.
        if (datas.get(0).getIgnition().equals("on")) {
            Img_Ignation.setImageResource(R.drawable.ing_on);
        } else if (datas.get(0).getIgnition().equals("off")) {
            Img_Ignation.setImageResource(R.drawable.dd_ign_red);
        } else {
            Img_Ignation.setImageResource(R.drawable.ign_off);
        }
        if (datas.get(0).getAc().equals("on")) {
            Img_Ac.setImageResource(R.drawable.ac_on);
        } else if (datas.get(0).getAc().equals("off")) {
            Img_Ac.setImageResource(R.drawable.ac_red);
        } else {
            Img_Ac.setImageResource(R.drawable.ac_off);
        }
        if (datas.get(0).getGps().equals("ON")) {
            Img_Gps.setImageResource(R.drawable.gps_on);
        } else if (datas.get(0).getGps().equals("OFF")) {
            Img_Gps.setImageResource(R.drawable.dd_gps_red);
        } else {
            Img_Gps.setImageResource(R.drawable.gps_off);
        }
        if (datas.get(0).getPower().equals("on")) {
            Img_Power.setImageResource(R.drawable.power_ful);
        } else if (datas.get(0).getPower().equals("off")) {
            Img_Power.setImageResource(R.drawable.dd_pwr_red);
        } else {
            Img_Power.setImageResource(R.drawable.powr_low);
        }
        if (datas.get(0).getFuel().equals("on")) {
            Img_Fuel.setImageResource(R.drawable.fuel_ful);
        } else if (datas.get(0).getFuel().equals("off")) {
            Img_Fuel.setImageResource(R.drawable.dd_fuel_red);
        } else {
            Img_Fuel.setImageResource(R.drawable.fuel_low);
        }
        if (datas.get(0).getDoor().equals("on")) {
            Img_Door.setImageResource(R.drawable.door_open);
        } else if (datas.get(0).getDoor().equals("off")) {
            Img_Door.setImageResource(R.drawable.door_close);
        } else {
            Img_Door.setImageResource(R.drawable.door_close);
        }
        // setOnClickListener replaces the previous listener, so calling this on every refresh
        // leaves one listener per button, each reading the static fields at click time.
        btn_Driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The driver button shows only this message, whatever Mobile_Number holds.
                Toast.makeText(InMApPostion.this, "No Available Mobile Number", Toast.LENGTH_SHORT).show();
            }
        });
        btn_Alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The alert screen is opened without extras, so it gets no asset id from here.
                Intent intent = new Intent(InMApPostion.this, AlertFromSqlite.class);
                startActivity(intent);
            }
        });
        btn_Playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InMApPostion.this, Playback.class);
                // Playback gets the asset id and Imge_src, which DataRetriving set to the asset's
                // Label just before calling this method.
                intent.putExtra("asset_id", Assetid);
                intent.putExtra("image_src",Imge_src);
                startActivity(intent);
            }
        });
        btn_Immolize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mobile_Number comes from the first-position reply; if that reply had no matching
                // asset it is null here, and the dialog's send then lands in its error path.
                CoustomDilog(Mobile_Number);
                Log.d("Mobile_Number" ,String.valueOf(Mobile_Number));
            }
        });
    }
    /**
     * Fetches all of the user's assets, keeps the ones whose Assetid matches this screen, and
     * redraws that asset's marker, the bottom sheet, the camera and a line from the first known
     * position. Every use after the loop reads FetchData.get(0); a response without the current
     * Assetid only shows "No Data Availble".
     */
    public void DataRetriving(String raj_par) {
        // A fresh list per call, so matches from an earlier refresh are not carried into this one.
        FetchData = new ArrayList<ResObj>();
        userService.getUsers(raj_par).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                UserData = response.body();
                if (UserData != null && !UserData.isEmpty()) {
                    if (UserData.size() != 0) {
                        for (int i = 0; i < UserData.size(); i++) {
                            // Only the listed fields are copied into the new ResObj; other values
                            // in the reply, such as the SIM number, are not kept in FetchData. If
                            // the reply holds several records with this id, all are added but only
                            // the first is drawn.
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
                            // clear runs once per record in the reply, whether or not it matched,
                            // so by the end of the loop the previous marker and line are gone; if
                            // nothing matched, the map stays empty behind the toast.
                            mGoogleMap.clear();
                        }
                        if (FetchData.isEmpty()) {
                            Toast.makeText(InMApPostion.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // No first fix yet (its reply failed or lacked this asset): nothing to draw
                        // from. The refresh asks FristPostion for it again.
                        if (first_Location == null) return;
                        // The bearing goes from the position saved by FristPostion to the current
                        // position. first_Location must already be set by that callback, or this
                        // call has no origin to measure from.
                        second_Location = new Location("");
                        // Latitude and longitude arrive as text and are parsed with
                        // Double.valueOf, which throws NumberFormatException on text that is not a
                        // number.
                        second_Location.setLongitude(Double.valueOf(FetchData.get(0).getLang()));
                        second_Location.setLatitude(Double.valueOf(FetchData.get(0).getLat()));
                        bearing = first_Location.bearingTo(second_Location);
                        // Condition picks the icon set, named here by drawable suffix: 1 the _idle
                        // set, 2 _stop, 3 _nodata, 4 one inactive image, 5 the set built from
                        // marker_green and the map_ running drawables, and 0 defers to
                        // Vehicle_Status, where "0" is _nodata, "1" _stop, "2" _idle and "3" the
                        // running set. Within a set the icon code "0" to "5" picks the vehicle
                        // image, e.g. Condition 0, status "1" and icon "2" draws bus_stop. An
                        // unmatched code draws no marker, but the sheet, camera and line still
                        // update.
                        switch (Condition){
                            case 0:
                                switch (FetchData.get(0).getVehicle_Status()) {
                                    case "0":
                                         if (FetchData.get(0).getIcon().equals("0")) {
                                            // Each marker is centred on the position with anchor
                                            // 0.5, 0.5, rotated by bearing and flat, so it lies on
                                            // the map surface and turns with it when the map is
                                            // rotated.
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.car_nodata)));
                                        } else if(FetchData.get(0).getIcon().equals("1")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.tankertruck_nodata)));
                                        }  else if(FetchData.get(0).getIcon().equals("2")){
                                             Marker marker = mGoogleMap.
                                                     addMarker(new MarkerOptions()
                                                             .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                             .anchor(0.5f, 0.5f)
                                                             .rotation(bearing)
                                                             .flat(true)
                                                             .icon(BitmapDescriptorFactory.
                                                                     fromResource(R.drawable.bus_nodata)));
                                         }   else if(FetchData.get(0).getIcon().equals("3")){
                                             Marker marker = mGoogleMap.
                                                     addMarker(new MarkerOptions()
                                                             .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                             .anchor(0.5f, 0.5f)
                                                             .rotation(bearing)
                                                             .flat(true)
                                                             .icon(BitmapDescriptorFactory.
                                                                     fromResource(R.drawable.bike_nodata)));

                                         }   else if(FetchData.get(0).getIcon().equals("4")){
                                             Marker marker = mGoogleMap.
                                                     addMarker(new MarkerOptions()
                                                             .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                             .anchor(0.5f, 0.5f)
                                                             .rotation(bearing)
                                                             .flat(true)
                                                             .icon(BitmapDescriptorFactory.
                                                                     fromResource(R.drawable.sailingship_nodata)));

                                         }   else if(FetchData.get(0).getIcon().equals("5")){
                                             Marker marker = mGoogleMap.
                                                     addMarker(new MarkerOptions()
                                                             .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                             .anchor(0.5f, 0.5f)
                                                             .rotation(bearing)
                                                             .flat(true)
                                                             .icon(BitmapDescriptorFactory.
                                                                     fromResource(R.drawable.airambulance_nodata)));
                                         }
                                        break;
                                    case "1":
                                        if (FetchData.get(0).getIcon().equals("0")) {
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.car_stop)));
                                        } else if(FetchData.get(0).getIcon().equals("1")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.tankertruck_stop)));
                                        }  else if(FetchData.get(0).getIcon().equals("2")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.bus_stop)));
                                        }   else if(FetchData.get(0).getIcon().equals("3")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.bike_stop)));

                                        }   else if(FetchData.get(0).getIcon().equals("4")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.sailingship_stop)));

                                        }   else if(FetchData.get(0).getIcon().equals("5")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.airambulance_stop)));
                                        }


                                        break;
                                    case "2":
                                        if (FetchData.get(0).getIcon().equals("0")) {
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.car_idle)));
                                        } else if(FetchData.get(0).getIcon().equals("1")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.tankertruck_idle)));
                                        }  else if(FetchData.get(0).getIcon().equals("2")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.bus_idle)));
                                        }   else if(FetchData.get(0).getIcon().equals("3")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.bike_idle)));

                                        }   else if(FetchData.get(0).getIcon().equals("4")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.sailingship_idle)));

                                        }   else if(FetchData.get(0).getIcon().equals("5")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.airambulance_idle)));
                                        }
                                        break;
                                    case "3":
                                        if (FetchData.get(0).getIcon().equals("0")) {
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource( R.drawable.marker_green)));
                                        } else if(FetchData.get(0).getIcon().equals("1")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.map_truck_running)));
                                        }  else if(FetchData.get(0).getIcon().equals("2")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.map_bus_running)));
                                        }   else if(FetchData.get(0).getIcon().equals("3")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.map_bike_running)));

                                        }   else if(FetchData.get(0).getIcon().equals("4")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.map_cargoship_nodata)));

                                        }   else if(FetchData.get(0).getIcon().equals("5")){
                                            Marker marker = mGoogleMap.
                                                    addMarker(new MarkerOptions()
                                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                            .anchor(0.5f, 0.5f)
                                                            .rotation(bearing)
                                                            .flat(true)
                                                            .icon(BitmapDescriptorFactory.
                                                                    fromResource(R.drawable.map_airambulance_running)));
                                        }
                                        break;
                                }
                                break;
                            case 1:
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.car_idle)));
                                } else if(FetchData.get(0).getIcon().equals("1")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.tankertruck_idle)));
                                }  else if(FetchData.get(0).getIcon().equals("2")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.bus_idle)));
                                }   else if(FetchData.get(0).getIcon().equals("3")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.bike_idle)));

                                }   else if(FetchData.get(0).getIcon().equals("4")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.sailingship_idle)));

                                }   else if(FetchData.get(0).getIcon().equals("5")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.airambulance_idle)));
                                }
                                break;
                            case 2:
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.car_stop)));
                                } else if(FetchData.get(0).getIcon().equals("1")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.tankertruck_stop)));
                                }  else if(FetchData.get(0).getIcon().equals("2")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.bus_stop)));
                                }   else if(FetchData.get(0).getIcon().equals("3")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.bike_stop)));

                                }   else if(FetchData.get(0).getIcon().equals("4")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.sailingship_stop)));

                                }   else if(FetchData.get(0).getIcon().equals("5")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.airambulance_stop)));
                                }
                                break;
                            case 3:
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.car_nodata)));
                                } else if(FetchData.get(0).getIcon().equals("1")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.tankertruck_nodata)));
                                }  else if(FetchData.get(0).getIcon().equals("2")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.bus_nodata)));
                                }   else if(FetchData.get(0).getIcon().equals("3")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.bike_nodata)));

                                }   else if(FetchData.get(0).getIcon().equals("4")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.sailingship_nodata)));

                                }   else if(FetchData.get(0).getIcon().equals("5")){
                                    Marker marker = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.airambulance_nodata)));
                                }
                                break;
                            case 4:
                                // Mode 4 ignores the icon code and draws the same inactive image
                                // for every asset type.
                                Marker marker = mGoogleMap.
                                        addMarker(new MarkerOptions()
                                                .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                .anchor(0.5f, 0.5f)
                                                .rotation(bearing)
                                                .flat(true)
                                                .icon(BitmapDescriptorFactory.
                                                        fromResource(R.drawable.map_tankertruck_inactive)));
                                break;
                            case 5:
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    Marker marker_1 = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource( R.drawable.marker_green)));
                                } else if(FetchData.get(0).getIcon().equals("1")){
                                    Marker marker_1 = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.map_truck_running)));
                                }  else if(FetchData.get(0).getIcon().equals("2")){
                                    Marker marker_1 = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.map_bus_running)));
                                }   else if(FetchData.get(0).getIcon().equals("3")){
                                    Marker marker_1 = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.map_bike_running)));

                                }   else if(FetchData.get(0).getIcon().equals("4")){
                                    Marker marker_1 = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.map_cargoship_nodata)));

                                }   else if(FetchData.get(0).getIcon().equals("5")){
                                    Marker marker_1 = mGoogleMap.
                                            addMarker(new MarkerOptions()
                                                    .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                                    .anchor(0.5f, 0.5f)
                                                    .rotation(bearing)
                                                    .flat(true)
                                                    .icon(BitmapDescriptorFactory.
                                                            fromResource(R.drawable.map_airambulance_running)));
                                }
                                break;

                        }
                        // Imge_src takes the Label, which the Playback button later passes as
                        // "image_src".
                        Imge_src = FetchData.get(0).getLabel();
                        BottomInliZ(FetchData);
                        LatLng latLng = new LatLng(Double.valueOf(FetchData.get(0).
                                getLat()), Double.valueOf(FetchData.get(0).getLang()));
                        // newLatLng keeps the current zoom, which FristPostion set to 15 on the
                        // first position.
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        toolbar.setTitle(FetchData.get(0).getPerson());
                        toolbar.setSubtitle(FetchData.get(0).getDataTime());
                        toolbar.setSubtitleTextColor(Color.WHITE);
                        // The line has just two points, the stored first position and the current
                        // one, so it is a straight segment, not the driven path; since the map was
                        // cleared above, one segment exists at a time. Example: a first position
                        // of 10.0, 20.0 and a current one of 10.1, 20.0 give a 5-pixel blue
                        // segment running north.
                        mGoogleMap.addPolyline(new PolylineOptions().add(
                                new LatLng(Fris_lat, Fris_Lng),
                                new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang()))
                        ).width(5).color(Color.BLUE));
                    }else {
                        Toast.makeText(InMApPostion.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // A failed request only logs; the previous marker, sheet and line stay on screen.
                Log.e("In Map Data Re", t.getMessage());
            }
        });
    }
    /**
     * Reloads position, travel summary, run status and the SQLite alert count every 20000 ms (20
     * s), for today up to now. It then schedules itself again; onPause removes the next pass.
     * Until the first position is stored, the position load goes through FristPostion, and only
     * once the map has been handed over.
     */
    private void doTheAutoRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new Calendar per pass moves the range end to the current minute and, once the
                // day changes, moves the start to the new day's midnight.
                calendar = Calendar.getInstance();
                selectedDate = calendar.get(Calendar.DATE);
                selectedMonth = calendar.get(Calendar.MONTH) + 1;
                selectedYear = calendar.get(Calendar.YEAR);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00";
                STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + hour + ":" + minute;
                if (first_Location != null) DataRetriving(raj); else if (mGoogleMap != null) FristPostion(raj);
                // The other three loads run on every pass whether or not the position reply has
                // arrived; AlertData recounts local alerts, but the new count is shown only when
                // the next position reply reaches BottomInliZ.
                TravelSumaryData(raj,Assetid, SWich_Date, STo_date);
                RuningStatus();
                AlertData();
                // Each pass schedules the next one right after starting its requests, so passes
                // stay 20 seconds apart regardless of when the replies return.
                doTheAutoRefresh();
            }
        }, 20000);
    }

    @Override
    protected void onResume() {
        // Each resume starts the 20-second chain that the last pause stopped.
        doTheAutoRefresh();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // removeCallbacksAndMessages(null) drops every pending runnable on this handler, ending
        // the chain; requests already enqueued are not cancelled and their callbacks still update
        // the views.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }
    /**
     * Requests all of the user's assets, and for each record with this Assetid saves its position
     * as Fris_lat, Fris_Lng and first_Location, keeps its SIM number and centres the camera at
     * zoom 15; with several matches the last one wins. DataRetriving is then called even when the
     * body is null, empty or without a match, but not when the request fails, in which case the
     * refresh calls FristPostion again because first_Location is still null.
     */
    public void FristPostion(String raj) {
        userService.getUsers(raj).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                RefreshingData = response.body();

                if (RefreshingData != null && !RefreshingData.isEmpty()) {
                    if (RefreshingData.size() != 0) {
                        for (int i = 0; i < RefreshingData.size(); i++) {
                            if (RefreshingData.get(i).getAssetid().equals(Assetid)) {
                                // Both coordinates are parsed from text; a non-numeric value
                                // throws before first_Location is set.
                                Fris_lat = Double.valueOf(RefreshingData.get(i).getLat());
                                Fris_Lng = Double.valueOf(RefreshingData.get(i).getLang());
                                Mobile_Number=RefreshingData.get(i).getSimnum();
                                first_Location = new Location("");
                                first_Location.setLatitude(Fris_lat);
                                first_Location.setLongitude(Fris_Lng);
                                LatLng latLng = new LatLng(Fris_lat, Fris_Lng);
                                // This needs mGoogleMap to be set already: FristPostion runs from
                                // onMapLoaded, or from the refresh once onMapReady has set it.
                                mGoogleMap.moveCamera(CameraUpdateFactory.
                                        newLatLngZoom(latLng, 15));

                            }


                        }
                    } else {
                        Toast.makeText(InMApPostion.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                    }

                }
                // Calling DataRetriving from inside this callback means the first drawing starts
                // only after the first position has been stored.
                DataRetriving(raj);
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Response Erro", t.getMessage());
            }
        });
    }
    /**
     * Fills the map-type spinner with four labels and switches the map type when one is chosen.
     * The labels serve both as display text and as the keys the selection switch compares, so
     * renaming one means changing both places.
     */
    private void SpiinerFun() {
        categories = new ArrayList<String>();
        categories.add("Normal");
        categories.add("Hybrid");
        categories.add("Setelite");
        categories.add("Terrain");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // convertView is replaced by null, so each dropdown row is built fresh instead of
                // reusing a row that was colored for another position.
                View view = super.getDropDownView(position, null, parent);

                // Background colors follow list position, so positions 0 to 3 must stay in the
                // same order as the labels above.
                if (position == 0) {
                    view.setBackgroundColor(Color.parseColor("#2a52be"));
                }
                if (position == 1) {
                    view.setBackgroundColor(Color.parseColor("#c63e38"));
                }
                if (position == 2) {
                    view.setBackgroundColor(Color.parseColor("#38c65b"));
                }
                if (position == 3) {
                    view.setBackgroundColor(Color.parseColor("#fecd00"));
                }

                return view;
            }
        };
        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = adapterView.getItemAtPosition(i).toString();
                // The first selection can come before onMapReady; the map starts out Normal anyway.
                if (mGoogleMap == null) return;
                // A label with no matching case leaves the map type unchanged.
                switch (item) {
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
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }
    /**
     * Requests the travel-summary rows for the user, asset and range, and when the first row's
     * Response is "OK" shows the sum of every row's TotalKm and, separately, the last row's
     * TotalKm. Any other response, or a null or empty body, leaves both views as they were. Only
     * the first row's Response is checked; after that every row is treated as a distance row.
     */
    private void TravelSumaryData(final String raj_par, final String Assetid_par, String SWich_Date, String STo_date)
    {
        userService.getTraverlSumry(raj_par, Assetid_par, SWich_Date, STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                TripData = response.body();
                if (TripData != null && !TripData.isEmpty()) {
                    if (TripData.get(0).getResponse().equals("OK")) {
                        // SumKm restarts at zero on each response so refreshes do not add to the
                        // previous sum. For example TotalKm values "12.5" and "7.25" display as
                        // "19.75 Km".
                        SumKm = 0.0;
                        for (int i = 0; i < TripData.size(); i++) {
                            // Double.parseDouble throws on null or non-numeric text, which ends
                            // the callback before either view is set.
                            Double km = Double.parseDouble(TripData.get(i).getTotalKm());
                            SumKm += km;
                            sum = SumKm;
                        }
                        // Concatenation uses Double's text form, so whole sums still show a
                        // decimal, e.g. rows "12" and "8" show "20.0 Km".
                        TvLastStopTotalkm.setText(sum + " Km");
                        // The last row's TotalKm is shown as received, without parsing or
                        // rounding.
                        TvLastStopKm.setText(TripData.get(TripData.size() - 1).getTotalKm() + " Km");
                    }
                    Log.d("TravelSumery", "Refresh");
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Travel Response Erro", t.getMessage());

            }
        });
    }
    /**
     * Loads the run/stop records for the day's range and fills three time views: the total of all
     * record spans, the current time minus that total, and the last record's own span. Each
     * record's Time1 and Time2 are parsed with "HH:mm:ss" in the same way, so only their
     * difference matters. The loop skips a record that fails to parse and keeps the total of the
     * others.
     */
    private void RuningStatus() {
        RuningDataUs = new ArrayList<ResObj>();
        // This request sends the range and Assetid but no user id, unlike the travel summary.
        userService.getRuningStatus(SWich_Date, STo_date, Assetid).enqueue(new Callback<ArrayList<ResObj>>() {
            @Override
            public void onResponse(Call<ArrayList<ResObj>> call, Response<ArrayList<ResObj>> response) {
                RuningDataUs = response.body();
                if (RuningDataUs != null && !RuningDataUs.isEmpty()) {
                    // Both totals restart here so each reply is summed on its own.
                    SumTime = 0;
                    TotalTime = 0;
                    if (RuningDataUs.get(0).getResponse().equals("OK")) {
                        StopTime = 0;
                        for (int i = 0; i < RuningDataUs.size(); i++) {
                            try {
                                df = new SimpleDateFormat("HH:mm:ss");
                                date1 = null;
                                // Both times are parsed with the same pattern on the same base
                                // day, so their difference is the span in milliseconds; a span
                                // whose Time2 is earlier than Time1 is negative and lowers the
                                // total.
                                date1 = df.parse(RuningDataUs.get(i).getTime1());
                                date2 = df.parse(RuningDataUs.get(i).getTime2());
                                long difference = date2.getTime() - date1.getTime();
                                SumTime = SumTime + difference;
                                TotalTime = SumTime;
                                // Worked example: a total of 5,025,000 ms is 5025 s, giving 1 hour
                                // with 1425 s left, then 23 minutes and 45 seconds, shown as
                                // "01:23:45".
                                timeInSeconds = (int) (TotalTime / 1000);
                                hours = timeInSeconds / 3600;
                                timeInSeconds = timeInSeconds - (hours * 3600);
                                minutes = timeInSeconds / 60;
                                timeInSeconds = timeInSeconds - (minutes * 60);
                                seconds = timeInSeconds;
                                // Values under 10 get a leading zero; hours are not wrapped at 24,
                                // so a total of 25 hours shows "25:00:00".
                                diffTime = ((hours < 10 ? "0" + hours : hours)
                                        + ":" + (minutes < 10 ? "0" + minutes : minutes)
                                        + ":" + (seconds < 10 ? "0" + seconds : seconds));

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // The text is the total after the last parsed row; if no row parsed,
                        // diffTime still holds what an earlier call left in it.
                        TvFromLastStopTotalTime.setText(diffTime);
                        try {
                            df = new SimpleDateFormat("HH:mm:ss");
                            date1 = null;
                            date1 = df.parse(diffTime);
                            // hour and minute are those of the range's end, read in onCreate and
                            // again on every refresh.
                            date2 = df.parse(hour + ":" + minute + ":" + "0");
                            long difference = date2.getTime() - date1.getTime();
                            timeInSeconds = (int) (difference / 1000);
                            hours = timeInSeconds / 3600;
                            timeInSeconds = timeInSeconds - (hours * 3600);
                            minutes = timeInSeconds / 60;
                            timeInSeconds = timeInSeconds - (minutes * 60);
                            seconds = timeInSeconds;
                            diffTime = ((hours < 10 ? "0" + hours : hours)
                                    + ":" + (minutes < 10 ? "0" + minutes : minutes)
                                    + ":" + (seconds < 10 ? "0" + seconds : seconds));
                            TvLastStopTotalTime.setText(diffTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        try {
                            df = new SimpleDateFormat("HH:mm:ss");
                            date1 = null;
                            // The last record's own span goes to both views, e.g. Time1 10:00:00
                            // and Time2 10:45:30 give "00:45:30".
                            date1 = df.parse(RuningDataUs.get(RuningDataUs.size() - 1).getTime1());
                            date2 = df.parse(RuningDataUs.get(RuningDataUs.size() - 1).getTime2());
                            long difference = date2.getTime() - date1.getTime();
                            timeInSeconds = (int) (difference / 1000);
                            hours = timeInSeconds / 3600;
                            timeInSeconds = timeInSeconds - (hours * 3600);
                            minutes=timeInSeconds/60;
                            timeInSeconds=timeInSeconds-(minutes*60);
                            seconds=timeInSeconds;
                            diffTime = ((hours < 10 ? "0" + hours : hours)
                                    + ":" + (minutes < 10 ? "0" + minutes : minutes)
                                    + ":" + (seconds < 10 ? "0" + seconds : seconds));
                            Log.d("Response totalhrs", String.valueOf(diffTime));
                            TvFromLastStopTime.setText(diffTime);
                            TvAtLastStopTime.setText(diffTime);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                    } else {
                        RuningDataUs.get(0).getResponse().equals("NO RECORD");
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ResObj>> call, Throwable t) {
                Log.e("Travel Response Erro", t.getMessage());
            }
        });
    }


    /**
     * Builds today's range again from the fields read in onCreate or by the last refresh and
     * shows the server alert count. That count is the list size when the first element's Response
     * is "OK", and "0" for any other response. A null or empty body leaves the counter unchanged.
     */
    public void getAlertData(String Raj_par)
    {
        SWich_Date=selectedYear + "-" + selectedMonth + "-" + selectedDate + " " +"00:00";
        STo_date=selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + String.valueOf(hour) + ":" +String.valueOf(minute);
        // The request carries the user id and range but no asset id, so the count is not limited
        // to this asset.
        userService.getAlertData(Raj_par,SWich_Date,STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
               AlertData=response.body();
               if (AlertData != null && !AlertData.isEmpty()) {
                   if (AlertData.get(0).getResponse().equals("OK")) {
                       String count = String.valueOf(AlertData.size());
                       Alert_counter.setText(count);
                   }
                   else
                       Alert_counter.setText("0");
               }

            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Alert Response Error", t.getMessage());
            }
        });
    }
    /**
     * Counts today's locally stored alerts for every asset, with no asset filter: it reads every
     * row through GetData, reverses that list in place, and copies each row whose date part equals
     * today into TodayAlertList, which ends up in the reverse of GetData's order. The count, as
     * text, goes to Total_Alert and reaches the screen when BottomInliZ next runs.
     */
    private void AlertData(){
        AllAlertSqliteList = sqliteDataBase.GetData();
        TodayAlertList = new ArrayList<>();
        Collections.reverse(AllAlertSqliteList);
        for (int i=0;i<AllAlertSqliteList.size();i++) {
            Split=AllAlertSqliteList.get(i).getAlert_dateTime();
            // The date part is the text before the first space, or the whole value if it has none;
            // it matches only in the same zero-padded yyyy-MM-dd form, so a month stored as 3
            // instead of 03 never counts.
            Split = Split.split(" ")[0];
            // Today_date does not change inside this method, so this gives the same text on every
            // pass of the loop.
            Today=formatter.format(Today_date);
            if (Split.equals(Today)){
                // Each match is copied into a new AlertData object with the seven fields set
                // below.
                alertData=new AlertData();
                alertData.setAsset_id(AllAlertSqliteList.get(i).getAsset_id());
                alertData.setAlert_address(AllAlertSqliteList.get(i).getAlert_address());
                alertData.setAlert_dateTime(AllAlertSqliteList.get(i).getAlert_dateTime());
                alertData.setAlrtType(AllAlertSqliteList.get(i).getAlrtType());
                alertData.setAlert_lang(AllAlertSqliteList.get(i).getAlert_lang());
                alertData.setAlet_lat(AllAlertSqliteList.get(i).getAlet_lat());
                alertData.setVehicle_Name(AllAlertSqliteList.get(i).getVehicle_Name());
                TodayAlertList.add(alertData);
            }
        }
        Total_Alert =  String.valueOf(TodayAlertList.size());
        Log.d("In map Alert",Total_Alert);
    }
    /**
     * Shows a toast from the first grant result for any request code: "Permission Granted" only
     * when that result is granted and SEND_SMS is also granted now, nothing when the result is
     * granted but SEND_SMS is not, and "Permission Dissable" when the result is denied or the
     * arrays are empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(this, "Permission Dissable", Toast.LENGTH_SHORT).show();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Opens the immobilize dialog inflated from coustom_alert. Its yes and no buttons each send
     * one fixed text by SMS to Mobile and report the outcome in a ViewDialog, while cancel only
     * closes it; yes and no dismiss the dialog after the report is shown, whether the send
     * succeeded or threw.
     */
    private void CoustomDilog(final String Mobile) {
        LayoutInflater li = LayoutInflater.from(InMApPostion.this);
        final View coustom_dialog = li.inflate(R.layout.coustom_alert, null);
        final AlertDialog confirmDialog = new AlertDialog.Builder(InMApPostion.this).create();
        coustom_dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        confirmDialog.setView(coustom_dialog);
        (coustom_dialog.findViewById(R.id.btn_yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // No sent or delivery intents are passed, so the success dialog means only
                    // that sendTextMessage returned, not that the message went out or arrived. A
                    // missing SEND_SMS permission or a null or empty Mobile makes it throw, and
                    // the catch shows the exception's text with the error icon.
                    SmsManager.getDefault().sendTextMessage(Mobile, null, "TY123456 1", null, null);
                    new ViewDialog().showDialog(InMApPostion.this, "Your Vehicle Is Lock", "icon");
                }
                catch (Exception e){
                    new ViewDialog().showDialog(InMApPostion.this, String.valueOf(e),"icon_cross" );
                }
                confirmDialog.dismiss();
            }
        });
        (coustom_dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same handling as the yes button, with the other fixed text and the unlock
                    // message.
                    SmsManager.getDefault().sendTextMessage(Mobile, null, "DY123456 1", null, null);
                    new ViewDialog().showDialog(InMApPostion.this, "Your Vehicle Is UnLock", "icon");
                }
                catch (Exception e){
                    new ViewDialog().showDialog(InMApPostion.this, String.valueOf(e),"icon_cross" );
                }
                confirmDialog.dismiss();
            }
        });
        (coustom_dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    /**
     * Shows a titleless, non-cancelable dialog with a message and an icon; status "icon_cross"
     * selects the error image and any other text the done image. Because it cannot be cancelled,
     * the back key and outside touches leave it open, and only its button dismisses it; each call
     * builds a new dialog.
     */
    public class ViewDialog {
        public void showDialog(Activity activity, String msg, String icon_status){
            final Dialog dialog = new Dialog(activity);
            // The no-title feature must be requested before setContentView, which is why it comes
            // first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.confrom_msg_alert);
            ImageView icon_done=dialog.findViewById(R.id.icon_done);
            if (icon_status.equals("icon_cross")){
                icon_done.setImageResource(R.drawable.error_icon);
            }else {
                icon_done.setImageResource(R.drawable.msg_done);

            }
            TextView text = dialog.findViewById(R.id.text_dialog);
            text.setText(msg);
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

}
