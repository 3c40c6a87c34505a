// A stand-in for Play services' availability check (com.google.android.gms:play-services-base), which checks the Play services app's signature: here the app counts as there when its package is installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

/**
 * Whether the device has the Play services app; its errors as the served library tells them, in a
 * plain dialog (the served one is built on androidx, which B does not have).
 */
public final class GooglePlayServicesUtil {

    /** The Play services app's package. */
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    /** SUCCESS where the Play services app is installed, SERVICE_MISSING where it is not. */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return GooglePlayServicesUtilLight.isUserRecoverableError(errorCode);
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(activity).setMessage(GooglePlayServicesUtilLight.getErrorString(errorCode))
                .setOnCancelListener(cancelListener).create();
    }
}
