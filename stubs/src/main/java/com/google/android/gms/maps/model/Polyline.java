// A stand-in for Play services' map line (com.google.android.gms:play-services-maps), whose map is drawn by the Play services app: there is none here.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line that a map keeps: its points, in order. */
public final class Polyline {
    private final List<LatLng> points;

    public Polyline(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }
}
