// A stand-in for Play services' map set-up (com.google.android.gms:play-services-maps), whose map is drawn by the Play services app: there is none here.
package com.google.android.gms.maps;

import android.content.Context;

/** Readies the map classes. The stand-in's are always ready. */
public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** 0 (ConnectionResult.SUCCESS): ready. */
    public static int initialize(Context context) {
        return 0;
    }
}
