// A stand-in for Play services' location settings client (com.google.android.gms:play-services-location), which the Play services app serves: here the device's own LocationManager answers (LocationServices).
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** The location settings check as a task: it succeeds when the settings are met, and otherwise fails with their status. */
public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        Status status = LocationServices.settingsStatus(context);
        if (status.isSuccess()) {
            LocationSettingsResponse response = new LocationSettingsResponse();
            response.setResult(new LocationSettingsResult(status));
            return Tasks.forResult(response);
        }
        return Tasks.forException(status.hasResolution() ? new ResolvableApiException(status) : new ApiException(status));
    }
}
