package com.lanlatix.quatanggalaxylib.utils;

import android.content.Context;
import android.os.Build;

import unnamed.BitmapFormat;
import unnamed.DiskCacheFactory;
import unnamed.ImageLoaderBuilder;
import unnamed.ImageLoaderModule;
import unnamed.ResourceCache;

/**
 * Configuration for Glide lib: set cache size
 */
public class GlideConfiguration implements ImageLoaderModule {
    /**
     * Sizes are in bytes: 50 * 1024 * 1024 = 52,428,800, and the 500MB value, 524,288,000, still
     * fits in an int.
     */
    private final int MAX_DISK_CACHE_SIZE_LOW = 50 * 1024 * 1024; //50MB
    private final int MAX_DISK_CACHE_SIZE_HIGH = 500 * 1024 * 1024; //500MB

    @Override
    public final void applyOptions(Context context, ImageLoaderBuilder builder) {
        int diskCacheSize = MAX_DISK_CACHE_SIZE_LOW;
        // Only API levels above 14 get the 500MB size. Older devices keep 50MB.
        if (Build.VERSION.SDK_INT > 14) {
            diskCacheSize = MAX_DISK_CACHE_SIZE_HIGH;
        }

        builder.setDecodeFormat(BitmapFormat.PREFER_ARGB_8888);

        builder.setDiskCache(new DiskCacheFactory(context, diskCacheSize));
        // The same byte count feeds both caches, so changing the level check resizes both.
        builder.setResourceCache(new ResourceCache(diskCacheSize));
    }
}
