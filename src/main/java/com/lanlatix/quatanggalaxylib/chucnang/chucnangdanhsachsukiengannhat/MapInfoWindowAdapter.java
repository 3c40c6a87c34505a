/*
 * Builds the inside of a map marker's info window by splitting the marker's title and snippet on
 * "##" and joining the readable parts, one per line, in one TextView, while the map keeps its own
 * window frame around it.
 */
package com.lanlatix.quatanggalaxylib.chucnang.chucnangdanhsachsukiengannhat;

import android.view.View;
import android.widget.TextView;

import com.daldano.android.khung.UngDungDALDANO;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The info window of a nearby store: the marker's title holds "event id##event name##supplier"
 * and its snippet "address##distance in metres", so the window shows the readable parts.
 */
public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes the map draw its default frame and ask getInfoContents for the
        // inside.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView noiDung = new TextView(UngDungDALDANO.mUngDungDALDANO);
        // A missing title or snippet becomes an empty array, so each part below is added only when
        // its index exists; title index 0 is never shown.
        String[] suKien = marker.getTitle() == null ? new String[0] : marker.getTitle().split("##");
        String[] cuaHang = marker.getSnippet() == null ? new String[0] : marker.getSnippet().split("##");
        StringBuilder chu = new StringBuilder();
        if (suKien.length > 1) {
            chu.append(suKien[1]);
        }
        if (suKien.length > 2) {
            chu.append('\n').append(suKien[2]);
        }
        if (cuaHang.length > 0) {
            chu.append('\n').append(cuaHang[0]);
        }
        if (cuaHang.length > 1) {
            // The distance is rounded to whole metres, e.g. "1234.6" gives "1235 m"; a non-numeric
            // part throws NumberFormatException out of this method.
            chu.append('\n').append(Math.round(Float.parseFloat(cuaHang[1]))).append(" m");
        }
        noiDung.setText(chu.toString());
        return noiDung;
    }
}
