/*
 * Shows one alert on a map. onCreate reads the alert's coordinates, type, time, address and
 * vehicle name from the Intent extras and then requests the map asynchronously. onMapReady applies
 * the saved traffic-layer setting and fixed map options, then waits until the map has loaded.
 * After that it places a warning marker whose info window shows the type, time and address, and
 * centers the camera on it. The callbacks read the fields that onCreate filled, which is why those
 * fields are set before getMapAsync is called.
 */
package rentatec.unitrack_com;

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
    String lat,lng,Alert_Type,Alert_Time,Alert_Adress,Viechile_number;
    Toolbar toolbar;
    GoogleMap mGoogleMap;
    /**
     * Static, so it is shared by every instance of this screen; it is read again from preferences
     * on each onMapReady.
     */
    static String Trafic;
    SharedPreferences sharedPreferences_trafic_layer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_item);
        toolbar=findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertItem.this.finish();
            }
        });
        // "Map_Setting" is the preference file whose "Traffic_Layer" entry is read once the map is
        // ready.
        sharedPreferences_trafic_layer=getSharedPreferences("Map_Setting",Context.MODE_PRIVATE);
        Bundle bundle=getIntent().getExtras();
        // Without extras every alert field stays null and the toolbar gets no title, yet the
        // marker step later still needs lat and lng.
        if (bundle != null) {
            lat= (String) bundle.get("lat");
            lng= (String) bundle.get("long");
            Alert_Type= (String) bundle.get("type");
            Alert_Time= (String) bundle.get("time");
            Alert_Adress= (String) bundle.get("adress");
            Viechile_number= (String) bundle.get("vechile_numer");
            toolbar.setTitle(Viechile_number);
        }



        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.vichele_status_map);
        // onMapReady runs later on the main thread. The fragment must exist in the layout under
        // vichele_status_map, otherwise findFragmentById returns null here.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap=googleMap;
        Trafic = sharedPreferences_trafic_layer.getString("Traffic_Layer", null);
        // Only these two exact stored values change the layer; a missing or different value leaves
        // the map's default traffic setting. Calling equals on the literal avoids a
        // NullPointerException when nothing is stored.
        if ("TrafficLayerEnable".equals(Trafic)) {
            mGoogleMap.setTrafficEnabled(true);
        }
        else  if ("TrafficLayerdDisable".equals(Trafic)){
            mGoogleMap.setTrafficEnabled(false);
        }
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.setBuildingsEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
    @Override
    public void onMapLoaded() {
        // Both coordinates go through Double.parseDouble, so each must be numeric text: "12.97"
        // works, while null or non-numeric text throws here.
        final MarkerOptions marker_options =new MarkerOptions().position( new LatLng(Double.parseDouble(lat),Double.parseDouble(lng))).icon(BitmapDescriptorFactory.fromResource(R.drawable.warning_icon));
        CoustomInfoWindow markerInfo=new CoustomInfoWindow(AlertItem.this,Alert_Type,Alert_Time,Alert_Adress);
        // The adapter is set before the marker is added and showInfoWindow is called, so the first
        // window shown already uses the custom layout.
        mGoogleMap.setInfoWindowAdapter(markerInfo);
        Marker marker=mGoogleMap.addMarker(marker_options);
        marker.showInfoWindow();
        CameraPosition cameraPosition=new CameraPosition.Builder().target(new LatLng(Double.parseDouble(lat),Double.parseDouble(lng))).zoom(15.5f).build();
        // moveCamera jumps straight to the marker at zoom 15.5, without animation.
        mGoogleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
});
    }
    class CoustomInfoWindow implements GoogleMap.InfoWindowAdapter{
        Context context;
        LayoutInflater inflater;
        String Alert_Type,Alert_Time,Alert_Adress;
        public CoustomInfoWindow(Context context,String Alert_Type,String Alert_Time,String Alert_Adress){
            this.context=context;
            this.Alert_Type=Alert_Type;
            this.Alert_Time=Alert_Time;
            this.Alert_Adress=Alert_Adress;

        }
        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the map's default window frame, and the map then calls
            // getInfoContents for what goes inside it.
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // A fresh view is inflated with no parent on each call. The texts come from the values
            // captured in the constructor, not from the marker passed in.
            inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view=inflater.inflate(R.layout.echo_info_window,null);
            TextView info_type=view.findViewById(R.id.tv_alert_type);
            TextView info_time=view.findViewById(R.id.tv_alert_time);
            TextView info_adress=view.findViewById(R.id.tv_alert_adress);

            info_type.setText(Alert_Type);
            info_time.setText(Alert_Time);
            info_adress.setText(Alert_Adress);

            return  view;
        }
    }

}
