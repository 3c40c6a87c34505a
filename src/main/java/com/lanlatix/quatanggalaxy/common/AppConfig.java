package com.lanlatix.quatanggalaxy.common;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * DEBUG_MODE compares two equal literals, so it is always false and every AppLogger method writes
 * nothing.
 */
public class AppConfig
{
    /**
     * debug mode
     */
    public static final boolean DEBUG_MODE = !TextUtils.equals("PRD", "PRD");

    /**
     * Base path for all web services
     */

    public static final String BASE_URL = System.getProperty("api.base.url", "https://api.giftservice.example/gg-device/v1/");

    /**
     * application storage
     */

    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory() + File.separator + "GalaxyGift";

    public static final String RECENT_UPLOAD_PATH = AppConfig.STORAGE_DIR + File.separator + "recent_upload.jpg";
}
