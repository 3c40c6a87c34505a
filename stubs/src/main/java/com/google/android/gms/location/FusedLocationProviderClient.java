// A stand-in for Play services' fused location client (com.google.android.gms:play-services-location), which the Play services app serves: A's main screen makes one and asks it nothing.
package com.google.android.gms.location;

import android.content.Context;

/** The fused location as a client of its own; nothing is asked of it. */
public class FusedLocationProviderClient {
    FusedLocationProviderClient(Context context) {
    }
}
