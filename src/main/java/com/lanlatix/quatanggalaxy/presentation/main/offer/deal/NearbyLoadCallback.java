/*
 * Handles the server-check result for loadDealsByLocation, the categoryType -2 path. On success it
 * asks the activity's dealPresenter for deals of the stored type and province with sort 2, and
 * adds coordinates when location is on and a fix arrives. On failure it shows the activity's empty
 * state.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

import android.location.Location;

import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.location.LocationCallback;

class NearbyLoadCallback implements ResultSink {
    final CategoryDealListActivity activity;
    final int dealType;
    final String provinceName;

    NearbyLoadCallback(CategoryDealListActivity activity, int dealType, String provinceName) {
        this.activity = activity;
        this.dealType = dealType;
        this.provinceName = provinceName;
    }

    @Override
    public <M> void accept(M value) {
        // pageNum and useLocation are read from the activity when each callback runs; dealType and
        // provinceName were fixed at construction.
        if ((boolean) value) {
            if (Utility.isLocationEnabled(activity.context)) {
                activity.locationStored = PrefsStore.getBooleanPref(activity.context, "status_location",
                        "status_location_value");
                // True only when the stored flag was false; the flag is then set to true for later
                // loads.
                if (!activity.locationStored) {
                    activity.useLocation = true;
                } else activity.useLocation = false;
                PrefsStore.putBooleanPref(activity.context, "status_location",
                        "status_location_value", true);
                activity.locationProvider.requestCurrentLocation(new LocationCallback() {
                    @Override
                    public void onLocationResult(Location location) {
                        activity.dealPresenter.loadDealList(activity.pageNum, dealType, true, 2, provinceName,
                                location.getLatitude(), location.getLongitude(), activity.useLocation);
                    }

                    @Override
                    public void onLocationError(String error) {
                        activity.dealPresenter.loadDealList(activity.pageNum, dealType, true, 2, provinceName,
                                null, null, false);
                    }

                }, 30000L);
            } else {
                // Storing false lets the next load with location on set useLocation to true.
                PrefsStore.putBooleanPref(activity.context, "status_location",
                        "status_location_value", false);
                activity.dealPresenter.loadDealList(activity.pageNum, dealType, true, 2, provinceName,
                        null, null, false);
            }
        } else activity.showEmptyState();
    }
}
