// A stand-in for Play services' map marker (com.google.android.gms:play-services-maps), whose map is drawn by the Play services app: there is none here.
package com.google.android.gms.maps.model;

/** A marker that a map keeps: its place and texts from the options it was added with. */
public final class Marker {
    private final Host map;
    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(Host map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    /** Takes the marker off its map. */
    public void remove() {
        map.remove(this);
    }

    /** Shows the marker's info window over the map, as a tap on the marker does. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    /** The map that holds the marker. */
    public interface Host {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);
    }
}
