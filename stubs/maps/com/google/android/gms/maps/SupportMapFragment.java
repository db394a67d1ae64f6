// Stand-in for the Google Maps Android API: a support Fragment showing a plain map area.
// Use it from a layout (<fragment android:name="com.google.android.gms.maps.SupportMapFragment"/>)
// and find it with getSupportFragmentManager().findFragmentById.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private static final int MAP_AREA_COLOR = 0xffe5e3df;

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout area = new FrameLayout(inflater.getContext());
        area.setBackgroundColor(MAP_AREA_COLOR);
        map.setMapArea(area);
        return area;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverLater();
    }

    @Override
    public void onDestroyView() {
        map.setMapArea(null);
        super.onDestroyView();
    }

    /**
     * Hands the map to the callback on the main thread, after this call returns and once the
     * fragment's view exists (so it may be called from the activity's onCreate).
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        deliverLater();
    }

    /** For tests: the map that getMapAsync hands out. */
    public GoogleMap getMap() {
        return map;
    }

    private void deliverLater() {
        if (getView() == null || waiting.isEmpty()) {
            return;
        }
        mainHandler.post(() -> {
            while (getView() != null && !waiting.isEmpty()) {
                waiting.remove(0).onMapReady(map);
            }
        });
    }
}
