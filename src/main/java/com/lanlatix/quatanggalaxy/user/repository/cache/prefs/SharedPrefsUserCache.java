/*
 * Persists the user profile as encrypted JSON in the "cache_user_profile" preferences file and
 * offers deferred wipes of cached user state. saveToCache serializes the profile with Gson,
 * encrypts it with AESCrypt under AppUtils.getTypeKey(), and writes the result beside an
 * expiration entry. clearCache() and logout() do nothing until subscribed. Both clear the devices
 * and profile caches through the clearCache(String) inherited from CacheBase and remove the server
 * token. logout also removes IS_ELITE_MODE and reports the outcome of the profile clear as its
 * result.
 */
package com.lanlatix.quatanggalaxy.user.repository.cache.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.cache.CacheBase;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.user.repository.cache.UserCache;

import com.scottyab.aescrypt.AESCrypt;

import rx.Observable;
import rx.Subscriber;

import java.security.GeneralSecurityException;

public class SharedPrefsUserCache extends CacheBase
        implements UserCache {

    private Context context;

    public SharedPrefsUserCache(Context context) {
        super(context);
        this.context = context;
    }

    public void saveToCache(UserProfile uModel) {
        Gson gson = new Gson();
        String json = gson.toJson(uModel);
        AppLogger.debug("USER_DATA", "UserDataCache." + "saveToCache");
        SharedPreferences.Editor editor = context
                .getSharedPreferences("cache_user_profile", Context.MODE_PRIVATE).edit();

        editor.putLong("key_expiration_time", 0);
        try {
            String encryptJson = AESCrypt.encrypt(AppUtils.getTypeKey(), json);
            editor.putString("key_json_data", encryptJson);
            AppLogger.debug("USER_DATA", "UserDataCache" +
                    ".saveToCache encryptJson = " + encryptJson);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            editor.putString("key_json_data", json);
            AppLogger.debug("USER_DATA", "UserDataCache" +
                    ".saveToCache GeneralSecurityException");
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the caller is not blocked and gets no success flag.
        editor.apply();
    }

    /**
     * Backs release(). It removes the server token but, unlike logout, keeps IS_ELITE_MODE and
     * emits no onNext, only completion.
     */
    public Observable clearCache() {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                clearCache("cache_user_devices");
                clearCache("cache_user_profile");
                PrefsStore.removePrefKey(context, "galaxy_gift_prefs", "server_token");
                ((Subscriber) o).onCompleted();
            }
        });
    }

    public Observable<Boolean> logout() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> emitter) {
                AppLogger.debug("USER_DATA", "UserDataCache." +
                        "logout Prepare to logout");
                // Only the profile clear decides the outcome. The result of the devices clear is
                // ignored, and both preference keys are removed whether or not the profile clear
                // succeeded.
                boolean result = clearCache("cache_user_profile");
                clearCache("cache_user_devices");
                PrefsStore.removePrefKey(context, "galaxy_gift_prefs", "server_token");
                PrefsStore.removePrefKey(context, "galaxy_gift_prefs", "IS_ELITE_MODE");
                if (result) {
                    emitter.onNext(true);
                } else {
                    AppLogger.error("USER_DATA", "UserDataCache." +
                            "logout Cannot clear cache");
                    emitter.onError(new Throwable("UserDataCache.logout Cannot clear cache"));

                }
                emitter.onCompleted();
                AppLogger.debug("USER_DATA", "UserDataCache." +
                        "logout done");
            }
        });
    }
}
