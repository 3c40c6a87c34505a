/*
 * Takes a Location from the broadcast's "keyIntentTruyenLocation" extra and hands it to
 * Localytics.setLocation.
 */
package com.lanlatix.quatanggalaxylib.congcu.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.localytics.android.Localytics;

public class LocationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String logTag = "onReceive: action: " + intent.getAction();

        Location location = intent.getParcelableExtra("keyIntentTruyenLocation");

        // An intent without that extra yields null and is ignored, so Localytics keeps whatever
        // location it was last given.
        if(location != null) {

            String logTag_2 = "onReceive: location: " + location.getLatitude() + " --- " + location.getLongitude();

            // update vi trí lên localytics
            Localytics.setLocation(location);
        }
    }
}
