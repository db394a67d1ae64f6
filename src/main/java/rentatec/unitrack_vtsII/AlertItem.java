/*
 * Shows one alert on a map. onCreate takes the alert's position, type, time, address and vehicle
 * name from the launching intent, titles the toolbar with the vehicle name and requests the map.
 * When the map is ready, onMapReady applies the saved traffic-layer choice and basic settings.
 * Once the map has loaded, it drops a warning marker at the alert's position, opens its info
 * window through the inner adapter, and centres the camera there. The intent values are read in
 * onCreate but used only in the later map callbacks, so they are kept in instance fields.
 */
package rentatec.unitrack_vtsII;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class AlertItem extends AppCompatActivity implements OnMapReadyCallback {
    String Alert_type, lat, lng, Alert_Time, Alert_Adress, Viechile_number;
    GoogleMap mGoogleMap;
    Toolbar toolbar;
    /**
     * Static, so the last traffic setting read is shared by every instance of this activity.
     */
    static String Trafic;
    SharedPreferences sharedPreferences_trafic_layer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_item);

        toolbar = findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opened here, before the map is requested, because onMapReady reads the traffic choice
        // from it.
        sharedPreferences_trafic_layer = getSharedPreferences("Map_Setting", Context.MODE_PRIVATE);

        // The keys match those the alert list's click handler puts, and each value is cast to
        // String, so a value of another type throws ClassCastException. With no extras, all the
        // fields stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lat = (String) bundle.get("lat");
            lng = (String) bundle.get("long");
            Alert_type = (String) bundle.get("type");
            Alert_Time = (String) bundle.get("time");
            Alert_Adress = (String) bundle.get("adress");
            Viechile_number = (String) bundle.get("vechile_numer");
            toolbar.setTitle(Viechile_number);


        }
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.vichele_status_map);
        // onMapReady runs later, once the map is available.
        supportMapFragment.getMapAsync(this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        Trafic =sharedPreferences_trafic_layer.getString("Traffic_Layer",null);
        // Only these two stored values change the layer; a missing or different value leaves the
        // map's default.
        if ("TrafficLayerEnable".equals(Trafic)){
            mGoogleMap.setTrafficEnabled(true);
        }else if ("TrafficLayerdDisable".equals(Trafic)){
            mGoogleMap.setTrafficEnabled(false);
        }
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);

        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MarkerOptions markerOptions = new MarkerOptions();
                // lat and lng must hold parseable numbers here, because Double.parseDouble throws
                // on null or malformed text.
                markerOptions.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).icon(BitmapDescriptorFactory.fromResource(R.drawable.warning_icon));
                CoustomInfoWindow coustomInfoWindow = new CoustomInfoWindow(AlertItem.this, Alert_type, Alert_Time, Alert_Adress);
                // The adapter is set before the marker is added and its window opened, so that
                // window is built by getInfoContents.
                mGoogleMap.setInfoWindowAdapter(coustomInfoWindow);
                Marker marker = mGoogleMap.addMarker(markerOptions);
                marker.showInfoWindow();

                // Zoom 15.5 gives a street-level view centred on the same point as the marker.
                mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))).zoom(15.5f).build()));

            }
        });

    }

    class CoustomInfoWindow implements GoogleMap.InfoWindowAdapter {

        Context context;
        String Alert_Type, Alert_Time, Alert_Adress;
        LayoutInflater inflater;

        public CoustomInfoWindow(Context ctx, String type, String time, String adress) {
            context = ctx;
            Alert_Type = type;
            Alert_Time = time;
            Alert_Adress = adress;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the map's default window frame and makes the map call
            // getInfoContents for the body.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The layout is inflated anew each time the window is shown, and its three texts come
            // from the values given to the constructor.
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.echo_info_window, null);
            TextView info_type = view.findViewById(R.id.tv_alert_type);
            TextView info_time = view.findViewById(R.id.tv_alert_time);
            TextView info_adress = view.findViewById(R.id.tv_alert_adress);

            info_type.setText(Alert_Type);
            info_time.setText(Alert_Time);
            info_adress.setText(Alert_Adress);
            return view;
        }
    }
}
