/*
 * Receives either a location fix or an error message from LocationHelper.
 */
package com.lanlatix.quatanggalaxy.presentation.common.location;

import android.location.Location;

public interface LocationCallback {
    void onLocationResult(Location location);

    void onLocationError(String error);
}
