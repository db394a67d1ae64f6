// Stand-in for the Google Maps Android API: receives the GoogleMap once SupportMapFragment has it ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
