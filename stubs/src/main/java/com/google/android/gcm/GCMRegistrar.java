// A stand-in for the old GCM client library's GCMRegistrar, which the registry does not serve.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registration with the push service. The registration id is kept in the app's own preferences.
 * Registering makes an id and sends it back to the app as a registration broadcast, which the
 * app's receiver ({@link GCMBroadcastReceiver}) hands to its service ({@link GCMBaseIntentService}); unregistering does the same with
 * an "unregistered" answer.
 */
public final class GCMRegistrar {

    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";
    public static final String EXTRA_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";

    private static final String PREFERENCES = "gcm_registrar";
    private static final String KEY_REGISTRATION_ID = "regId";
    private static final String KEY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Checks that the device can use the push service; this one always can. */
    public static void checkDevice(Context context) {
    }

    /** Registers for the given senders. */
    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No sender ids");
        }
        Intent answer = new Intent(ACTION_REGISTRATION);
        answer.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", ""));
        answer.setPackage(context.getPackageName());
        context.sendBroadcast(answer);
    }

    /** Unregisters. */
    public static void unregister(Context context) {
        Intent answer = new Intent(ACTION_REGISTRATION);
        answer.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
        answer.setPackage(context.getPackageName());
        context.sendBroadcast(answer);
    }

    /** The stored registration id, or "". */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Whether the app told that its own server knows the id. */
    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(KEY_ON_SERVER, false);
    }

    /** Records whether the app's own server knows the id. */
    public static void setRegisteredOnServer(Context context, boolean onServer) {
        preferences(context).edit().putBoolean(KEY_ON_SERVER, onServer).apply();
    }

    static void setRegistrationId(Context context, String registrationId) {
        preferences(context).edit()
                .putString(KEY_REGISTRATION_ID, registrationId)
                .putBoolean(KEY_ON_SERVER, false)
                .apply();
    }

    static void clearRegistrationId(Context context) {
        preferences(context).edit().remove(KEY_REGISTRATION_ID).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
