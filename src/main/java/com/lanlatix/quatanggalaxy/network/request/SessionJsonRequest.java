package com.lanlatix.quatanggalaxy.network.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;

import e.a.a.i;
import e.a.a.n;
import e.a.a.s;
import e.a.a.u.h_2;

import java.io.File;

import org.json.JSONObject;

public class SessionJsonRequest extends h_2 {
    Context context;

    public SessionJsonRequest(Context context, int method, String url, JSONObject body, n.b_2<JSONObject> listener, n.a_2 errorListener) {
        super(method, url, body, listener, errorListener);
        this.context = context;
    }

    @Override
    public void a(s error) {
        // Special handling applies only when error.e and its b are non-null; otherwise default
        // handling runs.
        if (error.e != null && error.e.b != null) {
            int code = error.e.a;
            // Code 401 clears the cached profile and stored token, then returns before super.a, so
            // default error handling is skipped.
            if (code == 401) {
                AppLogger.debug("USER_DATA","deliverError : invalid session");
                clearCache("cache_user_profile");
                PrefsStore.removeValue(context, "galaxy_gift_prefs", "server_token");
                Utility.onSessionExpired(context);
                return;
            } else if (code == 999) { // app transfer code

                // Decodes the body with the platform default charset and reads it as JSON.
                String errorString = new String(error.e.b);
                int lang = AppUtils.getLanguage();
                // Language 0 selects urlVi; any other value selects urlEn.
                String url = AppUtils.getJsonString(errorString, lang==0?"urlVi":"urlEn");
                String appLink = AppUtils.getJsonString(errorString, "appLink");
                boolean isbasact = context instanceof BaseActivity;
                AppLogger.debugGalaxyGift("AppTrans: url: "+url+", app link: "+appLink+", base act is "+isbasact+", lan = "+lang);
                // The dialog needs both values non-empty and a BaseActivity context; otherwise
                // nothing is shown, but default handling is still skipped.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appLink) && isbasact) {
                    ((BaseActivity)context).showAppTransferDialog(url, appLink);
                }
                return;
            }
        }
        super.a(error);
    }

    /**
     * Returns true only if the prefs XML file existed and was deleted; a null prefsName throws.
     */
    public boolean clearCache(String prefsName) {
        AppLogger.debugGalaxyGift("Clear cache: "+prefsName);
        try {
            // Only this name is also cleared through PrefsStore before its file is removed.
            if (prefsName.equals("cache_user_profile")) {
                PrefsStore.clearPrefs(context, "cache_user_profile");
            }
            // clear prefs
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null)
                return false;
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // For "cache_user_profile" this gives dataDir +
            // "/shared_prefs/cache_user_profile.xml".
            String prefPath = packageInfo.applicationInfo.dataDir + "/shared_prefs/" + prefsName + ".xml";

            File prefFile = new File(prefPath);
            if (prefFile.exists()) {
                AppLogger.debug("data_module", "Delete [share pref file] = "+prefPath);
                return prefFile.delete();
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.debugGalaxyGift("data_module", e.getMessage());
        }
        return false;
    }
}
