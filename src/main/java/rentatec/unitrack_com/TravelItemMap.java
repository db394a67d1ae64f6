/*
 * Shows one trip on a map: a marker at its start, another at its end and a blue line between them.
 * onCreate copies the trip's date and time, distance, both positions and vehicle name from the
 * intent extras into fields, builds the toolbar from them and asks the map fragment for its map.
 * onMapReady sets up the map and, once it has loaded, reads the two positions from those same
 * fields and fits the camera. It therefore relies on onCreate having filled the fields first.
 */
package rentatec.unitrack_com;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

/**
 * One trip of the travel summary on the map: a marker where it started, one where it ended and a
 * line between them. The extras come from TravelItemAdptr; positions are "lat,lng".
 */
public class TravelItemMap extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Filled only from the intent extras; with no extras all five stay null.
     */
    String Date_Time, Total_Km, Position_A, Position_B, Vehcle_name;
    Toolbar toolbar;
    GoogleMap mGoogleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The alert map's layout: a toolbar over a SupportMapFragment.
        setContentView(R.layout.activity_alert_item);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Date_Time = (String) bundle.get("date_time");
            Total_Km = (String) bundle.get("Total_km");
            Position_A = (String) bundle.get("position_a");
            Position_B = (String) bundle.get("position_b");
            Vehcle_name = (String) bundle.get("Vehcle_name");
        }

        toolbar = findViewById(R.id.travelSummary_toolbar);
        toolbar.setTitle(Vehcle_name);
        toolbar.setTitleTextColor(Color.WHITE);
        // The date and time and the distance share the subtitle, two spaces apart, with the unit
        // after the distance: date_time "D" and Total_km "12.5" give "D  12.5 Km".
        toolbar.setSubtitle(Date_Time + "  " + Total_Km + " Km");
        toolbar.setSubtitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.mipmap.back_arro);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TravelItemMap.this.finish();
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.vichele_status_map);
        // The map comes back later through onMapReady, because this activity is the callback.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        // The camera is fitted to the trip only after the map has finished loading, since fitting
        // bounds needs the map's size.
        mGoogleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Each position is split at its comma and each half is trimmed before parsing, so
                // "12.97, 77.59" gives 12.97 and 77.59 despite the space after the comma.
                String[] A = Position_A.split(",");
                String[] B = Position_B.split(",");
                LatLng Start = new LatLng(Double.parseDouble(A[0].trim()), Double.parseDouble(A[1].trim()));
                LatLng End = new LatLng(Double.parseDouble(B[0].trim()), Double.parseDouble(B[1].trim()));

                // The start gets the green marker and the end gets the stop marker, so the trip's
                // direction can be read from the icons.
                mGoogleMap.addMarker(new MarkerOptions().position(Start).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green)));
                mGoogleMap.addMarker(new MarkerOptions().position(End).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_stop)));
                mGoogleMap.addPolyline(new PolylineOptions().add(Start, End).width(5).color(Color.BLUE));

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(Start);
                builder.include(End);
                // Both ends go into the bounds, and the camera keeps 100 pixels of padding around
                // them so neither marker sits on the screen's edge.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
            }
        });
    }
}
