/*
 * Shows one tracked asset, chosen by the "asset_id" intent extra, on a Google map, with a bottom
 * sheet of its latest readings, today's distance and running-time totals, and a count of today's
 * alerts. onCreate reads the user id, builds a range from midnight to the current minute, asks for
 * the map, and starts the status, travel-summary and alert requests, which fill only text views.
 * Once the map has loaded, FristPostion stores the first fix and moves the camera there, then
 * calls DataRetriving, which redraws the marker, the line from that first fix and the sheet
 * contents. doTheAutoRefresh repeats every request every 30 s between onResume and onPause. The
 * methods pass data through shared fields: the date range, hour and minute, the first fix, and
 * scratch values reused by each time calculation.
 */
package rentatec.unitrack_vtsII;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rentatec.unitrack_com.ResObj;
import rentatec.unitrack_com.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map-ready callbacks come through OnMapReadyCallback, and all network replies arrive through
 * Retrofit callbacks, which Retrofit on Android delivers on the main thread, so each handler
 * updates views directly.
 */
public class StatusItemList extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Degrees from the first fix to the latest position, computed in DataRetriving and used as the
     * rotation of whichever marker it adds.
     */
    float bearing;
    UserService userService;
    /**
     * Whole reply of the getUsers request made by DataRetriving; it lists rows for every asset of
     * the user, not just this one.
     */
    List<ResObj> ListData;
    List<ResObj> TripData;
    /**
     * Reply of the getUsers request made by FristPostion, read only to find this asset's starting
     * coordinates.
     */
    List<ResObj> RefreshingData;
    /**
     * Copies of the rows in ListData whose asset id matches AssetId; a new list is made on each
     * DataRetriving call and only index 0 is drawn.
     */
    ArrayList<ResObj> FetchData;
    /**
     * Rows of the running-status reply, each carrying a Time1 and Time2 clock time that
     * RuningStatus turns into durations.
     */
    ArrayList<ResObj> RuningDataUs;
    /**
     * User id read from the "LoginSession" preferences, "guest" when absent; sent with the
     * position, travel-summary and alert requests.
     */
    static String raj;
    static String CurretTime ;
    /**
     * Static, so when the intent has no extras the value left by an earlier instance of this
     * activity is the one used.
     */
    static String AssetId;
    /**
     * The first handle points at "LoginSession", the second at "Map_Setting", which holds the
     * traffic-layer choice read in onMapReady.
     */
    SharedPreferences sharedPreferences, sharedPreferences_trafic_layer;
    TextView Tv_Address, Tv_Speed, Tv_Adometer, Tv_Fuel, TvLastStopKm, TvLastStopTotalkm, TvAtLastStopTime,
            TvLastStopTotalTime, TvFromLastStopTime, TvFromLastStopTotalTime,Alert_Counter;
    NestedScrollView BottomSheet;
    BottomSheetBehavior bottomSheetBehavior;
    SupportMapFragment supportMapFragment;
    /**
     * Null until onMapReady runs; the spinner listener and the refresh check it before touching
     * the map.
     */
    GoogleMap mgoogleMap;
    Spinner spinner;
    Toolbar toolbar;
    Calendar calendar;
    List<String> categories;
    ImageView Img_Ignation, Img_Ac, Img_Fuel, Img_Power, Img_Gps, Img_Door;
    /**
     * first_Location is the start point from FristPostion and second_Location is the latest point;
     * the bearing runs from the first to the second.
     */
    Location first_Location, second_Location;
    /**
     * Coordinates of the first fix from FristPostion; DataRetriving uses them as the fixed start
     * of the blue line.
     */
    static Double Fris_lat, Fris_Lng;
    /**
     * SumKm is reset and summed over the travel-summary rows, and sum mirrors it for display.
     */
    static Double SumKm, sum;
    /**
     * Scratch string reused for three formatted durations in RuningStatus; each one is written to
     * its views before the next overwrites it.
     */
    static String diffTime;
    /**
     * Running total in milliseconds of Time2 minus Time1 over the status rows; reset on each
     * reply.
     */
    long SumTime;
    /**
     * Range strings in the form year-month-day hour:minute with no zero padding, e.g. month 3, day
     * 7, hour 9, minute 5 give "...-3-7 9:5"; SWich_Date always ends at "00:00".
     */
    String SWich_Date, STo_date;
    LinearLayout btn_Driver, btn_Playback, btn_Alert;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper, the main
     * thread, and the refresh runs there.
     */
    Handler handler = new Handler();
    /**
     * selectedDate, selectedMonth, selectedYear, hour and minute describe the current range end;
     * hours, minutes, seconds and timeInSeconds are scratch for RuningStatus.
     */
    int selectedDate, selectedMonth, selectedYear, hour, minute, hours, minutes, seconds, timeInSeconds;
    DateFormat df;
    Date date1, date2;
    long TotalTime;
    List<ResObj> AlertData;
    static int StopTime;
    static String Trafic;
    /**
     * Sent to Playback as "image_src"; DataRetriving first stores the vehicle status here, then
     * replaces it with the label before the buttons are wired.
     */
    static String Marker_icon;

    /**
     * Builds the screen, reads the user and asset ids, and fires the three requests that need no
     * map; the marker and line wait for onMapReady and the map's load callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_item_list);

        sharedPreferences = getSharedPreferences("LoginSession",MODE_PRIVATE);
        // This id is passed on to every request that takes a user.
        raj = sharedPreferences.getString("User_id","guest");

        toolbar=findViewById(R.id.travelSummary_toolbar);
        // Placeholder until DataRetriving sets the title to the asset's person field and the
        // subtitle to its data time.
        toolbar.setTitle("Processing...");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Filled by getAlertData with the number of rows in today's alert reply.
        Alert_Counter = findViewById(R.id.alert_counter);


        btn_Driver = findViewById(R.id.layout_driver);
        btn_Playback = findViewById(R.id.layout_playback);
        btn_Alert = findViewById(R.id.layout_alert);

        Img_Ignation = findViewById(R.id.bottom_sheet_ignation);
        Img_Ac = findViewById(R.id.bottom_sheet_ac);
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

        BottomSheet = findViewById(R.id.bottom_sheet);
        spinner = findViewById(R.id.spn_maptype);

        bottomSheetBehavior = BottomSheetBehavior.from(BottomSheet);
        // Kept hidden until DataRetriving fills it and a marker tap calls BottomSheetBeha.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        userService = ApiUtils.getUserService();

        sharedPreferences = getSharedPreferences("LoginSession", MODE_PRIVATE);
        sharedPreferences_trafic_layer = getSharedPreferences("Map_Setting",MODE_PRIVATE);
        raj = sharedPreferences.getString("User_id", "guest");

        //For initialize date and time

        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so the 1 makes the month number readable by the server.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // From midnight of today to the current minute; the 30 s refresh rebuilds both strings the
        // same way.
        SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00";
        STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + hour + ":" + minute;

        //BottomSheet inlization
        bottomSheetBehavior = BottomSheetBehavior.from(BottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);


        //Instalize Map
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.item_map);
        // The map arrives later in onMapReady, so nothing in onCreate may touch mgoogleMap.
        supportMapFragment.getMapAsync(this);

        SpiinerFun();

        final Bundle b = this.getIntent().getExtras();

        if (b != null) {
            // Only set when extras exist; otherwise the static field keeps whatever it held.
            AssetId = (String) b.get("asset_id");
        }

        // These three requests use only the shared range fields, AssetId and raj, and write only
        // text views, so they can start before the map exists and finish in any order.
        RuningStatus(AssetId);
        TravelSumaryData(raj, AssetId, SWich_Date, STo_date);
        getAlertData(raj);


    }


    /**
     * Stores the map, applies the saved traffic setting, and defers the first position load until
     * the map reports it has loaded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mgoogleMap = googleMap;
        // Adds the on-screen zoom buttons.
        mgoogleMap.getUiSettings().setZoomControlsEnabled(true);

        // "TrafficLayerdDisable" is the default when the setting was never saved.
        Trafic = sharedPreferences_trafic_layer.getString("Traffic_Layer","TrafficLayerdDisable");

        // Only these two exact strings are acted on; any other stored value leaves the map's own
        // traffic default in place.
        if (Trafic.equals("TrafficLayerEnable")){
            mgoogleMap.setTrafficEnabled(true);
        }

        else if (Trafic.equals("TrafficLayerdDisable")){
            mgoogleMap.setTrafficEnabled(false);
        }

        // Markers are first loaded once the map has finished loading, after FristPostion has
        // stored the first fix. Later loads come from the 30 s refresh.
        mgoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                FristPostion(raj);

            }
        });


        // Any marker tap toggles the bottom sheet; returning false keeps the map's default tap
        // handling, which centres the marker and opens its info window if it has one.
        mgoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                BottomSheetBeha();
                return false;
            }
        });


    }


    //Add data in bottom sheet
    public void BottomInliZ(List<ResObj> FetchData) {
        // Reads only the first row, so the caller must pass a non-empty list. Text values are
        // shown as received, with " km/h" appended to the speed.
        Tv_Address.setText(FetchData.get(0).getAddress());
        Tv_Speed.setText(FetchData.get(0).getSpeed() + " km/h");
        Tv_Adometer.setText(FetchData.get(0).getDigitmiage());
        Tv_Fuel.setText(FetchData.get(0).getLatestfuel());
        // Each indicator has three states: "on" gives the active image, "off" the red one, and any
        // other value a third, neutral image.
        if (FetchData.get(0).getIgnition().equals("on")) {
            Img_Ignation.setImageResource(R.drawable.ing_on);
        } else if (FetchData.get(0).getIgnition().equals("off")) {
            Img_Ignation.setImageResource(R.drawable.dd_ign_red);
        } else
            Img_Ignation.setImageResource(R.drawable.ign_off);

        if (FetchData.get(0).getAc().equals("on")) {
            Img_Ac.setImageResource(R.drawable.ac_on);
        } else if (FetchData.get(0).getAc().equals("off")) {
            Img_Ac.setImageResource(R.drawable.ac_red);
        } else
            Img_Ac.setImageResource(R.drawable.ac_off);

        // GPS is the only reading compared in upper case, "ON" and "OFF"; lower-case values fall
        // to the third image.
        if (FetchData.get(0).getGps().equals("ON")) {
            Img_Gps.setImageResource(R.drawable.gps_on);
        } else if (FetchData.get(0).getGps().equals("OFF")) {
            Img_Gps.setImageResource(R.drawable.dd_gps_red);
        } else
            Img_Gps.setImageResource(R.drawable.gps_off);

        if (FetchData.get(0).getPower().equals("on")) {
            Img_Power.setImageResource(R.drawable.power_ful);
        } else if (FetchData.get(0).getPower().equals("off")) {
            Img_Power.setImageResource(R.drawable.dd_pwr_red);
        } else
            Img_Power.setImageResource(R.drawable.powr_low);

        if (FetchData.get(0).getFuel().equals("on")) {
            Img_Fuel.setImageResource(R.drawable.fuel_ful);
        } else if (FetchData.get(0).getFuel().equals("off")) {
            Img_Fuel.setImageResource(R.drawable.dd_fuel_red);
        } else
            Img_Fuel.setImageResource(R.drawable.fuel_low);

        // For the door, "off" and any other value both show the closed image; only "on" shows it
        // open.
        if (FetchData.get(0).getDoor().equals("on")) {
            Img_Door.setImageResource(R.drawable.door_open);
        } else if (FetchData.get(0).getDoor().equals("off")) {
            Img_Door.setImageResource(R.drawable.door_close);
        } else
            Img_Door.setImageResource(R.drawable.door_close);


        // Listeners are set again on every call, each refresh replacing the previous ones with
        // identical behaviour.
        btn_Driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(StatusItemList.this, "No Available Mobile Number", Toast.LENGTH_SHORT).show();
            }
        });

        btn_Alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the alert screen with no extras; that screen gets no asset id from here.
                Intent alert = new Intent(StatusItemList.this,Alert_Tabbed.class);
                startActivity(alert);
            }
        });

        btn_Playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marker_icon holds the asset's label at this point, because DataRetriving
                // replaces the status with the label before calling this method.
                Intent playback = new Intent(StatusItemList.this, Playback.class);
                playback.putExtra("asset_id", AssetId);
                playback.putExtra("image_src", Marker_icon);
                startActivity(playback);
            }
        });
    }


    //This Function resposibal for bottom sheet Collapse and expand
    public void BottomSheetBeha() {
        // Heights are read at tap time, after layout, so they reflect the measured views; before
        // the first layout they would be 0.
        final int Tv_Address_height = Tv_Address.getHeight();
        final int Spinner_height = spinner.getHeight();

        // Toggles between expanded and collapsed; a hidden sheet also takes the expand branch, so
        // the first tap opens it.
        if (bottomSheetBehavior.getState() == bottomSheetBehavior.STATE_EXPANDED) {
            // Collapsing gives the map the full parent height again with no bottom margin.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ((ViewGroup.MarginLayoutParams) supportMapFragment.getView().getLayoutParams()).bottomMargin = 0;
            supportMapFragment.getView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height_bott_sheet = BottomSheet.getHeight();
            ViewGroup.LayoutParams params = supportMapFragment.getView().getLayoutParams();
            // Map height is the sheet height minus the address row plus two spinner heights, and
            // its bottom margin one spinner height less. Example: sheet 600, address 80, spinner
            // 50 give height 620 and margin 570.
            params.height = height_bott_sheet - Tv_Address_height + (Spinner_height * 2);
            ((ViewGroup.MarginLayoutParams) supportMapFragment.getView().getLayoutParams()).bottomMargin = height_bott_sheet - Tv_Address_height + Spinner_height;
            // Setting the params requests a new layout, which also applies the margin changed on
            // the same params object.
            supportMapFragment.getView().setLayoutParams(params);

        }

        // Collapsed, the sheet shows exactly the address row plus a spinner's height.
        bottomSheetBehavior.setPeekHeight(Tv_Address_height + Spinner_height);

        // The callback is replaced on each tap; only the latest one is active.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any drag is answered by forcing the sheet back to expanded, so the user cannot
                // drag it shut; only a marker tap collapses it.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Posting defers the state change until this callback has returned instead of
                    // changing state from inside the behaviour's own dispatch.
                    bottomSheet.post(new Runnable() {
                        @Override
                        public void run() {

                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    });
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }


    //For retrievend Tracking data here

    private void DataRetriving(String UserID) {
        // A fresh list each call, so rows from an earlier reply never mix with the current one.
        FetchData = new ArrayList<>();
        // Asks for every asset of the user and keeps only rows whose asset id matches AssetId.
        userService.getUsers(UserID).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // The map is cleared before the reply is checked, so the old marker and line
                // vanish even when this reply holds nothing to draw.
                mgoogleMap.clear();
                Log.e("Response", String.valueOf(response.code()));
                ListData = response.body();
                if (ListData != null && !ListData.isEmpty()) {
                    // This endpoint reports success with lower-case "ok"; the travel, status and
                    // alert replies use "OK".
                    if (ListData.get(0).getResponse().equals("ok")) {
                        for (int i = 0; i < ListData.size(); i++) {
                            if (ListData.get(i).getAssetid().equals(AssetId)) {
                                // Each matching row is copied field by field into a new object;
                                // only index 0 is used below.
                                ResObj obj = new ResObj();
                                obj.Label = ListData.get(i).getLabel();
                                obj.Vehicle_Status = ListData.get(i).getVehicle_Status();
                                obj.Lat = ListData.get(i).getLat();
                                obj.Lang = ListData.get(i).getLang();
                                obj.Vehicle_dir = ListData.get(i).getVehicle_dir();
                                obj.person = ListData.get(i).getPerson();
                                obj.gps = ListData.get(i).getGps();
                                obj.dataTime = ListData.get(i).getDataTime();
                                obj.ignition = ListData.get(i).getIgnition();
                                obj.address = ListData.get(i).getAddress();
                                obj.Assetid = ListData.get(i).getAssetid();
                                obj.speed = ListData.get(i).getSpeed();
                                obj.ac = ListData.get(i).getAc();
                                obj.idleTime = ListData.get(i).getIdleTime();
                                obj.fuel = ListData.get(i).getFuel();
                                obj.power = ListData.get(i).getPower();
                                obj.door = ListData.get(i).getDoor();
                                obj.digitmiage = ListData.get(i).getDigitmiage();
                                obj.latestfuel = ListData.get(i).getLatestfuel();
                                obj.icon = ListData.get(i).getIcon();
                                FetchData.add(obj);

                            }

                        }
                        // The reply was valid but had no row for this asset, so nothing is drawn
                        // and the user is told.
                        if (FetchData.isEmpty()) {
                            Toast.makeText(StatusItemList.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // No first fix yet (its reply failed or lacked this asset): nothing to draw
                        // from. The refresh asks FristPostion for it again.
                        if (first_Location == null) return;

                            double latt = Double.parseDouble(FetchData.get(0).getLat());
                            double longi = Double.parseDouble(FetchData.get(0).getLang());

                            LatLng latLng = new LatLng(latt,longi);

                            // The latest fix, built from the same first row; it is the target of
                            // the bearing.
                            second_Location =  new Location("");
                            second_Location.setLongitude(Double.valueOf(FetchData.get(0).getLang()));
                            second_Location.setLatitude(Double.valueOf(FetchData.get(0).getLat()));
                            // Bearing from the position stored by FristPostion to the current one,
                            // in degrees east of true north. It rotates every marker below, so
                            // first_Location has to be set before this runs.
                            bearing = first_Location.bearingTo(second_Location);

                        // Holds the status only until the label replaces it after the marker is
                        // added.
                        Marker_icon = FetchData.get(0).getVehicle_Status();

                        // The status code picks a drawable family and the icon code picks one of
                        // six drawables within it; a status or icon code outside "0" to "3" or "0"
                        // to "5" adds no marker at all.
                        switch (FetchData.get(0).getVehicle_Status()){
                            // Status "0" uses the _nodata drawables.
                            case "0":
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    // Each marker is centred on the position by the 0.5 anchors
                                    // and drawn flat, so its rotation is measured against map
                                    // north and turns with the map.
                                    Marker marker = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_nodata)));

                                }else if (FetchData.get(0).getIcon().equals("1")){
                                    Marker marker = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_nodata)));
                                }
                                else if (FetchData.get(0).getIcon().equals("2")){
                                    Marker marker = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_nodata)));
                                }
                                else if (FetchData.get(0).getIcon().equals("3")){
                                    Marker marker = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_nodata)));
                                }
                                else if (FetchData.get(0).getIcon().equals("4")){
                                    Marker marker = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_nodata)));
                                }
                                else if (FetchData.get(0).getIcon().equals("5")){
                                    Marker marker = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_nodata)));
                                }

                                break;
                            // Status "1" uses the _stop drawables, placed and rotated like the
                            // others.
                            case "1":
                                if (FetchData.get(0).getIcon().equals("0")){
                                    Marker STOP = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_stop)));

                                }else if (FetchData.get(0).getIcon().equals("1")){
                                    Marker STOP = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_stop)));
                                }
                                else if (FetchData.get(0).getIcon().equals("2")){
                                    Marker STOP = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop)));
                                }

                                else if (FetchData.get(0).getIcon().equals("3")){
                                    Marker STOP = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_stop)));
                                }
                                else if (FetchData.get(0).getIcon().equals("4")){
                                    Marker STOP = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_stop)));
                                }
                                else if (FetchData.get(0).getIcon().equals("5")){
                                    Marker STOP = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_stop)));
                                }
                                break;
                            // Status "2" uses the _idle drawables.
                            case "2":
                                if (FetchData.get(0).getIcon().equals("0")){
                                    Marker idle = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_idle)));
                                }

                                else if (FetchData.get(0).getIcon().equals("1")){
                                    Marker idle = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_idle)));
                                }

                                else if (FetchData.get(0).getIcon().equals("2")){
                                    Marker idle = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_idle)));
                                }
                                else if (FetchData.get(0).getIcon().equals("3")){
                                    Marker idle = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_idle)));
                                }
                                else if (FetchData.get(0).getIcon().equals("4")){
                                    Marker idle = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_idle)));
                                }
                                else if (FetchData.get(0).getIcon().equals("5")){
                                    Marker idle = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_idle)));
                                }
                                break;
                            // Status "3" uses the running drawables; for icon "4" it uses the
                            // map_cargoship_nodata drawable.
                            case "3":
                                if (FetchData.get(0).getIcon().equals("0")){
                                    Marker Running = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
                                }else if (FetchData.get(0).getIcon().equals("1")){
                                    Marker Running = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_truck_running)));
                                }
                                else if (FetchData.get(0).getIcon().equals("2")){
                                    Marker Running = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bus_running)));
                                }

                                else if (FetchData.get(0).getIcon().equals("3")){
                                    Marker Running = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bike_running)));
                                }
                                else if (FetchData.get(0).getIcon().equals("4")){
                                    Marker Running = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_cargoship_nodata)));
                                }
                                else if (FetchData.get(0).getIcon().equals("5")){
                                    Marker Running = mgoogleMap.addMarker(new MarkerOptions()
                                            .position(new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f)
                                            .rotation(bearing)
                                            .flat(true)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_airambulance_running)));
                                }
                        }

                        // Label replaces the status here, and this is the value Playback receives.
                        Marker_icon = FetchData.get(0).getLabel();
                        toolbar.setTitle(FetchData.get(0).getPerson());

                        // Subtitle shows the data time string of the reading as received.
                        toolbar.setSubtitle(FetchData.get(0).getDataTime());
                        toolbar.setSubtitleTextColor(Color.WHITE);
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(latLng);
                        // Moves without changing zoom, so the zoom of 15 set by FristPostion stays
                        // unless the user changed it.
                        mgoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

                        // Runs after Marker_icon holds the label, so the Playback button sends the
                        // label.
                        BottomInliZ(FetchData);

                        // One straight segment from the stored first fix to the current position;
                        // because the map was cleared above, there is never more than one line.
                        // Fris_lat and Fris_Lng are set together with first_Location, which was
                        // checked above.
                        mgoogleMap.addPolyline(new PolylineOptions().add(new LatLng(Fris_lat,Fris_Lng),
                                new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                .width(5).color(Color.BLUE));
                    }
                }


            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // Failures are only logged; the map stays cleared only if a reply arrived, so on
                // failure the last drawing remains.
                Log.e("Response Erro", t.getMessage());

            }
        });


    }

    //For the Spinner Function

    private void SpiinerFun() {
        // The order of these four entries matches the positions 0 to 3 that get colours below and
        // the strings matched in the listener.
        categories = new ArrayList<String>();
        categories.add("Normal");
        categories.add("Hybrid");
        categories.add("Setelite");
        categories.add("Terrain");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter(StatusItemList.this, android.R.layout.simple_spinner_item, categories) {
            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Passing null instead of convertView builds a new row each time, so a recycled
                // row never keeps another position's colour.
                View v = super.getDropDownView(position, null, parent);

                if (position == 0) {
                    v.setBackgroundColor(Color.parseColor("#2a52be"));
                }

                if (position == 1) {
                    v.setBackgroundColor(Color.parseColor("#c63e38"));
                }
                if (position == 2) {
                    v.setBackgroundColor(Color.parseColor("#38c65b"));
                }
                if (position == 3) {
                    v.setBackgroundColor(Color.parseColor("#fecd00"));
                }

                return v;
            }
        };


        // Sets the layout for the drop-down rows; the closed spinner keeps simple_spinner_item.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The entry text is matched against the cases below, so list entries and case
                // labels must stay spelled the same, including "Setelite".
                String item = adapterView.getItemAtPosition(i).toString();
                // The first selection can come before onMapReady; the map starts out Normal anyway.
                if (mgoogleMap == null) return;

                // Switch the map type to the selected entry
                switch (item) {
                    case "Normal":
                        // Normal is also the map's own starting type, so the spinner's first
                        // automatic selection changes nothing.
                        mgoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case "Hybrid":
                        mgoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                        break;
                    case "Setelite":
                        mgoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case "Terrain":
                        mgoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    //Travel summry Api Call And store it to arrayList
    private void TravelSumaryData(String UserID, String AssetId, String SWich_Date, String STo_date) {
        // Sends the static raj user id together with the given asset id and range; the reply has
        // one row per trip with a TotalKm string.
        userService.getTraverlSumry(raj, AssetId, SWich_Date, STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                TripData = response.body();
                if (TripData != null && !TripData.isEmpty()) {
                    // Only an upper-case "OK" in the first row is treated as data; otherwise the
                    // views keep their previous text.
                    if (TripData.get(0).getResponse().equals("OK")) {

                        // Reset before summing so each refresh starts from zero instead of adding
                        // to the previous total.
                        SumKm = 00.000;
                        for (int i = 0; i < TripData.size(); i++) {
                            // Example: rows "12.5" and "3.25" give 15.75, shown as "15.75 Km".
                            final Double km = Double.parseDouble(TripData.get(i).getTotalKm());
                            SumKm += km;
                            sum = SumKm;
                        }

                        TvLastStopTotalkm.setText(sum + " Km");
                        // The last row's distance alone is shown as the figure since the last
                        // stop.
                        TvLastStopKm.setText(TripData.get(TripData.size() - 1).getTotalKm() + " Km");

                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // Only logged; the distance views keep their earlier values.
                Log.e("Travel Response Erro", t.getMessage());

            }
        });

    }

    //For Running and stop status Api call and Time calculation

    private void RuningStatus(String AssetId) {
        RuningDataUs = new ArrayList<>();
        // Uses the SWich_Date and STo_date fields, not parameters, so it always covers the range
        // last built in onCreate, the refresh or getAlertData.
        userService.getRuningStatus(SWich_Date, STo_date, AssetId).enqueue(new Callback<ArrayList<ResObj>>() {
            @Override
            public void onResponse(Call<ArrayList<ResObj>> call, Response<ArrayList<ResObj>> response) {
                RuningDataUs = response.body();




                if (RuningDataUs != null && !RuningDataUs.isEmpty()) {
                    // Totals are reset for every reply so refreshes do not accumulate.
                    SumTime = 0;
                    TotalTime = 0;
                    if (RuningDataUs.get(0).getResponse().equals("OK")) {
                        StopTime = 00;
                        for (int i = 0; i < RuningDataUs.size(); i++) {
                            try {

                                // Both clock times are parsed onto the same base day, so their
                                // difference is the row's duration. Example: "08:00:00" to
                                // "09:30:15" gives 5,415,000 ms.
                                df = new SimpleDateFormat("HH:mm:ss");
                                date1 = null;
                                date1 = df.parse(RuningDataUs.get(i).getTime1());
                                date2 = df.parse(RuningDataUs.get(i).getTime2());
                                long diff = date2.getTime() - date1.getTime();


                                // Adds this row's span to the running total; a row that fails to
                                // parse is skipped and the total carries on.
                                SumTime = (SumTime + diff);
                                TotalTime = SumTime;

                                // Splits the total into hours, minutes and seconds: 5,415 s give 1
                                // h, 1,815 s left, then 30 min and 15 s, formatted "01:30:15".
                                timeInSeconds = (int) (TotalTime / 1000);
                                hours = timeInSeconds / 3600;
                                timeInSeconds = timeInSeconds - (hours * 3600);
                                minutes = timeInSeconds / 60;
                                timeInSeconds = timeInSeconds - (minutes * 60);
                                seconds = timeInSeconds;
                                // Only values under 10 get a leading zero, so a total of 100 hours
                                // or more shows three hour digits.
                                diffTime = (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        // The formatted total of all parsed rows.
                        TvFromLastStopTotalTime.setText(diffTime);

                        //At last Stop Total time Calculation


                        try {
                            // The time at the last stop is the range's end clock time minus the
                            // total above. Example: hour 14 and minute 5 give "14:5:0",
                            // which parses as 14:05:00; subtracting 01:50:30 leaves "12:14:30".
                            df = new SimpleDateFormat("HH:mm:ss");
                            date1 = null;
                            // Reads back the total just formatted, so this step depends on the
                            // loop having produced a value.
                            date1 = df.parse(diffTime);
                            // hour and minute are set in onCreate and again by each 30 s
                            // refresh.
                            date2 = df.parse(hour + ":" + minute + ":" + "0");
                            long diff = date2.getTime() - date1.getTime();

                            timeInSeconds = (int) (diff / 1000);
                            hours = timeInSeconds / 3600;
                            timeInSeconds = timeInSeconds - (hours * 3600);
                            minutes = timeInSeconds / 60;
                            timeInSeconds = timeInSeconds - (minutes * 60);
                            seconds = timeInSeconds;
                            diffTime = (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);

                            // Shown as the total time at the last stop.
                            TvLastStopTotalTime.setText(diffTime);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        // from last stop time Calculation

                        try {

                            df = new SimpleDateFormat("HH:mm:ss");
                            date1 = null;
                            // Uses only the last row's span, formatted the same way as the total.
                            date1 = df.parse(RuningDataUs.get(RuningDataUs.size() - 1).getTime1());
                            date2 = df.parse(RuningDataUs.get(RuningDataUs.size() - 1).getTime2());
                            long diff = date2.getTime() - date1.getTime();

                            timeInSeconds = (int) (diff / 1000);
                            hours = timeInSeconds / 3600;
                            timeInSeconds = timeInSeconds - (hours * 3600);
                            minutes = timeInSeconds / 60;
                            timeInSeconds = timeInSeconds - (minutes * 60);
                            seconds = timeInSeconds;
                            diffTime = (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + (seconds < 10 ? "0" + seconds : seconds);

                            // The same duration is written to both the from-last-stop and
                            // at-last-stop time views.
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
                // Only logged; the time views keep their earlier values.
                Log.e("Travel Response Erro", t.getMessage());

            }
        });
    }



    /**
     * Loads the starting position once the map has loaded: it stores the matching asset's
     * coordinates as the first fix, moves the camera there at zoom 15, and then always calls
     * DataRetriving. Because first_Location is set here, DataRetriving can draw a marker only
     * after a reply from this method contained the asset; until then the refresh keeps calling
     * this method.
     */
    public void FristPostion(String UserID) {
        userService.getUsers(UserID).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                RefreshingData = response.body();
                if (RefreshingData != null && !RefreshingData.isEmpty()) {
                    if (RefreshingData.get(0).getResponse().equals("ok")) {
                        for (int i = 0; i < RefreshingData.size(); i++) {
                            // If several rows match, each overwrites the previous one, so the last
                            // match becomes the first fix.
                            if (RefreshingData.get(i).getAssetid().equals(AssetId)) {
                                Fris_lat = Double.valueOf(RefreshingData.get(i).getLat());
                                Fris_Lng = Double.valueOf(RefreshingData.get(i).getLang());

                                first_Location = new Location("");
                                first_Location.setLatitude(Fris_lat);
                                first_Location.setLongitude(Fris_Lng);
                                LatLng Fristpostion = new LatLng(Fris_lat, Fris_Lng);

                                // Zoom 15 is set only here; later moves in DataRetriving keep the
                                // current zoom.
                                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Fristpostion, 15));

                            }
                        }

                    } else {
                        // Shown when the reply is not "ok"; an empty or missing body shows
                        // nothing.
                        Toast.makeText(StatusItemList.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                    }
                }
                // Runs after any reply, including an empty one; DataRetriving then returns early
                // while first_Location is still null.
                DataRetriving(raj);



            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Response Erro", t.getMessage());

            }
        });

    }

    /**
     * Schedules one refresh 30 s ahead; each run rebuilds today's range and schedules the next, so
     * exactly one run is pending while the activity is resumed.
     */
    private void doTheAutoRefresh() {
        // Delay between refreshes in milliseconds, i.e. 30 s.
        final int delay = 30000; //milliseconds

        // The runnable re-posts itself and repeats every 30 s, from onResume until onPause.
        handler.postDelayed(new Runnable(){
            public void run(){
                // Re-runs all four requests for today up to now. Until the first position is
                // stored, the position load goes through FristPostion, and only once the map has
                // been handed over.
                calendar = Calendar.getInstance();
                selectedDate = calendar.get(Calendar.DATE);
                selectedMonth = calendar.get(Calendar.MONTH) + 1;
                selectedYear = calendar.get(Calendar.YEAR);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                // Rebuilt before any request so that the status and travel requests below use the
                // new range end.
                SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00";
                STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + hour + ":" + minute;
                if (first_Location != null) DataRetriving(raj); else if (mgoogleMap != null) FristPostion(raj);
                // The travel, status and alert requests do not depend on the map or the first fix,
                // so they run on every tick.
                TravelSumaryData(raj, AssetId, SWich_Date, STo_date);
                RuningStatus(AssetId);
                Log.d("Refresh","Done");
                getAlertData(raj);

                // Rescheduling from inside the run keeps the cycle going; onPause removes the
                // pending run to stop it.
                doTheAutoRefresh();
            }
        }, delay);
    }

    /**
     * The first refresh fires 30 s after resuming; the initial load comes from onCreate and the
     * map callbacks.
     */
    @Override
    protected void onResume() {
        doTheAutoRefresh();
        super.onResume();

    }

    @Override
    protected void onPause() {
        // Removes the pending refresh and anything else posted to this handler; requests already
        // sent still deliver their replies.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Counts today's alerts for the user and shows the count on the alert button.
     */
    public void getAlertData(String UserId) {
        // Rebuilds the shared range fields from the stored date, hour and minute, which also
        // changes the range RuningStatus reads next.
        SWich_Date = selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+"00:00";
        STo_date = selectedYear+"-"+selectedMonth+"-"+selectedDate+" "+String.valueOf(hour)+":"+String.valueOf(minute);


        userService.getAlertData(UserId,SWich_Date,STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                AlertData = response.body();
                if (AlertData != null && !AlertData.isEmpty()) {
                    // With "OK" the count is the number of rows, e.g. 7 rows show "7"; with an
                    // empty or missing body the counter keeps its last value.
                    if (AlertData.get(0).getResponse().equals("OK")) {
                        String Ecounter =String.valueOf(AlertData.size());

                        Alert_Counter.setText(Ecounter);

                    }else {
                        // Any other response word shows 0 alerts.
                        Alert_Counter.setText("0");
                    }
                }

            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // Only logged; the counter keeps its last value.
                Log.e("Alert Response Error",t.getMessage());
            }
        });
    }

}
