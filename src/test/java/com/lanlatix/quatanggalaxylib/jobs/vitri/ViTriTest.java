/*
 * Feeds a fixed GPS fix straight into the location service's callback and checks that the same
 * latitude and longitude reach the Localytics profile. Idling the main looper runs whatever the
 * callback posted, so the profile is read only after delivery.
 */
package com.lanlatix.quatanggalaxylib.jobs.vitri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import com.daldano.android.congcu.thongtindialy.ThongTinDiaLyService;
import com.daldano.android.khung.KiemThuKhung;
import com.localytics.android.Localytics;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A new position from the location service reaches the analytics profile through the program's location receiver. */
public class ViTriTest extends KiemThuKhung {

    @Test
    public void viTriMoiDenLocalytics() {
        Location viTri = new Location("gps");
        viTri.setLatitude(10.7769);
        viTri.setLongitude(106.7009);
        Robolectric.buildService(ThongTinDiaLyService.class).create().get().onLocationChanged(viTri);
        shadowOf(Looper.getMainLooper()).idle();

        // The 1e-9 tolerance means the coordinates must pass through unchanged, with no rounding.
        assertEquals(10.7769, Localytics.getLocation().getLatitude(), 1e-9);
        assertEquals(106.7009, Localytics.getLocation().getLongitude(), 1e-9);
    }
}
