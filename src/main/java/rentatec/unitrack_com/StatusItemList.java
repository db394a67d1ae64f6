/*
 * Shows one tracked asset on a Google map with a status sheet under it, and refreshes it every 30
 * seconds between onResume and onPause. onCreate reads the user id from the LoginSession
 * preferences and the asset id from the intent, and builds a window from today's midnight to now.
 * It then starts three Retrofit requests, for running periods, trip distances and the alert count,
 * and each one writes its own views. The map arrives asynchronously: onMapReady applies the saved
 * traffic setting, and once the tiles load, FristPostion stores the asset's start position and
 * then hands over to DataRetriving, which redraws the marker, the line from the start point, the
 * toolbar and the sheet. A Handler loop repeats these calls with a fresh window.
 */
package rentatec.unitrack_com;

import android.content.Context;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in onCreate hands the map to onMapReady.
 * Most fields below hold the last reply of a request or an intermediate value of a calculation,
 * and each refresh rewrites them.
 */
public class StatusItemList extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Heading from first_Location to the newest fix, set in DataRetriving just before the marker
     * is built and used as the rotation of whichever marker is added.
     */
    float bearing;
    /**
     * Body of the last FristPostion reply; only that callback reads it.
     */
    List<ResObj> RefreshingData;
    /**
     * Id of the asset shown, read from the "asset_id" extra. It filters the user's asset list and
     * is sent to the running-status, trip and playback requests. Being static, it is shared by
     * every instance of this class and keeps its value when an intent has no extras.
     */
    static String AssetId;
    /**
     * User id from the LoginSession preferences, or "guest" when none is stored; the user-list,
     * trip and alert requests all send it.
     */
    static String raj;
    /**
     * Holds each HH:mm:ss string built in RuningStatus. Each of its three steps overwrites it, and
     * the second step parses the first step's value back in.
     */
    static String diffTime;
    /**
     * Set first to the vehicle status and then to the label of the latest fix in DataRetriving;
     * the playback button passes its current value as "image_src".
     */
    static String Marker_icon;
    static String CurretTime;
    /**
     * Traffic layer setting read in onMapReady; only two exact strings change the map.
     */
    static String Trafic;
    /**
     * Start coordinates stored by FristPostion. DataRetriving draws the blue line from this point
     * to each new fix.
     */
    static Double Fris_lat;
    static Double Fris_Lng;
    /**
     * Running total of trip distances in TravelSumaryData, reset to 0 for each OK reply; sum
     * mirrors it for display.
     */
    static Double SumKm;
    static Double sum;
    UserService userService;
    GoogleMap mgoogleMap;
    SupportMapFragment supportMapFragment;
    Toolbar toolbar;
    BottomSheetBehavior bottomSheetBehavior;
    SharedPreferences sharedPreferences;
    /**
     * The Map_Setting preferences, which hold the Traffic_Layer value.
     */
    SharedPreferences sharedPreferences_trafic_layer;
    LinearLayout btn_Driver, btn_Playback, btn_Alert;
    TextView TvLastStopKm, TvLastStopTotalkm, TvAtLastStopTime, TvLastStopTotalTime;
    TextView TvFromLastStopTime, TvFromLastStopTotalTime, Tv_Address, Tv_Adometer;
    TextView Tv_Speed, Tv_Fuel, Alert_Counter;
    ImageView Img_Ignation, Img_Ac, Img_Fuel, Img_Power, Img_Gps, Img_Door;
    /**
     * Entries of the latest user list whose asset id equals AssetId, copied field by field;
     * DataRetriving makes a new list on every call.
     */
    ArrayList<ResObj> FetchData;
    ArrayList<ResObj> RuningDataUs;
    /**
     * first_Location is set once a FristPostion reply contains the asset and is not cleared
     * afterwards; second_Location is the newest fix. The refresh loop picks FristPostion over
     * DataRetriving while first_Location is still null.
     */
    Location second_Location, first_Location;
    NestedScrollView BottomSheet;
    List<ResObj> ListData;
    List<ResObj> UserData;
    Spinner spinner;
    /**
     * Today's date fields, set in onCreate and by each refresh; getAlertData rebuilds its window
     * strings from them.
     */
    int selectedDate;
    int selectedMonth;
    int selectedYear;
    Calendar calendar;
    /**
     * df, date1, date2 and the duration fields below hold intermediate values of RuningStatus and
     * are rewritten for each time it parses.
     */
    DateFormat df;
    Date date1;
    Date date2;
    /**
     * Sum in milliseconds of Time2 minus Time1 over the running-status entries; TotalTime copies
     * it before it is split into hours, minutes and seconds.
     */
    long SumTime;
    long TotalTime;
    int timeInSeconds;
    int hours;
    int minutes;
    int seconds;
    static int StopTime;
    List<String> categories;
    /**
     * Bodies of the last trip and alert replies.
     */
    List<ResObj> TripData;
    List<ResObj> AlertData;
    /**
     * Window strings in the form year-M-d H:m, shared by the running-status and alert requests and
     * rebuilt by each refresh.
     */
    String STo_date, SWich_Date;
    /**
     * Hour (0 to 23) and minute of the last clock read; RuningStatus subtracts the total running
     * time from them.
     */
    int minute, hour;
    /**
     * Its queue holds only the pending refresh runnable, so onPause can clear it with a null
     * token.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_item_list);

        // raj is read before the map and the requests start, since every user-list, trip and alert
        // request sends it.
        sharedPreferences = getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        raj = sharedPreferences.getString("User_id", "guest");

        toolbar = findViewById(R.id.travelSummary_toolbar);
        // The title stays "Processing..." until DataRetriving replaces it with the person field of
        // the latest fix.
        toolbar.setTitle("Processing...");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        // The back arrow closes this screen; the onPause that follows stops the refresh loop.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The sheet's views are looked up once here; BottomInliZ and the three request callbacks
        // write into them.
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

        // The sheet starts hidden; a tap on the marker, handled by BottomSheetBeha, brings it up.
        bottomSheetBehavior = BottomSheetBehavior.from(BottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // One Retrofit service serves every request here; Retrofit on Android runs enqueue
        // callbacks on the main thread, so they can update views directly.
        userService = ApiUtils.getUserService();

        sharedPreferences = getSharedPreferences("LoginSession", Context.MODE_PRIVATE);
        sharedPreferences_trafic_layer = getSharedPreferences("Map_Setting", Context.MODE_PRIVATE);
        raj = sharedPreferences.getString("User_id", "guest");

        // Same window build as in the refresh runnable. Calendar months are 0-based, hence the +1:
        // March is 2 and becomes 3.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar.get(Calendar.DATE);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;// Get current month
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // Dates are built without zero padding as year-M-d H:m, so 9:07 becomes "9:7". The window
        // runs from midnight to the moment the activity was created; each auto-refresh reads the
        // clock again and moves it on to that moment.
        SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00";
        STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + hour + ":" + minute;


        bottomSheetBehavior = BottomSheetBehavior.from(BottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // getMapAsync returns at once and calls onMapReady later on the main thread, so mgoogleMap
        // stays null until then; the spinner listener and the refresh both check for that.
        supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.item_map);
        supportMapFragment.getMapAsync(this);

        // The spinner is set up before the map exists; its first selection event is handled by the
        // null check in its listener.
        SpiinerFun();

        // AssetId has to be set before the three requests below, which all send it.
        Bundle intent_data = getIntent().getExtras();

        if (intent_data != null) {
            AssetId = (String) (intent_data.get("asset_id"));

        }

        // These three requests run in parallel and each fills only its own views. None needs the
        // map or the others, so their replies can arrive in any order.
        RuningStatus(AssetId);
        TravelSumaryData(raj, AssetId, SWich_Date, STo_date);
        getAlertData(raj);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mgoogleMap = googleMap;
        // Zoom buttons on; the camera itself is moved by FristPostion and DataRetriving.
        mgoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // Traffic is switched only for these two exact stored values; a missing or different value
        // leaves the map's default, which has traffic off.
        Trafic = sharedPreferences_trafic_layer.getString("Traffic_Layer", null);
        if ("TrafficLayerEnable".equals(Trafic)) {
            mgoogleMap.setTrafficEnabled(true);
        } else if ("TrafficLayerdDisable".equals(Trafic)) {
            mgoogleMap.setTrafficEnabled(false);
        }
        // The first marker draw waits until the map has finished loading its tiles, and mgoogleMap
        // is already assigned by then. FristPostion stores the first fix and then runs
        // DataRetriving.
        mgoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                FristPostion(raj);
            }
        });
        // A tap on the asset marker toggles the sheet; returning false lets the map also run its
        // default handling for the tap.
        mgoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                BottomSheetBeha();
                return false;
            }
        });

    }

    /**
     * Fills the sheet from the first entry of the list, which DataRetriving passes as its filtered
     * FetchData after checking it is not empty. Speed gets a " km/h" suffix; odometer and fuel
     * level are shown as received.
     */
    public void BottomInliZ(List<ResObj> responseObj) {
        Tv_Address.setText(responseObj.get(0).getAddress());
        Tv_Speed.setText(responseObj.get(0).getSpeed() + " km/h");
        Tv_Adometer.setText(responseObj.get(0).getDigitmiage());
        Tv_Fuel.setText(responseObj.get(0).getLatestfuel());

        // Each indicator picks one of three images: exact "on", exact "off", or anything else. The
        // comparisons are case sensitive, so an ignition value of "ON" falls through to the third
        // image.
        if (responseObj.get(0).getIgnition().equals("on")) {
            Img_Ignation.setImageResource(R.drawable.ing_on);
        } else if (responseObj.get(0).getIgnition().equals("off")) {
            Img_Ignation.setImageResource(R.drawable.dd_ign_red);
        } else {
            Img_Ignation.setImageResource(R.drawable.ign_off);
        }

        if (responseObj.get(0).getAc().equals("on")) {
            Img_Ac.setImageResource(R.drawable.ac_on);
        } else if (responseObj.get(0).getAc().equals("off")) {
            Img_Ac.setImageResource(R.drawable.ac_red);
        } else {
            Img_Ac.setImageResource(R.drawable.ac_off);
        }

        // GPS is the one indicator matched against upper-case "ON" and "OFF".
        if (responseObj.get(0).getGps().equals("ON")) {
            Img_Gps.setImageResource(R.drawable.gps_on);
        } else if (responseObj.get(0).getGps().equals("OFF")) {
            Img_Gps.setImageResource(R.drawable.dd_gps_red);
        } else {
            Img_Gps.setImageResource(R.drawable.gps_off);
        }

        if (responseObj.get(0).getPower().equals("on")) {
            Img_Power.setImageResource(R.drawable.power_ful);
        } else if (responseObj.get(0).getPower().equals("off")) {
            Img_Power.setImageResource(R.drawable.dd_pwr_red);
        } else {
            Img_Power.setImageResource(R.drawable.powr_low);
        }

        if (responseObj.get(0).getFuel().equals("on")) {
            Img_Fuel.setImageResource(R.drawable.fuel_ful);
        } else if (responseObj.get(0).getFuel().equals("off")) {
            Img_Fuel.setImageResource(R.drawable.dd_fuel_red);
        } else {
            Img_Fuel.setImageResource(R.drawable.fuel_low);
        }


        // For the door, "off" and any unmatched value both show the closed image.
        if (responseObj.get(0).getDoor().equals("on")) {
            Img_Door.setImageResource(R.drawable.door_open);
        } else if (responseObj.get(0).getDoor().equals("off")) {
            Img_Door.setImageResource(R.drawable.door_close);
        } else {
            Img_Door.setImageResource(R.drawable.door_close);
        }
        // The buttons get their listeners here, so they do nothing until the first fix is drawn.
        // Each refresh replaces the listeners, since a view holds only one click listener.
        btn_Driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(StatusItemList.this, "No Available Mobile Number", Toast.LENGTH_SHORT).show();
            }
        });
        btn_Alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatusItemList.this, Alert_Tabbed.class);
                startActivity(intent);
            }
        });
        // Playback receives AssetId and Marker_icon as they stand when the button is tapped; by
        // then Marker_icon holds the label of the latest fix.
        btn_Playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StatusItemList.this, Playback.class);
                intent.putExtra("asset_id", AssetId);
                intent.putExtra("image_src", Marker_icon);
                startActivity(intent);
            }
        });


    }

    /**
     * Toggles the sheet between expanded and collapsed and resizes the map to fit above it.
     * Heights come from the last layout pass, so a view that has not yet been laid out reports 0.
     */
    public void BottomSheetBeha() {
        int Tv_Address_height = Tv_Address.getHeight();
        int Spinner_height = spinner.getHeight();
        // Any state other than expanded, including the initial hidden one, leads to expanding.
        if (bottomSheetBehavior.getState() != bottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(bottomSheetBehavior.STATE_EXPANDED);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            StatusItemList.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int bottom_sheet_height = BottomSheet.getHeight();
            // The map gets twice the spinner height plus the sheet height less the address row,
            // and a bottom margin of one spinner height plus that same amount. Example: a 600 px
            // sheet, a 100 px address row and a 48 px spinner give 500, so the height is 596 and
            // the bottom margin 548.
            int height = bottom_sheet_height - Tv_Address_height;
            ViewGroup.LayoutParams layoutParams = supportMapFragment.getView().getLayoutParams();
            layoutParams.height = (Spinner_height * 2) + height;
            // This cast returns the same params object as above, so the one setLayoutParams call
            // delivers both the height and the margin.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    supportMapFragment.getView().getLayoutParams();
            marginLayoutParams.bottomMargin = (Spinner_height) + height;
            supportMapFragment.getView().setLayoutParams(layoutParams);

        } else {
            // Collapsing gives the map back its full height with no bottom margin.
            bottomSheetBehavior.setState(bottomSheetBehavior.STATE_COLLAPSED);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)
                    supportMapFragment.getView().getLayoutParams();
            marginLayoutParams.bottomMargin = (0);
            supportMapFragment.getView().getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        }
        // The collapsed sheet shows the address row plus one spinner height, worked out on every
        // tap from the heights read at the start.
        bottomSheetBehavior.setPeekHeight(Tv_Address_height + Spinner_height);

        // Each tap sets a new callback, which replaces the one from the previous tap.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Keep the sheet expanded when the user starts dragging it
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Posting makes the state change after the current callback returns, instead
                    // of from inside the behavior's own state handling.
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

    /**
     * Loads the user's asset list, keeps the entries for AssetId and redraws the map from the
     * first of them: marker, camera, toolbar, sheet and the line from the start point.
     * FristPostion calls it first, and the refresh calls it once first_Location exists.
     */
    private void DataRetriving(String raj) {

        // A new list for each call, so matches from an earlier reply never mix in.
        FetchData = new ArrayList<>();

        userService.getUsers(raj).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                // The map is cleared for every reply before the body is checked; the marker and
                // line return only if the checks below pass.
                mgoogleMap.clear();
                Log.e("Response", String.valueOf(response.code()));
                ListData = response.body();
                if (ListData != null && !ListData.isEmpty()) {
                    // This list reply is checked for lower-case "ok", while the trip, running and
                    // alert replies are checked for "OK". Only the first entry's response field is
                    // checked.
                    if (ListData.get(0).getResponse().equals("ok")) {
                        for (int i = 0; i < ListData.size(); i++) {
                            if (ListData.get(i).getAssetid().equals(AssetId)) {

                                // Copies just the fields that the marker, toolbar and sheet read.
                                ResObj responseObj = new ResObj();
                                responseObj.Label = ListData.get(i).getLabel();
                                responseObj.Vehicle_Status = ListData.get(i).getVehicle_Status();
                                responseObj.Lat = ListData.get(i).getLat();
                                responseObj.Lang = ListData.get(i).getLang();
                                responseObj.Vehicle_dir = ListData.get(i).getVehicle_dir();
                                responseObj.person = ListData.get(i).getPerson();
                                responseObj.gps = ListData.get(i).getGps();
                                responseObj.dataTime = ListData.get(i).getDataTime();
                                responseObj.ignition = ListData.get(i).getIgnition();
                                responseObj.address = ListData.get(i).getAddress();
                                responseObj.Assetid = ListData.get(i).getAssetid();
                                responseObj.speed = ListData.get(i).getSpeed();
                                responseObj.ac = ListData.get(i).getAc();
                                responseObj.idleTime = ListData.get(i).getIdleTime();
                                responseObj.fuel = ListData.get(i).getFuel();
                                responseObj.power = ListData.get(i).getPower();
                                responseObj.door = ListData.get(i).getDoor();
                                responseObj.digitmiage = ListData.get(i).getDigitmiage();
                                responseObj.latestfuel = ListData.get(i).getLatestfuel();
                                responseObj.icon = ListData.get(i).getIcon();
                                FetchData.add(responseObj);
                            }
                        }
                        // Only the first entry that matched AssetId is used. A response without
                        // AssetId leaves nothing to draw.
                        if (FetchData.isEmpty()) {
                            Toast.makeText(StatusItemList.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // No first fix yet (its reply failed or lacked this asset): nothing to draw
                        // from. The refresh asks FristPostion for it again.
                        if (first_Location == null) return;
                        // A latitude or longitude that is not a number makes parseDouble throw
                        // NumberFormatException.
                        double Ltd = Double.parseDouble(FetchData.get(0).getLat());
                        double Lang = Double.parseDouble(FetchData.get(0).getLang());
                        final LatLng latLng = new LatLng(Ltd, Lang);

                        // Location("") only needs a provider name; bearingTo uses just the
                        // latitude and longitude set here.
                        second_Location = new Location("");
                        second_Location.setLongitude(Double.valueOf(FetchData.get(0).getLang()));
                        second_Location.setLatitude(Double.valueOf(FetchData.get(0).getLat()));
                        // Gives the heading in degrees east of true north, from the position
                        // captured by FristPostion, whose callback starts this request, to the
                        // latest fix. If the asset has not moved since the screen opened, the
                        // bearing is 0 and the marker points north.
                        bearing = first_Location.bearingTo(second_Location);

                        // Set to the status code here, then replaced by the label further down
                        // before any button can read it.
                        Marker_icon = FetchData.get(0).getVehicle_Status();

                        // The status code, "0" to "3", picks the image set, and the icon code, "0"
                        // to "5", picks the vehicle within it. Any other code of either kind adds
                        // no marker, but the camera, toolbar, sheet and line below are still
                        // updated.
                        switch (FetchData.get(0).getVehicle_Status()) {
                            case "0":
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    // anchor(0.5f, 0.5f) puts the image center on the fix, so
                                    // rotation by bearing turns the icon in place; flat keeps it
                                    // lying on the map.
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing)
                                            .flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.car_nodata)));
                                } else if (FetchData.get(0).getIcon().equals("1")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing)
                                            .flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_nodata)));
                                } else if (FetchData.get(0).getIcon().equals("2")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing)
                                            .flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_nodata)));
                                } else if (FetchData.get(0).getIcon().equals("3")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing)
                                            .flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_nodata)));
                                } else if (FetchData.get(0).getIcon().equals("4")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing)
                                            .flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_nodata)));
                                } else if (FetchData.get(0).getIcon().equals("5")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing)
                                            .flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_nodata)));
                                }
                                break;
                            case "1":
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing)
                                            .flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.car_stop)));
                                } else if (FetchData.get(0).getIcon().equals("1")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing).
                                                    flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_stop)));
                                } else if (FetchData.get(0).getIcon().equals("2")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing).
                                                    flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop)));
                                } else if (FetchData.get(0).getIcon().equals("3")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing)
                                            .flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_stop)));
                                } else if (FetchData.get(0).getIcon().equals("4")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f)
                                            .rotation(bearing).
                                                    flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_stop)));
                                } else if (FetchData.get(0).getIcon().equals("5")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).
                                                    rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_stop)));
                                }
                                break;
                            case "2":

                                if (FetchData.get(0).getIcon().equals("0")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing).
                                                    flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.car_idle)));
                                } else if (FetchData.get(0).getIcon().equals("1")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).
                                                    anchor(0.5f, 0.5f).rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.tankertruck_idle)));
                                } else if (FetchData.get(0).getIcon().equals("2")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang())))
                                            .anchor(0.5f, 0.5f).rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_idle)));
                                } else if (FetchData.get(0).getIcon().equals("3")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).
                                                    anchor(0.5f, 0.5f).rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.bike_idle)));
                                } else if (FetchData.get(0).getIcon().equals("4")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).rotation(bearing).
                                                    flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.sailingship_idle)));
                                } else if (FetchData.get(0).getIcon().equals("5")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).
                                                    rotation(bearing).flat(true)
                                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.airambulance_idle)));
                                }
                                break;

                            case "3":
                                if (FetchData.get(0).getIcon().equals("0")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).
                                                    rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
                                } else if (FetchData.get(0).getIcon().equals("1")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).
                                                    anchor(0.5f, 0.5f).rotation(bearing).
                                                    flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_truck_running)));
                                } else if (FetchData.get(0).getIcon().equals("2")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).
                                                    rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bus_running)));
                                } else if (FetchData.get(0).getIcon().equals("3")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f)
                                            .rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bike_running)));
                                } else if (FetchData.get(0).getIcon().equals("4")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).
                                                    rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_cargoship_nodata)));
                                } else if (FetchData.get(0).getIcon().equals("5")) {
                                    mgoogleMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(FetchData.get(0).getLat())
                                            , Double.valueOf(FetchData.get(0).getLang()))).anchor(0.5f, 0.5f).
                                                    rotation(bearing).flat(true).
                                                    icon(BitmapDescriptorFactory.fromResource(R.drawable.map_airambulance_running)));
                                }


                                break;


                        }


                        // The label replaces the status code in Marker_icon, so playback receives
                        // the label.
                        Marker_icon = FetchData.get(0).getLabel();
                        // Title and subtitle show the person field and the data time of the fix,
                        // replacing "Processing...".
                        toolbar.setTitle(FetchData.get(0).getPerson());
                        toolbar.setSubtitle(FetchData.get(0).getDataTime());
                        toolbar.setSubtitleTextColor(Color.WHITE);
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(latLng);
                        // newLatLng keeps the current zoom, which is the 15 set by FristPostion
                        // unless the user has zoomed since.
                        mgoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        // BottomInliZ reads the first entry of FetchData, which the isEmpty check
                        // above guarantees.
                        BottomInliZ(FetchData);
                        // Fris_lat and Fris_Lng are set in the same step as first_Location, so the
                        // null check above covers them too. The line width of 5 is in screen
                        // pixels.
                        mgoogleMap.addPolyline(new PolylineOptions()
                                .add(
                                        new LatLng(Fris_lat, Fris_Lng),
                                        new LatLng(Double.valueOf(FetchData.get(0).getLat()), Double.valueOf(FetchData.get(0).getLang())))
                                .width(5)
                                .color(Color.BLUE));

                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // Network failures are only logged, and the map keeps whatever it showed before.
                Log.e("Response Erro", t.getMessage());
            }
        });
    }

    /**
     * Fills the map type spinner and changes the map type on each selection.
     */
    private void SpiinerFun() {

        // The order of this list sets the drop-down colors below, and each entry's spelling has to
        // match a case in the listener.
        categories = new ArrayList<String>();
        categories.add("Normal");
        categories.add("Hybrid");
        categories.add("Setelite");
        categories.add("Terrain");


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                categories) {

            @Override
            public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Passing null for convertView inflates a new row every time, so a background set
                // for one position is never carried into a row reused for another.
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
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item text, not its position, picks the map type, so the list order and the
                // order of the cases need not match.
                String item = parent.getItemAtPosition(position).toString();
                // The first selection can come before onMapReady; the map starts out Normal anyway.
                if (mgoogleMap == null) return;
                switch (item) {
                    case "Normal":
                        mgoogleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_NORMAL);
                        break;
                    case "Setelite":
                        mgoogleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_SATELLITE);
                        break;
                    case "Terrain":
                        mgoogleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_TERRAIN);
                        break;
                    case "Hybrid":
                        mgoogleMap.setMapType(com.google.android.gms.maps.GoogleMap.MAP_TYPE_HYBRID);
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Adds up the distance of every trip in the given window and shows the total and the last
     * trip's distance. The request sends the fields raj and AssetId together with the two date
     * parameters.
     */
    private void TravelSumaryData(String userId, String assetId, String fromDate, String toDate) {
        userService.getTraverlSumry(raj, AssetId, fromDate, toDate).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {

                TripData = response.body();

                if (TripData != null && !TripData.isEmpty()) {
                    if (TripData.get(0).getResponse().equals("OK")) {
                        // Reset only inside the OK branch, so an empty or different reply leaves
                        // the last totals on screen. Example: trips of "12.5" and "3.0" show 15.5
                        // Km in total and 3.0 Km for the last.
                        SumKm = 0.0;
                        for (int i = 0; i < TripData.size(); i++) {
                            Double km = Double.parseDouble(TripData.get(i).getTotalKm());
                            SumKm = SumKm + km;
                            sum = SumKm;

                        }
                        TvLastStopTotalkm.setText(sum + " Km");
                        // The last trip by list order; its distance string is shown exactly as
                        // received.
                        TvLastStopKm.setText(TripData.get((TripData.size()) - 1).getTotalKm() + " Km");
                    }

                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {

                // Failures are only logged, and both distance fields keep their last values.
                Log.e("Travel Response Erro", t.getMessage());

            }
        });


    }

    /**
     * Loads today's running-status entries for the asset, each with times Time1 and Time2. From
     * them it fills four fields: the total of all spans, the clock time less that total, and the
     * last entry's span, which goes into two fields.
     */
    private void RuningStatus(String assetId) {
        RuningDataUs = new ArrayList<>();
        // The window strings are read as they stand at the moment of the call; from the refresh
        // they have just been rebuilt.
        userService.getRuningStatus(SWich_Date, STo_date, assetId).enqueue(new Callback<ArrayList<ResObj>>() {
            @Override
            public void onResponse(Call<ArrayList<ResObj>> call, Response<ArrayList<ResObj>> response) {
                RuningDataUs = response.body();
                if (RuningDataUs != null && !RuningDataUs.isEmpty()) {
                    // Totals are reset only when the body has entries.
                    SumTime = 0;
                    TotalTime = 0;
                    if (RuningDataUs.get(0).getResponse().equals("OK")) {
                        StopTime = 0;
                        for (int i = 0; i < RuningDataUs.size(); i++) {
                            try {
                                // Both times parse with the same pattern onto the same day, so
                                // their difference is the span in milliseconds. An entry that
                                // fails to parse is skipped by the catch, and the total so far is
                                // kept.
                                df = new SimpleDateFormat("HH:mm:ss");
                                date1 = null;
                                date1 = df.parse((RuningDataUs.get(i).getTime1()));
                                date2 = df.parse((RuningDataUs.get(i).getTime2()));

                                long diff = date2.getTime() - date1.getTime();

                                SumTime = SumTime + diff;

                                TotalTime = SumTime;

                                // The total is split into hours, minutes and seconds and padded to
                                // two digits. Example: 3 725 000 ms is 3725 s, which is 1 h with
                                // 125 s left, then 2 min with 5 s left, giving "01:02:05". Hours
                                // are not capped at 23.
                                timeInSeconds = (int) (TotalTime / 1000);
                                hours = timeInSeconds / 3600;
                                timeInSeconds = timeInSeconds - (hours * 3600);
                                minutes = timeInSeconds / 60;
                                timeInSeconds = timeInSeconds - (minutes * 60);
                                seconds = timeInSeconds;

                                diffTime = (hours < 10 ? "0" + hours : hours) + ":"
                                        + (minutes < 10 ? "0" + minutes : minutes) + ":"
                                        + (seconds < 10 ? "0" + seconds : seconds);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                        // The string is rebuilt on every pass, so the value after the last entry
                        // is the one shown.
                        TvFromLastStopTotalTime.setText(diffTime);

                        // Subtracts the total from the clock time of the last window build.
                        // Example: at 14:30 with a total of "03:15:20", 14:30:00 minus 03:15:20
                        // gives "11:14:40". The unpadded form such as "9:7:0" also parses, since
                        // colons separate the numbers.
                        try {
                            df = new SimpleDateFormat("HH:mm:ss");
                            date1 = null;
                            date1 = df.parse((diffTime));
                            date2 = df.parse((hour + ":" + minute + ":0"));
                            long diff = date2.getTime() - date1.getTime();
                            timeInSeconds = (int) (diff / 1000);
                            hours = timeInSeconds / 3600;
                            timeInSeconds = timeInSeconds - (hours * 3600);
                            minutes = timeInSeconds / 60;
                            timeInSeconds = timeInSeconds - (minutes * 60);
                            seconds = timeInSeconds;

                            diffTime = (hours < 10 ? "0" + hours : hours) + ":"
                                    + (minutes < 10 ? "0" + minutes : minutes) + ":"
                                    + (seconds < 10 ? "0" + seconds : seconds);
                            TvLastStopTotalTime.setText(diffTime);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The last entry's span on its own, e.g. 10:00:00 to 10:45:30 gives
                        // "00:45:30", written to both the from-last-stop and at-last-stop time
                        // fields.
                        try {
                            df = new SimpleDateFormat("HH:mm:ss");
                            date1 = null;
                            date1 = df.parse((RuningDataUs.get(RuningDataUs.size() - 1).getTime1()));
                            date2 = df.parse((RuningDataUs.get(RuningDataUs.size() - 1).getTime2()));
                            long diff = date2.getTime() - date1.getTime();
                            timeInSeconds = (int) (diff / 1000);
                            hours = timeInSeconds / 3600;
                            timeInSeconds = timeInSeconds - (hours * 3600);
                            minutes = timeInSeconds / 60;
                            timeInSeconds = timeInSeconds - (minutes * 60);
                            seconds = timeInSeconds;

                            diffTime = (hours < 10 ? "0" + hours : hours) + ":"
                                    + (minutes < 10 ? "0" + minutes : minutes) + ":"
                                    + (seconds < 10 ? "0" + seconds : seconds);
                            TvFromLastStopTime.setText(diffTime);
                            TvAtLastStopTime.setText(diffTime);


                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else if (RuningDataUs.get(0).getResponse().equals("NO RECORD")) {

                    }


                }
            }

            @Override
            public void onFailure(Call<ArrayList<ResObj>> call, Throwable t) {
                // Failures are only logged, under the same tag as the trip request, and the time
                // fields keep their last values.
                Log.e("Travel Response Erro", t.getMessage());

            }
        });
    }

    /**
     * Loads the user's asset list to store the starting position of AssetId and center the camera
     * on it at zoom 15, then hands over to DataRetriving. It runs on map load, and from the
     * refresh while first_Location is still null.
     */
    public void FristPostion(String raj) {
        userService.getUsers(raj).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                RefreshingData = response.body();
                if (RefreshingData != null && !RefreshingData.isEmpty()) {
                    // The same lower-case "ok" check as in DataRetriving; any other response only
                    // shows the toast.
                    if (RefreshingData.get(0).getResponse().equals("ok")) {
                        for (int i = 0; i < RefreshingData.size(); i++) {
                            // If several entries carry the same asset id, the last one sets the
                            // start position. mgoogleMap is ready: this runs from onMapLoaded, or
                            // from the refresh once onMapReady has assigned it.
                            if (RefreshingData.get(i).getAssetid().equals(AssetId)) {
                                Fris_lat = Double.valueOf(RefreshingData.get(i).getLat());
                                Fris_Lng = Double.valueOf(RefreshingData.get(i).getLang());
                                first_Location = new Location("");
                                first_Location.setLatitude(Fris_lat);
                                first_Location.setLongitude(Fris_Lng);
                                final LatLng latLng = new LatLng(Fris_lat, Fris_Lng);
                                mgoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));
                            }
                        }

                    } else {
                        Toast.makeText(StatusItemList.this, "No Data Availble ", Toast.LENGTH_LONG).show();
                    }
                }
                // Runs for every reply, even one without the asset, in which case DataRetriving
                // clears the map and stops before drawing. A network failure goes to onFailure and
                // does not reach DataRetriving.
                DataRetriving(raj);
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Response Erro", t.getMessage());
            }
        });

    }

    /**
     * Handler() binds to the looper of the thread that made it, the main thread here, so the
     * refresh can touch views directly. Each run schedules the next, so one call keeps refreshing
     * every 30 s, for today up to now, until onPause. Until the first position is stored, the
     * position load goes through FristPostion, and only once the map has been handed over.
     */
    private void doTheAutoRefresh() {
        // The delay counts from the moment each pass posts the next one.
        int delay = 30 * 1000; //30 seconds
        handler.postDelayed(new Runnable() {
            public void run() {
                // The window moves on with the clock; after midnight it covers the new day from
                // 00:00.
                calendar = Calendar.getInstance();
                selectedDate = calendar.get(Calendar.DATE);
                selectedMonth = calendar.get(Calendar.MONTH) + 1;
                selectedYear = calendar.get(Calendar.YEAR);
                hour = calendar.get(Calendar.HOUR_OF_DAY);
                minute = calendar.get(Calendar.MINUTE);
                SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00";
                STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + hour + ":" + minute;
                if (first_Location != null) DataRetriving(raj); else if (mgoogleMap != null) FristPostion(raj);
                // The other three requests run on every pass, whether or not the map is ready.
                TravelSumaryData(raj, AssetId, SWich_Date, STo_date);
                RuningStatus(AssetId);
                Log.d("Refresh", "Done");
                getAlertData(raj);
                // The next pass is scheduled last, so its 30 s start once these requests are
                // queued, not once they reply.
                doTheAutoRefresh();
            }
        }, delay);
    }

    @Override
    protected void onResume() {
        // The first auto-refresh fires 30 s after resume; the initial loads come from onCreate and
        // from onMapLoaded. Each call here starts the chain that the last onPause stopped.
        doTheAutoRefresh();
        super.onResume();

    }

    @Override
    protected void onPause() {
        // A null token removes every pending runnable and message on this handler, which here
        // means the next refresh pass. Requests already queued still deliver their replies.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Counts the alerts in the window and shows the number on the alert badge.
     */
    public void getAlertData(String userId) {
        // Rebuilds the same strings from the fields set in onCreate or by the last refresh.
        SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00";
        STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + String.valueOf(hour)
                + ":" + String.valueOf(minute) + "";
        // The request sends the userId parameter; onCreate and the refresh both pass raj.
        userService.getAlertData(userId, SWich_Date, STo_date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                AlertData = response.body();
                if (AlertData != null && !AlertData.isEmpty()) {
                    // With an OK reply the count is the number of entries, so 7 entries show "7";
                    // any other response shows 0, and an empty or missing body leaves the last
                    // count.
                    if (AlertData.get(0).getResponse().equals("OK")) {
                        String s = String.valueOf(AlertData.size());
                        Alert_Counter.setText(s);
                    } else {
                        Alert_Counter.setText(String.valueOf(0));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // Failures are only logged, and the badge keeps its last count.
                Log.e("Alert Response Error", t.getMessage());
            }
        });

    }
}
