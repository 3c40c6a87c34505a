// A stand-in for the YouTube player API's initialization result (YouTube Android Player API), which the registry does not serve.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player or thumbnail could not start. This stand-in always starts, so these are never
 * reported; they exist for the callers' checks.
 */
public enum YouTubeInitializationResult {
    SERVICE_VERSION_UPDATE_REQUIRED,
    CLIENT_LIBRARY_UPDATE_REQUIRED;

    /** Both results are mended by an update the user can make. */
    public boolean isUserRecoverable() {
        return true;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(name()).create();
    }
}
