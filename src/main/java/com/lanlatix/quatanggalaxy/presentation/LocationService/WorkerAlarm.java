package com.lanlatix.quatanggalaxy.presentation.LocationService;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.main.MainPresenter;

import java.util.concurrent.TimeUnit;

/**
 * The daily location report: once a day a worker tagged "update_get_location" (the tag
 * AppUtils.isLocationWorkerAbsent looks for) sends the device's last known position, as
 * BaseActivity sends it while the app is open.
 */
public class WorkerAlarm {
    static final String TAG = "update_get_location";

    public void scheduleDailyAlarm(Context context) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(LocationWorker.class, 1, TimeUnit.DAYS)
                .addTag(TAG)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    public static class LocationWorker extends Worker {

        public LocationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Context context = getApplicationContext();
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return Result.success();
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                new MainPresenter(context).postDeviceInfo(Utility.getDeviceGuid(context),
                        String.valueOf(AppUtils.getUserId(context)), null,
                        location.getLongitude(), location.getLatitude(), Utility.isGpsEnabled(context));
            }
            return Result.success();
        }
    }
}
