/*
 * Background service that does no work of its own except react when the app's task is removed,
 * clearing the cache at that moment if the clear-on-exit preference is enabled.
 */
package com.lanlatix.quatanggalaxy.presentation.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.GiftLogger;

public class GiftService extends Service {
    public GiftService() {
        GiftLogger.logDebug("Gift service");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky, so the system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        GiftLogger.logWarningWithValue("GiftService", "Close app");

        if (AppUtils.isClearCacheOnExit(this)) {
            GiftLogger.logWarning("Clear cache");
            AppUtils.clearCache(this, false);
        }
    }
}
