package com.lanlatix.quatanggalaxylib.chucnang.chucnanggooglemap;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/** A tap on a store's info window on the map asks the device's maps app for the way there. */
public class GoogleMapEventListener implements GoogleMap.OnInfoWindowClickListener {

    private final Context mContext;

    public GoogleMapEventListener(Context context) {
        mContext = context;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Uri dich = Uri.parse("geo:0,0?q=" + marker.getPosition().latitude + "," + marker.getPosition().longitude);
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, dich));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
