/*
 * Draws every vehicle of the user as a marker on a map and redraws them every 30 seconds. onCreate
 * reads the user id and the map setting, then requests the map. onMapReady applies the stored
 * traffic-layer choice and sends marker taps to StatusItemList with the marker's asset id. Once
 * the map has loaded it makes the first fetch and schedules RefreshRunnable, which fetches and
 * posts itself again. Each fetch clears the map and adds one marker per vehicle whose status and
 * icon codes fall inside MARKER_ICONS. The camera fits all positions on the first successful load
 * only. onDestroy removes the pending runnable so the periodic fetches stop with the screen.
 */
package rentatec.unitrack_com;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Live tracking: every vehicle of the user on one map, refreshed every 30 s as StatusItemList
 * refreshes. A tap on a vehicle opens StatusItemList for it.
 */
public class DemoClustering extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * The marker drawables InMApPostion draws for condition 0: rows by Vehicle_Status ("0" no
     * data, "1" stop, "2" idle, "3" running), columns by icon code ("0" car, "1" tanker truck,
     * "2" bus, "3" bike, "4" sailing ship, "5" air ambulance).
     */
    static final int[][] MARKER_ICONS = {
            {R.drawable.car_nodata, R.drawable.tankertruck_nodata, R.drawable.bus_nodata,
                    R.drawable.bike_nodata, R.drawable.sailingship_nodata, R.drawable.airambulance_nodata},
            {R.drawable.car_stop, R.drawable.tankertruck_stop, R.drawable.bus_stop,
                    R.drawable.bike_stop, R.drawable.sailingship_stop, R.drawable.airambulance_stop},
            {R.drawable.car_idle, R.drawable.tankertruck_idle, R.drawable.bus_idle,
                    R.drawable.bike_idle, R.drawable.sailingship_idle, R.drawable.airambulance_idle},
            {R.drawable.marker_green, R.drawable.map_truck_running, R.drawable.map_bus_running,
                    R.drawable.map_bike_running, R.drawable.map_cargoship_nodata, R.drawable.map_airambulance_running}};

    Toolbar toolbar;
    GoogleMap mGoogleMap;
    SupportMapFragment supportMapFragment;
    UserService userService;
    SharedPreferences sharedPreferences, sharedPreferences_trafic_layer;
    View Activity_view;
    List<ResObj> UserData;
    String raj, Trafic;
    /**
     * Stays true until the first successful reply has moved the camera.
     */
    boolean FristLoad = true;
    /**
     * Created while the activity is constructed on the main thread, so the runnable it posts runs
     * there and may touch the map directly.
     */
    Handler handler = new Handler();
    Runnable RefreshRunnable = new Runnable() {
        @Override
        public void run() {
            DataRetriving(raj);
            // The runnable posts itself again right after enqueuing the request, not after the
            // reply, so requests keep their 30 s spacing even while an earlier one is still
            // pending.
            handler.postDelayed(this, 30 * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_clustering);

        toolbar = findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitle("Live Tracking");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Activity_view = getWindow().getDecorView().getRootView();
        sharedPreferences = getSharedPreferences("LoginSession", MODE_PRIVATE);
        sharedPreferences_trafic_layer = getSharedPreferences("Map_Setting", MODE_PRIVATE);
        raj = sharedPreferences.getString("User_id", "raj");
        userService = ApiUtils.getUserService();

        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.item_map);
        // onMapReady is called later, once the map is available; mGoogleMap is null until then.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        Trafic = sharedPreferences_trafic_layer.getString("Traffic_Layer", null);
        // Only the two stored values change the map. A missing or other value leaves the layer at
        // the map's default. Login writes "TrafficLayerdDisable" when the setting is not yet set.
        if ("TrafficLayerEnable".equals(Trafic)) {
            mGoogleMap.setTrafficEnabled(true);
        } else if ("TrafficLayerdDisable".equals(Trafic)) {
            mGoogleMap.setTrafficEnabled(false);
        }
        // Each marker carries its asset id as its tag.
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Intent intent = new Intent(DemoClustering.this, StatusItemList.class);
                intent.putExtra("asset_id", (String) marker.getTag());
                startActivity(intent);
                // Returning true consumes the tap, so the map's default action for it does not
                // run.
                return true;
            }
        });
        // The camera fits the markers, so the first load waits until the map is laid out.
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                DataRetriving(raj);
                // The 30 s cycle starts only here, after the first fetch, so no refresh runs
                // before the map is loaded.
                handler.postDelayed(RefreshRunnable, 30 * 1000);
            }
        });
    }

    private void DataRetriving(String raj) {
        userService.getUsers(raj).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                UserData = response.body();
                if (UserData != null && !UserData.isEmpty()) {
                    // getUsers signals success with lowercase "ok".
                    if (UserData.get(0).getResponse().equals("ok")) {
                        // All old markers are removed first, so each refresh shows only the latest
                        // positions.
                        mGoogleMap.clear();
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (int i = 0; i < UserData.size(); i++) {
                            // The coordinates arrive as strings. A value that is not a number
                            // makes Double.valueOf throw inside the callback.
                            LatLng latLng = new LatLng(Double.valueOf(UserData.get(i).getLat()),
                                    Double.valueOf(UserData.get(i).getLang()));
                            // Every position goes into the bounds, even one that gets no marker
                            // below, so the first camera fit covers it too.
                            builder.include(latLng);
                            int Icon = MarkerIcon(UserData.get(i).getVehicle_Status(), UserData.get(i).getIcon());
                            // As in InMApPostion, a status or icon code outside the table adds no
                            // marker.
                            if (Icon != 0) {
                                Marker marker = mGoogleMap.addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .anchor(0.5f, 0.5f)
                                        .icon(BitmapDescriptorFactory.fromResource(Icon)));
                                marker.setTag(UserData.get(i).getAssetid());
                            }
                        }
                        // Later refreshes keep the camera where the user left it.
                        if (FristLoad) {
                            // The second argument is the padding in pixels left between the fitted
                            // markers and the map edges.
                            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                            FristLoad = false;
                        }
                    } else {
                        Snackbar.make(Activity_view, UserData.get(0).getResponse(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                Log.e("Response Erro", t.getMessage());
            }
        });
    }

    /** The drawable for the status and icon codes, or 0 when either is outside the table. */
    private int MarkerIcon(String Status, String Icon) {
        // The loop compares the string form of each row and column index with the codes. Example:
        // status "2" and icon "3" match s = 2, k = 3, giving R.drawable.bike_idle. Codes such as
        // "02" or "6" match nothing.
        for (int s = 0; s < MARKER_ICONS.length; s++) {
            for (int k = 0; k < MARKER_ICONS[s].length; k++) {
                if (String.valueOf(s).equals(Status) && String.valueOf(k).equals(Icon)) {
                    return MARKER_ICONS[s][k];
                }
            }
        }
        // 0 is never a valid resource id, so it serves as the no-icon result that the caller tests
        // for.
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Removing the runnable before the activity goes away ends the repeat cycle. A request
        // already enqueued can still deliver its reply.
        handler.removeCallbacks(RefreshRunnable);
        super.onDestroy();
    }
}
