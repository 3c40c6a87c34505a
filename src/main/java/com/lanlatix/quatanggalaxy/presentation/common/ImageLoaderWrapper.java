/*
 * Adapts Universal Image Loader to the image loader interface of the infinite indicator library.
 * The first displayImage call sets up the shared ImageLoader singleton with an age-limited disk
 * cache and builds one set of display options, and later calls reuse them. Only String ids are
 * displayed, and any listener given to setImageLoadingListener is passed to each display call.
 */
package com.lanlatix.quatanggalaxy.presentation.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderWrapper implements cn.lightsky.infiniteindicator.loader.ImageLoader {
    private DisplayImageOptions displayOptions;
    /**
     * Set once initImageLoader finishes; until then, displayImage runs the setup itself.
     */
    private boolean initialized;
    private ImageLoadingListener imageListener = null;

    @Override
    public void initImageLoader(Context context) {
        // Disk cache keeps images for 14 days
        File cacheDir = StorageUtils.getCacheDirectory(context);
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // LimitedAgeDiskCache takes the age in seconds: 14 * 24 * 60 * 60 = 1,209,600.
        config.diskCache(new LimitedAgeDiskCache(cacheDir, 14 * 24 * 60 * 60));
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        displayOptions = builder.build();
        initialized = true;
    }

    @Override
    public void displayImage(Context context, ImageView imageView, Object imgId) {
        if (!initialized) {
            initImageLoader(context);
        }
        if (imgId == null) return;
        // Ids of any other type are ignored without an error.
        if (imgId instanceof String) {
            ImageLoader.getInstance().displayImage((String) imgId, imageView, displayOptions, imageListener);
        }
    }

    @Override
    public void setImageLoadingListener(ImageLoadingListener action) {
        this.imageListener = action;
    }

    @Override
    public void setCornerRadius(int radius) {

    }
}
