/*
 * Application subclass that sets up shared process state at startup: it configures the global
 * ImageLoader singleton, stores the application context in a static field for code that has no
 * Context of its own, and logs whether the card SDK supports the template feature. onCreate does
 * these in that order, so getAppContext returns null until onCreate has run.
 */
package com.lanlatix.quatanggalaxy;

import android.app.Application;
import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.spage.card.SpageCardSdk;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class GalaxyGiftApplication extends Application {

  private static final String LOG_TAG = AppConfig.class.getName();

  private static Context appContext;

  public static Context getAppContext() {
    return appContext;
  }

  private void initImageLoader() {
    setUpImageLoader();
  }

  /**
   * Every image shown through ImageLoader gets these defaults unless a call passes its own
   * options: memory and disk caching, scaling to the exact target size, and a 300 ms fade-in. Disk
   * files are named by the MD5 of the URL, and the newest queued task runs first (LIFO). The disk
   * cache is capped at 104857600 bytes, which is 100 MiB. init must run before any display call on
   * the singleton.
   */
  private void configureImageLoader(){
    DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
    optionsBuilder.cacheInMemory(true);
    optionsBuilder.cacheOnDisk(true);
    optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
    optionsBuilder.displayer(new FadeInBitmapDisplayer(300));
    DisplayImageOptions options = optionsBuilder.build();
    ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
    configBuilder.defaultDisplayImageOptions(options);
    configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
    configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
    configBuilder.diskCacheSize(104857600);
    ImageLoaderConfiguration config = configBuilder.build();
    ImageLoader.getInstance().init(config);
  }

  private void setUpImageLoader(){
    configureImageLoader();
  }

  /**
   * Returns false when the SDK setup throws; otherwise whether the SDK enables the template feature.
   */
  boolean isBixbyCardAvailable(Context context) {
    SpageCardSdk cardSdk = new SpageCardSdk();
    try {
      cardSdk.initialize(context);
    } catch (SsdkUnsupportedException ex) {
      return false;
    }
    return cardSdk.isFeatureEnabled(SpageCardSdk.FEATURE_TEMPLATE);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // ImageLoader is initialized before appContext is set and before the SDK check, so it is ready
    // for anything that runs after onCreate.
    initImageLoader();
    appContext = getApplicationContext();
    getApplicationContext();

    AppLogger.debug(LOG_TAG, isBixbyCardAvailable(this) ? "BixbyHome Card Feature available" : "BixbyHome Card Feature not Available");
  }

}
