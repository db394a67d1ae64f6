/*
 * Loads the trips of one vehicle from midnight to the current minute, draws their start and end
 * points as one blue line, and moves a marker along them. onCreate builds the range strings and
 * requests the map; onMapReady waits until the map is laid out before TravelSumaryData asks the
 * server. The reply fills Points and places PlayMarker, then PlayRunnable walks Points one index
 * per second through the shared handler. Step, Points and PlayMarker are set in the reply callback
 * before the first tick is posted, and onDestroy removes any pending tick.
 */
package rentatec.unitrack_com;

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
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Replays today's route of one vehicle: the start and end points of today's trips as a line, and
 * a marker that steps along them once a second. Extras: "asset_id", and "image_src", the marker
 * label (may be null).
 */
public class Playback extends AppCompatActivity implements OnMapReadyCallback {

    Toolbar toolbar;
    GoogleMap mGoogleMap;
    SupportMapFragment supportMapFragment;
    UserService userService;
    SharedPreferences sharedPreferences;
    View Activity_view;
    List<ResObj> TripData;
    /**
     * Holds two points per trip in reply order, start then end, so a reply of three trips gives
     * six points at indices 0 to 5, which both the line and the marker follow.
     */
    ArrayList<LatLng> Points;
    Marker PlayMarker;
    /**
     * raj holds the signed-in user's id; SWich_Date and STo_date are the range sent with the trip
     * request.
     */
    String raj, AssetId, Image_src, SWich_Date, STo_date;
    Calendar calendar;
    /**
     * Step is the index in Points where the marker stands; the reply sets it to 0 and only
     * PlayRunnable raises it.
     */
    int selectedDate, selectedMonth, selectedYear, hour, minute, Step;
    /**
     * Created while the activity is constructed on the main thread, so the runnable also runs
     * there and may move the marker.
     */
    Handler handler = new Handler();
    Runnable PlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Step is raised before the check, so the first tick moves from index 0 to 1. With six
            // points, the ticks at 1 to 5 seconds show indices 1 to 5, and the sixth tick reposts
            // nothing, leaving the marker at the last trip's end.
            Step++;
            if (Step < Points.size()) {
                PlayMarker.setPosition(Points.get(Step));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);

        toolbar = findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitle("Playback");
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
        // Falls back to "raj" when no user id was stored.
        raj = sharedPreferences.getString("User_id", "raj");
        userService = ApiUtils.getUserService();

        Bundle extras = getIntent().getExtras();
        // Without extras, AssetId and Image_src stay null, and MarkerIcon then picks car_running.
        if (extras != null) {
            AssetId = (String) extras.get("asset_id");
            Image_src = (String) extras.get("image_src");
        }

        // Today from midnight to now.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        selectedDate = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, hence the +1.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedYear = calendar.get(Calendar.YEAR);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        // No zero padding is added: on day 5 of month 3 at 9:07 of year Y, the range is "Y-3-5
        // 00:00" to "Y-3-5 9:7".
        SWich_Date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + "00:00";
        STo_date = selectedYear + "-" + selectedMonth + "-" + selectedDate + " " + hour + ":" + minute;

        supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.item_map);
        // The server is not asked anything until onMapReady is called back.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // The camera fits the route, so the load waits until the map is laid out.
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                TravelSumaryData(raj, AssetId, SWich_Date, STo_date);
            }
        });
    }

    /**
     * Each trip gives its start (Position1) and end (Position2) as "lat,lng". The first element's
     * response stands for the whole reply: "OK" plays the route, anything else is shown.
     */
    private void TravelSumaryData(String USer_id, String assets_id, String s_Date, String e_Date) {
        userService.getTraverlSumry(USer_id, assets_id, s_Date, e_Date).enqueue(new Callback<List<ResObj>>() {
            @Override
            public void onResponse(Call<List<ResObj>> call, Response<List<ResObj>> response) {
                TripData = response.body();
                // A null body, as Retrofit gives for an HTTP error, or an empty list draws nothing
                // and shows no message.
                if (TripData != null && !TripData.isEmpty()) {
                    // This reply uses uppercase "OK", unlike the lowercase "ok" of getUsers.
                    if (TripData.get(0).getResponse().equals("OK")) {
                        Points = new ArrayList<>();
                        for (int i = 0; i < TripData.size(); i++) {
                            Points.add(ToLatLng(TripData.get(i).getPosition1()));
                            Points.add(ToLatLng(TripData.get(i).getPosition2()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions().width(5).color(Color.BLUE);
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        // Each point goes into both the line and the bounds, so the camera frames
                        // the whole route.
                        for (int i = 0; i < Points.size(); i++) {
                            polylineOptions.add(Points.get(i));
                            builder.include(Points.get(i));
                        }
                        mGoogleMap.addPolyline(polylineOptions);
                        // The anchor at the icon's centre puts the car on the point rather than
                        // above it.
                        PlayMarker = mGoogleMap.addMarker(new MarkerOptions()
                                .position(Points.get(0))
                                .anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(MarkerIcon(Image_src))));
                        // 100 is the padding in pixels around the bounds. newLatLngBounds without
                        // a size needs the map laid out, which the load callback ensures.
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                        // Reset so that the first tick moves the marker to index 1.
                        Step = 0;
                        handler.postDelayed(PlayRunnable, 1000);
                    } else {
                        Snackbar.make(Activity_view, TripData.get(0).getResponse(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ResObj>> call, Throwable t) {
                // On failure the map stays empty and only a log line is written.
                Log.e("Response Erro", t.getMessage());
            }
        });
    }

    /**
     * Splits on the comma: "12.5,77.25" gives latitude 12.5 and longitude 77.25.
     */
    private LatLng ToLatLng(String Position) {
        String[] LatLang = Position.split(",");
        return new LatLng(Double.valueOf(LatLang[0]), Double.valueOf(LatLang[1]));
    }

    /** The car drawable for the marker label, as TrarvelSummryItem maps it; car_running without one. */
    private int MarkerIcon(String Image_src) {
        if (Image_src != null) {
            switch (Image_src) {
                case "map_icons/on_b.gif":
                    return R.drawable.car_running;
                case "map_icons/off_b.gif":
                    return R.drawable.car_stop;
                case "map_icons/idle_b.gif":
                    return R.drawable.car_idle;
                case "map_icons/un_b.gif":
                    return R.drawable.car_nodata;
            }
        }
        return R.drawable.car_running;
    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the loop, so the marker is not moved after the activity
        // is gone.
        handler.removeCallbacks(PlayRunnable);
        super.onDestroy();
    }
}
