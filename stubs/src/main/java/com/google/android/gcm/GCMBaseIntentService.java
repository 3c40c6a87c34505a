// A stand-in for the old GCM client library's GCMBaseIntentService, which the registry does not serve.
package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's push service. Started with a push intent (by {@link GCMBroadcastReceiver}), it passes a message to
 * onMessage and a registration answer to onRegistered, onUnregistered or onError, storing or
 * clearing the registration id first.
 */
public abstract class GCMBaseIntentService extends Service {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String EXTRA_TOTAL_DELETED = "total_deleted";

    protected GCMBaseIntentService() {
    }

    protected String[] getSenderIds(Context context) {
        return new String[0];
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The intent is handled here on the main thread, unlike the GCM library, whose
            // IntentService handles it on a worker thread.
            handle(getApplicationContext(), intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void handle(Context context, Intent intent) {
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
            if (registrationId != null) {
                GCMRegistrar.setRegistrationId(context, registrationId);
                onRegistered(context, registrationId);
            } else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
                String old = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.clearRegistrationId(context);
                onUnregistered(context, old);
            } else if (error != null) {
                // Every error goes straight to onError and onRecoverableError is never asked,
                // unlike the library, which retries SERVICE_NOT_AVAILABLE with backoff when
                // onRecoverableError returns true.
                onError(context, error);
            }
        } else if (ACTION_RECEIVE.equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra(EXTRA_MESSAGE_TYPE))) {
                String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
                onDeletedMessages(context, total != null ? Integer.parseInt(total) : 0);
            } else {
                onMessage(context, intent);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
