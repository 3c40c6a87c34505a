// A stand-in for Play services' location API (com.google.android.gms:play-services-location), which the Play services app serves: here the device's own LocationManager answers.
package com.google.android.gms.location;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * The fused location and the location settings check, through a client or as clients of their
 * own. The fused location is the device's last fix and its updates from the enabled providers;
 * the settings are met when a GPS or network provider is on, and otherwise resolved in the
 * system's location settings.
 */
public class LocationServices {

    /** The API to add to a client. */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            }, new Api.ClientKey<Api.Client>());

    public static final FusedLocation FusedLocationApi = new FusedLocation();

    public static final SettingsCheck SettingsApi = new SettingsCheck();

    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The settings' state: met when a GPS or network provider is on; otherwise RESOLUTION_REQUIRED,
     * resolved by the system's location settings; API_NOT_CONNECTED without the Play services app.
     */
    static Status settingsStatus(Context context) {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            return new Status(CommonStatusCodes.API_NOT_CONNECTED);
        }
        LocationManager manager = locationManager(context);
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return new Status(LocationSettingsStatusCodes.SUCCESS);
        }
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off",
                PendingIntent.getActivity(context, 0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE));
    }

    /** The fused location through a client: the device's enabled providers. */
    public static final class FusedLocation {
        private final Map<LocationListener, android.location.LocationListener> updates = new HashMap<>();

        FusedLocation() {
        }

        /** The newest of the enabled providers' last fixes, or null when they have none. */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client.getContext());
            Location newest = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
            return newest;
        }

        /** The enabled providers' fixes, at the request's interval and smallest displacement, on the main thread. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener providerListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            LocationManager manager = locationManager(client.getContext());
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                        providerListener, Looper.getMainLooper());
            }
            updates.put(listener, providerListener);
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener providerListener = updates.remove(listener);
            if (providerListener != null) {
                locationManager(client.getContext()).removeUpdates(providerListener);
            }
        }
    }

    /** The location settings check through a client. */
    public static final class SettingsCheck {
        SettingsCheck() {
        }

        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            return PendingResults.immediatePendingResult(new LocationSettingsResult(settingsStatus(client.getContext())));
        }
    }
}
