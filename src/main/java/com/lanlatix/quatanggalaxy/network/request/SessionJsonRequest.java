/*
 * Volley JSON-object request that intercepts two HTTP error statuses before they reach the
 * caller's error listener. A 401 removes the cached profile prefs and the stored server token,
 * then calls Utility.onSessionExpired. A 999 reads a URL and an app link from the error body and
 * asks the context, by reflection, to show a dialog. Every other status, and any error without
 * response data, goes to the normal error listener.
 */
package com.lanlatix.quatanggalaxy.network.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;

import org.json.JSONObject;

public class SessionJsonRequest extends JsonObjectRequest {
    /**
     * Used for prefs access, session expiry, package lookup and as the reflection target, so the
     * 999 dialog appears only when this is an object that has showAppTransferDialog.
     */
    Context context;

    public SessionJsonRequest(Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        this.context = context;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Special handling applies only when error.networkResponse and its data are non-null; otherwise default
        // handling runs.
        if (error.networkResponse != null && error.networkResponse.data != null) {
            int code = error.networkResponse.statusCode;
            // Code 401 clears the cached profile and stored token, then returns before super.deliverError, so
            // default error handling is skipped.
            if (code == 401) {
                AppLogger.debug("USER_DATA","deliverError : invalid session");
                // The return value is ignored; a missing prefs file or failed delete does not stop
                // the token removal and the expiry call.
                clearCache("cache_user_profile");
                PrefsStore.removePrefKey(context, "galaxy_gift_prefs", "server_token");
                Utility.onSessionExpired(context);
                return;
            } else if (code == 999) { // app transfer code

                String errorString = new String(error.networkResponse.data);
                int lang = AppUtils.getLanguageIndex();
                // Language index 0 selects the "urlVi" key and any other index selects "urlEn";
                // for example, index 1 reads urlEn.
                String url = AppUtils.getJsonString(errorString, lang==0?"urlVi":"urlEn");
                String appLink = AppUtils.getJsonString(errorString, "appLink");
                // BaseActivity is a screen; the data layer reaches its showAppTransferDialog by name.
                java.lang.reflect.Method showAppTransferDialog = findAppTransferDialog(context);
                boolean isbasact = showAppTransferDialog != null;
                AppLogger.debugGalaxyGift("AppTrans: url: "+url+", app link: "+appLink+", base act is "+isbasact+", lan = "+lang);
                // If either string is empty or the context lacks the method, nothing is shown, yet
                // the error is still consumed.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appLink) && isbasact) {
                    try {
                        showAppTransferDialog.invoke(context, url, appLink);
                    } catch (ReflectiveOperationException e) {
                        AppLogger.error("data_module", "showAppTransferDialog: " + e);
                    }
                }
                // Code 999 never reaches super.deliverError, so the caller's error listener is not
                // called for it.
                return;
            }
        }
        super.deliverError(error);
    }

    /**
     * getMethod finds only public methods, inherited ones included, taking exactly two String
     * parameters; any other shape yields null.
     */
    private static java.lang.reflect.Method findAppTransferDialog(Context context) {
        try {
            return context.getClass().getMethod("showAppTransferDialog", String.class, String.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Returns true only when the backing XML file existed and was deleted; it returns false when
     * there is no PackageManager, the file is absent, or the package lookup fails. Example:
     * "cache_user_profile" maps to the file shared_prefs/cache_user_profile.xml under the app's
     * dataDir.
     */
    public boolean clearCache(String prefsName) {
        AppLogger.debugGalaxyGift("Clear cache: "+prefsName);
        try {
            // Only this name is also cleared through PrefsStore first; other names go straight to
            // file deletion.
            if (prefsName.equals("cache_user_profile")) {
                PrefsStore.clearPrefs(context, "cache_user_profile");
            }
            // clear prefs
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null)
                return false;
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            String prefPath = packageInfo.applicationInfo.dataDir + "/shared_prefs/" + prefsName + ".xml";

            File prefFile = new File(prefPath);
            if (prefFile.exists()) {
                AppLogger.debug("data_module", "Delete [share pref file] = "+prefPath);
                return prefFile.delete();
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.debug("data_module", e.getMessage());
        }
        return false;
    }
}
