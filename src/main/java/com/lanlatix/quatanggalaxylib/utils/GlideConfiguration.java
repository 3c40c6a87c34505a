/*
 * Tunes Glide at startup: picks a cache size by platform level, then applies it, together with a
 * preferred decode format, to both Glide's disk cache and its memory cache.
 */
package com.lanlatix.quatanggalaxylib.utils;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

/**
 * Configuration for Glide lib: set cache size
 */
public class GlideConfiguration implements GlideModule {
    private final int MAX_DISK_CACHE_SIZE_LOW = 50 * 1024 * 1024; //50MB
    private final int MAX_DISK_CACHE_SIZE_HIGH = 500 * 1024 * 1024; //500MB

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        int diskCacheSize = MAX_DISK_CACHE_SIZE_LOW;
        // API levels above ICE_CREAM_SANDWICH (14) get the 500MB limit, while 14 and below keep
        // 50MB.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            diskCacheSize = MAX_DISK_CACHE_SIZE_HIGH;
        }

        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        // The memory cache gets the same byte count as the disk cache.
        builder.setMemoryCache(new LruResourceCache(diskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
