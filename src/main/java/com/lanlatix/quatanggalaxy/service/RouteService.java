package com.lanlatix.quatanggalaxy.service;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import h.c_2;

/**
 * This is not a BaseService; a route comes back as a list of LatLng points.
 */
public interface RouteService {
    c_2<List<LatLng>> getRoute(LatLng origin, LatLng destination);
}
