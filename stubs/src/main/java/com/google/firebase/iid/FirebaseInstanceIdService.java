// A stand-in for Firebase instance id's service base (Firebase), which the registry does not serve.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that hears of token changes. Starting it tells it that the token was refreshed.
 */
public class FirebaseInstanceIdService extends Service {

    /** Called when the token was refreshed. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
