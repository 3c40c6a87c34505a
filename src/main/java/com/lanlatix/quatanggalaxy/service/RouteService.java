/*
 * Requests a route between two map points, emitted as a list of LatLng.
 */
package com.lanlatix.quatanggalaxy.service;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import rx.Observable;

public interface RouteService {
    Observable<List<LatLng>> getRoute(LatLng origin, LatLng destination);
}
