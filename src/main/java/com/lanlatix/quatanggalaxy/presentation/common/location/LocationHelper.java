/*
 * Obtains the device location for a caller. After checking that fine or coarse permission is
 * granted, it tries the best cached fix across the GPS, network and passive providers. Only when
 * that fix is missing or over two minutes old does it ask for one fresh fix, guarded by a timer
 * that gives up after the timeout. isBetterLocation ranks two fixes by age, accuracy and provider.
 * Results and errors go to a LocationCallback, which may be null.
 */
package com.lanlatix.quatanggalaxy.presentation.common.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.lanlatix.quatanggalaxy.common.AppLogger;

import java.util.Timer;
import java.util.TimerTask;

public class LocationHelper {
    private LocationManager locationManager;
    private Context context;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * timeOut is in milliseconds, as Timer.schedule takes it. A cached fix is delivered at once on
     * the calling thread. A fresh fix arrives on the looper from getLooper, while the TIME_OUT
     * error comes from the Timer's own background thread.
     */
    public void requestCurrentLocation(LocationCallback callBack, final long timeOut) {
        AppLogger.debug("GalaxyGift", "getCurrentLocation");

        // Either permission is enough; the callback gets Permission Denied only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.debugGalaxyGift("permission denied");
            if (callBack != null) callBack.onLocationError("Permission Denied");
            return;
        }

        Location bestLocation = getLastBestLocation();
        if (bestLocation != null) {
            if (callBack != null) callBack.onLocationResult(bestLocation);
        } else {
            AppLogger.debugGalaxyGift("requestLocationUpdates");
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            final Timer timer = new Timer();
            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (callBack != null) callBack.onLocationResult(location);
                    // Cancelling here keeps the pending timeout task from running after a fix has
                    // been delivered.
                    timer.cancel();
                    timer.purge();
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            locationManager.requestSingleUpdate(criteria, listener, getLooper());
            // Give up waiting for a fix after the timeout
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    try {
                        timer.cancel();
                        timer.purge();
                        locationManager.removeUpdates(listener);
                        if (callBack != null) callBack.onLocationError("TIME_OUT");
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            };
            timer.schedule(task, timeOut);
        }
    }

    private static Looper getLooper() {
        // Callbacks go to the calling thread's looper when it has one, otherwise to the main
        // looper.
        return Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
    }

    /**
     * 2 * 60 * 1000 = 120,000 ms. Used both as the staleness limit and as the window in which
     * fixes are compared by accuracy.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    private Location getLastBestLocation() {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        Location gpsLocation = null;
        // Against a null current fix, isBetterLocation returns true, so this simply takes the GPS
        // fix, which may itself be null.
        gpsLocation = pickBetterLocation(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER), gpsLocation);

        Location networkLocation = null;
        // Each provider's fix is compared with the winner so far. If GPS had none, the network fix
        // is taken even when it is also null.
        networkLocation = pickBetterLocation(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER), gpsLocation);

        Location pasiveLocation = null;
        pasiveLocation = pickBetterLocation(locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER), networkLocation);

        // The age test uses the wall clock: a fix timed 150,000 ms ago is dropped, so the caller
        // requests a fresh one.
        if (pasiveLocation != null && System.currentTimeMillis() - pasiveLocation.getTime() > TWO_MINUTES) {
            pasiveLocation = null;
        }

        return pasiveLocation;
    }

    private Location pickBetterLocation(Location lLocationNew, Location lLocationCurrent) {
        if (isBetterLocation(lLocationNew, lLocationCurrent)) {
            return (lLocationNew);
        }
        return (lLocationCurrent);
    }

    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        // A null current fix always loses, even to a null new one; a null new fix loses to any
        // current fix.
        if (currentBestLocation == null) {
            return true;
        } else if (location == null) {
            return false;
        }

        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // A fix more than two minutes newer always wins, and one more than two minutes older
        // always loses, before accuracy is considered.
        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        // getAccuracy is a radius in meters, so a positive delta means the new fix is worse. The
        // int cast truncates: 10.6 against 10.2 gives 0, counted as equal.
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = equalsNullSafe(location.getProvider(), currentBestLocation.getProvider());

        // Example within the window, with the new fix 30 s newer: 250 m against 100 m (delta 150)
        // wins only from the same provider, 350 m (delta 250) loses, and equal accuracy wins.
        // Equal times with equal accuracy keep the current fix.
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    private boolean equalsNullSafe(String aString1, String aString2) {
        if (aString1 == null)
            return aString2 == null;
        return aString1.equals(aString2);
    }

    public boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
