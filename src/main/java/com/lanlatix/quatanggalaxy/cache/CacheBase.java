package com.lanlatix.quatanggalaxy.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;

import java.io.File;

/**
 * Class help read/write cache json into/from file
 */
public abstract class CacheBase {

  protected Context context;

  public CacheBase(Context context) {
    this.context = context;
  }

  /**
   * Categories outside 1 to 8 give an empty key.
   */
  public static String cacheKeyForCategory(int category) {
    String key = "";
    switch (category) {
      case 1:
        key = "cache_app_deal";
        break;
      case 2:
        key = "cache_beauty_deal";
        break;
      case 3:
        key = "cache_shopping_deal";
        break;
      case 4:
        key = "cache_entertainment_deal";
        break;
      case 5:
        key = "cache_fnb_deal";
        break;
      case 6:
        key = "cache_other_gift_deal";
        break;
      case 7:
        key = "cache_fashion_deal";
        break;
      case 8:
        key = "cache_travel_deal";
        break;
      default:
    }
    return key;
  }

  /**
   * Example: prefix "deal", start 20, count 10 gives "deal_20_10".
   */
  public static String buildCacheKey(String prefix, int start, int count) {
    return prefix + '_' + start + '_' + count;
  }

  /**
   * Save json into cache file
   *
   * @param cacheKey is name of cache file
   * @param jsonData is content of cache file
   */
  public void saveJson(String cacheKey, String jsonData) {
    // Each cache key is its own SharedPreferences file, named after the key.
    SharedPreferences preferences = context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("key_json_data", jsonData);
    editor.apply();
  }

  /**
   * Save json into cache file with expiration time
   */
  public void saveJsonWithExpiry(String cacheKey, String jsonData, long expiration) {
    // Stores the expiry in epoch milliseconds next to the data. apply() writes to disk
    // asynchronously.
    SharedPreferences preferences = context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong("key_expiration_time", expiration);
    editor.putString("key_json_data", jsonData);
    editor.apply();
  }

  /**
   * Remove cached file.
   *
   * @param filenameBase without suffix and <strong>not</strong> full path.
   * @return true if file is removed, otherwise return false.
   */
  public boolean clearCache(String filenameBase) {
    AppLogger.debugGalaxyGift("Clear cache: " + filenameBase);
    try {
      // cache_user_profile is also cleared through PrefsStore before its file is deleted.
      if (filenameBase.equals("cache_user_profile")) {
        PrefsStore.clearPrefs(context, "cache_user_profile");
      }
      PackageManager packageManager = context.getPackageManager();
      String sharedPrefsFileName = "";
      if (packageManager == null) {
        return false;
      }
      // Path of the SharedPreferences file, dataDir/shared_prefs/<key>.xml. hasCacheFile builds
      // the same path.
      sharedPrefsFileName = packageManager.getPackageInfo(context.getPackageName(),
          0).applicationInfo.dataDir + "/shared_prefs/" + filenameBase + ".xml";

      File file = new File(sharedPrefsFileName);
      if (file.exists()) {
        AppLogger.debug("data_module", "Delete [share pref file] = " + sharedPrefsFileName);
        context.getSharedPreferences(filenameBase, Context.MODE_PRIVATE).edit().clear().commit();
        return file.delete();
      } else {
        return false;
      }
    } catch (PackageManager.NameNotFoundException e) {
      AppLogger.error("data_module", e.getMessage());
      return false;
    }

  }

  /**
   * Read json from specific cache file
   *
   * @param filenameBase without suffix and <strong>not</strong> full path.
   * @return array json string
   */
  public String readJson(String filenameBase) {
    // Reads the value that saveJson or saveJsonWithExpiry stored under key_json_data.
    return PrefsStore.getStringPref(context, filenameBase, "key_json_data");
  }

  /**
   * Find cached file.
   *
   * @param filenameBase without suffix and <strong>not</strong> full path.
   * @return true if have cache file, otherwise return false.
   */
  public boolean hasCacheFile(String filenameBase) {
    // Checks only that the file exists on disk, not what it holds. A write still pending from
    // apply() may not be visible yet.
    try {
      PackageManager packageManager = context.getPackageManager();
      String sharedPrefsFileName = "";
      if (packageManager == null) {
        return false;
      }
      sharedPrefsFileName = packageManager.getPackageInfo(context.getPackageName(),
          0).applicationInfo.dataDir + "/shared_prefs/" + filenameBase + ".xml";
      File file = new File(sharedPrefsFileName);
      if (file.exists()) {
        return true;
      } else {
        return false;
      }
    } catch (PackageManager.NameNotFoundException e) {
      AppLogger.error("data_module", e.getMessage());
      return false;
    }
  }

  /**
   * A key saved without an expiry reads as 0, so it always counts as expired.
   */
  public boolean isExpired(String cacheKey) {
    SharedPreferences preferences = context.getSharedPreferences(cacheKey, Context.MODE_PRIVATE);
    long currentTime = System.currentTimeMillis();
    long expiration = preferences.getLong("key_expiration_time", 0);
    return (expiration < currentTime);
  }
}
