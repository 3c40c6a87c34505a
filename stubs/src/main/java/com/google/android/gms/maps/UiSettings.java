// A stand-in for Play services' map controls (com.google.android.gms:play-services-maps), whose map is drawn by the Play services app: there is none here.
package com.google.android.gms.maps;

/** The map's controls and gestures. Nothing is drawn, so there are none to turn on or off. */
public final class UiSettings {
    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
