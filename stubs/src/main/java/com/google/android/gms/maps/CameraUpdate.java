// A stand-in for Play services' camera move (com.google.android.gms:play-services-maps), whose map is drawn by the Play services app: there is none here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Where a camera move takes the map: a target and a zoom. */
public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
