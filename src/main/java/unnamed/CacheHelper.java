/*
 * A process-wide singleton that empties the in-memory response store and then deletes everything
 * inside the app's cache folder, files and sub-folders, while the folder itself stays.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cached data: the files of its cache folder (downloaded images among them) and
 * the cached server responses.
 */
public class CacheHelper {

    private static CacheHelper sInstance;

    private final Context mContext;

    private CacheHelper(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized CacheHelper getInstance(Context context) {
        // Only the first caller's context is used; later context arguments are ignored.
        if (sInstance == null) {
            sInstance = new CacheHelper(context);
        }
        return sInstance;
    }

    public void xoaDuLieu() {
        CachedResponseStore.getInstance().clear();
        File[] files = mContext.getCacheDir().listFiles();
        // listFiles returns null when the folder cannot be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                xoa(file);
            }
        }
    }

    /**
     * Children are deleted first because File.delete cannot remove a non-empty directory; a failed
     * delete is not reported.
     */
    private static void xoa(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                xoa(child);
            }
        }
        file.delete();
    }
}
