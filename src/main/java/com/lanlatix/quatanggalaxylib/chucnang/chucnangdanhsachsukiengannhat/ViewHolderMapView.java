/*
 * Shows a Google Map inside a RecyclerView row and hands the ready map to its owner. The
 * constructor starts the map and requests it asynchronously. onMapReady configures it, centres the
 * camera on the device position and then calls OnLoadedMapViewListener. onBindViewHolder stores
 * the listener that info-window clicks report the selected event id to.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.daldano.android.congcu.ThietBi;
import com.lanlatix.quatanggalaxylib.AppResources;
import com.lanlatix.quatanggalaxylib.adapters.ViewHolderItemSuKien;

public class ViewHolderMapView extends RecyclerView.ViewHolder implements OnMapReadyCallback {

    protected static final String TAG = ViewHolderMapView.class.getSimpleName();
    protected GoogleMap mGoogleMap;

    public MapView mMapView;
    private OnLoadedMapViewListener mListenerOnLoadedMapView;
    private ViewHolderItemSuKien.OnXemChiTietSuKienListener mListenerXemChiTietSuKien;

    public ViewHolderMapView(View itemView, final OnLoadedMapViewListener listener) {
        super(itemView);

        
        // Initialises the Maps SDK before the map view and CameraUpdateFactory in onMapReady are
        // used.
        MapsInitializer.initialize(itemView.getContext());

        mMapView = (MapView) itemView.findViewById(AppResources.ViewIds.mapView);
        // The MapView needs its lifecycle calls forwarded, so create and resume are called here
        // with no saved state.
        mMapView.onCreate((Bundle) null);
        mMapView.onResume();
        mMapView.getMapAsync(this);


        // Must be non-null, because onMapReady calls it without a check.
        mListenerOnLoadedMapView = listener;

        
        
    }

    /**
     * Until this is called, info-window clicks are ignored by the null check in the click handler.
     */
    public void onBindViewHolder(ViewHolderItemSuKien.OnXemChiTietSuKienListener listenerXemChiTietSuKien) {

        mListenerXemChiTietSuKien = listenerXemChiTietSuKien;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(true);

        mGoogleMap.setInfoWindowAdapter(new MapInfoWindowAdapter());

        // Needs location permission granted beforehand, otherwise the Maps API throws a
        // SecurityException.
        mGoogleMap.setMyLocationEnabled(true);


        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {

                // the marker text holds the event id as its first "##"-separated part
                String idSuKien = marker.getTitle();
                String[] array = idSuKien.split("##");
                // At least three parts are required: "a##b##c" opens event "a", while "a##b" is
                // ignored.
                if (array == null || array.length <= 2) {

                    return;
                }
                if (mListenerXemChiTietSuKien != null) {
                    mListenerXemChiTietSuKien.onXemChiTietSuKien(array[0]);
                }

            }
        });

        // Centres on the device position kept in ThietBi at street-level zoom 13.
        LatLng position = new LatLng(ThietBi.mThongTinDiaLy.layViDo(), ThietBi.mThongTinDiaLy.layKinhDo());

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13));

        // Runs only after setup, so the owner receives a fully configured map to add markers to.
        mListenerOnLoadedMapView.onLoadedMapView(mGoogleMap);
    }

    public static interface OnLoadedMapViewListener {

        public void onLoadedMapView(GoogleMap googleMap);
    }


}
