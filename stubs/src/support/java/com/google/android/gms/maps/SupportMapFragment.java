// A stand-in for Play services' map fragment (com.google.android.gms:play-services-maps), whose map is drawn by the Play services app: there is none here.
// Program B's, on the support library's Fragment; program A's, on androidx's, is stubs/src/androidx's. Each program compiles its own.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment whose view is a {@link MapView}; a map asked for before the view exists is handed out
 * once it does. getMap() is the older, direct way: the map once the view exists, else null.
 */
public class SupportMapFragment extends Fragment {
    private MapView mapView;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        for (OnMapReadyCallback callback : waiting) {
            mapView.getMapAsync(callback);
        }
        waiting.clear();
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView != null) {
            mapView.getMapAsync(callback);
        } else {
            waiting.add(callback);
        }
    }

    public final GoogleMap getMap() {
        return mapView == null ? null : mapView.map();
    }
}
