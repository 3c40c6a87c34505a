package com.lanlatix.quatanggalaxy.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import com.scottyab.aescrypt.AESCrypt;

import com.lanlatix.quatanggalaxy.data.model.ProviderFormData;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PrefsStore {

    public static void putIntPref(Context context, String preference, String key, int value) {
        // Mode 0 is Context.MODE_PRIVATE. apply() updates the in-memory copy at once and writes to
        // disk in the background, so a write failure is not reported here.
        SharedPreferences settings = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void clearPrefs(Context context, String preference) {
        AppLogger.debugGalaxyGift("removeSharedPref context = " + context + " , preference = " + preference);
        SharedPreferences settings = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = settings.edit();
        // Removes every key in this preference file, not only keys written by this class.
        editor.clear();
        editor.apply();
    }

    public static void putLongPref(Context context, String preference, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Get a long value from preference.
     *
     * @param context    the context
     * @param preference the preference
     * @param key        the key
     * @return the long value from preference.
     */
    public static long getLongPref(Context context, String preference, String key) {
        SharedPreferences shared = context.getSharedPreferences(preference, 0);
        // A missing key reads as 0, the same as a stored 0.
        return shared.getLong(key, 0);
    }

    /**
     * Get a boolean value from preference.
     *
     * @param context    the context
     * @param preference the preference
     * @param key        the key
     * @return the boolean value from preference.
     */
    public static boolean getBooleanPref(Context context, String preference, String key) {
        SharedPreferences shared = context.getSharedPreferences(preference, 0);
        // A missing key reads as false.
        return shared.getBoolean(key, false);
    }

    /**
     * Get a string value from preference.
     *
     * @param context    the context
     * @param preference the preference
     * @param key        the key
     * @return the string value from preference.
     */
    public static String getStringPref(Context context, String preference, String key) {
        AppLogger.debugGalaxyGift("getSharedPrefStringValue context = " + context + " , preference = " + preference + " ,key = " + key);
        SharedPreferences shared = context.getSharedPreferences(preference, 0);
        // A missing key reads as "", never null.
        return shared.getString(key, "");
    }

    /**
     * Get an int value from preference, or -1 when there is no context or no value.
     */
    public static int getIntPref(Context context, String preference, String key) {
        // -1 stands for both no context and no stored value, so a stored -1 cannot be told apart
        // from either.
        if (context == null)
            return -1;
        SharedPreferences shared = context.getSharedPreferences(preference, 0);
        return shared.getInt(key, -1);
    }

    /**
     * Put a string value into preference.
     *
     * @param context    the context
     * @param preference the preference
     * @param key        the key
     * @param value      the value
     */
    public static void putStringPref(Context context, String preference, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void putLongList(Context context, String preference, String key, ArrayList<Long> longArray) {
        SharedPreferences settings = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = settings.edit();
        JSONArray jsonArray = new JSONArray();
        // A null or empty list returns before anything is written, so whatever list was stored
        // under key before stays in place.
        if (longArray == null || longArray.size() == 0) {
            return;
        }

        for (int i = 0; i < longArray.size(); i++) {
            jsonArray.put(longArray.get(i));
        }

        editor.remove(key);
        editor.putString(key, jsonArray.toString());
        editor.apply();
    }

    public static ArrayList<Long> getLongList(Context context, String preference, String key) {
        SharedPreferences shared = context.getSharedPreferences(preference, 0);
        String jsonString = shared.getString(key, null);
        ArrayList<Long> longArray = new ArrayList<>();
        // A missing key or text that fails to parse both give an empty list. An entry that is not
        // a number becomes 0 through optLong.
        if (jsonString != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    longArray.add(jsonArray.optLong(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return longArray;
    }

    public static void putBooleanPref(Context context, String preference, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(preference, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putItemList(Context context, String preference, String key, List<ProviderFormData> itemList) {
        final SharedPreferences prefs = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // A null list is stored as the text "null".
        String json = gson.toJson(itemList);
        editor.putString(key, json);
        editor.apply();
    }

    public static List<ProviderFormData> getItemList(Context context, String preference, String key) {
        final SharedPreferences prefs = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(key, "");
        List<ProviderFormData> itemList = new ArrayList<>();
        Type type = new TypeToken<List<ProviderFormData>>() {
        }.getType();
        // A missing key yields "", for which Gson returns null, so callers get null rather than
        // the empty list above. Malformed JSON throws JsonSyntaxException to the caller.
        itemList = gson.fromJson(json, type);
        return itemList;
    }

    /*
     * USER DATA SHARED PREF UTILS
     */

    /**
     * Load user data from the cached json, decrypting it for the user profile cache.
     *
     * @param context the context
     * @param cache   the cache
     * @return the user profile
     */
    public static UserProfile loadUserData(Context context, String cache) {
        String json = getStringPref(context, cache, "key_json_data");

        // Only the profile cache goes through AESCrypt.decrypt with the key from AppUtils.getTypeKey(). Every
        // other cache, and an empty stored value, is parsed directly as plain JSON.
        if (cache == "cache_user_profile" && !TextUtils.isEmpty(json)) {
            AppLogger.debug("USER_DATA", "UserDataCache.parseJsonFromCache json =" + json + " , context = " + context);
            try {
                String decryptedJson = AESCrypt.decrypt(AppUtils.getTypeKey(), json);
                AppLogger.debug("USER_DATA", "UserDataCache.parseJsonFromCache decryptedJson loaded");
                if (!TextUtils.isEmpty(decryptedJson)) {
                    try {
                        return new Gson().fromJson(decryptedJson.trim(), UserProfile.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        AppLogger.error("USER_DATA", "UserDataCache.parseJsonFromCache Cannot parse user list from " +
                                "encrypted json JsonSyntaxException = " + e.getMessage());
                        // This is a second attempt on the untrimmed text, and it returns null if
                        // that also fails.
                        return parseUserData(decryptedJson);
                    }
                } else {
                    AppLogger.error("USER_DATA", "UserDataCache.parseJsonFromCache json empty");
                }
                // Reached only when AESCrypt.decrypt returned null or an empty string.
                return null;
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
                return parseUserData(json);
            }
        }
        return parseUserData(json);
    }

    /**
     * Parses the user data.
     *
     * @return the user profile
     */
    public static UserProfile parseUserData(String json) {
        AppLogger.debug("USER_DATA", "UserDataCache.parseJsonFromCache json empty=" + TextUtils.isEmpty(json));
        String error;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(json, UserProfile.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                error = "UserDataCache.parseJsonFromCache Cannot parse user list from json";
            }
        } else {
            error = "UserDataCache.parseJsonFromCache json empty";
        }
        AppLogger.error("USER_DATA", error);
        return null;
    }

    /**
     * Remove a key from preference.
     *
     * @param context    the context
     * @param preference the preference
     * @param key        the key
     */
    public static void removePrefKey(Context context, String preference, String key) {
        AppLogger.debugGalaxyGift("removeSharedPrefKey context = " + context + " , preference = " + preference + " ,key = " + key);
        SharedPreferences settings = context.getSharedPreferences(preference, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }
}
