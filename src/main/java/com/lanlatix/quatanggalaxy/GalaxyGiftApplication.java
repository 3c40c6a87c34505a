package com.lanlatix.quatanggalaxy;

import android.app.Application;
import android.content.Context;

import com.samsung.android.sdk.spage.card.h_2;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;

import e.e.a.b.c_2;
import e.e.a.b.e_2;
import e.e.a.b.j.d_2;
import e.e.a.b.j.g_2;
import e.e.a.b.l.b_2;

/**
 * Sets up the image loader and keeps the application context in a static field before anything
 * else in the app runs.
 */
public class GalaxyGiftApplication extends Application {

  private static final String LOG_TAG = AppConfig.class.getName();

  private static Context appContext;

  /**
   * Returns null until onCreate has run.
   */
  public static Context getAppContext() {
    return appContext;
  }

  private void initImageLoader() {
    setUpImageLoader();
  }

  private void configureImageLoader(){
    c_2.b_2 optionsBuilder = new c_2.b_2();
    optionsBuilder.b(true);
    optionsBuilder.a(true);
    optionsBuilder.a(d_2.EXACTLY);
    optionsBuilder.a(new b_2(300));
    c_2 options = optionsBuilder.a();
    e_2.b_2 configBuilder = new e_2.b_2(getApplicationContext());
    configBuilder.a(options);
    configBuilder.a(new e.e.a.a.b.c.c_2());
    configBuilder.a(g_2.LIFO);
    // 104857600 equals 100 * 1024 * 1024.
    configBuilder.a(104857600);
    e_2 config = configBuilder.a();
    e.e.a.b.d_2.d().a(config);
  }

  private void setUpImageLoader(){
    configureImageLoader();
  }

  /**
   * Returns false when the SDK setup throws; otherwise the result of cardSdk.a(1).
   */
  boolean isBixbyCardAvailable(Context context) {
    h_2 cardSdk = new h_2();
    try {
      cardSdk.a(context);
    } catch (e.f.a.a.b_2 ex) {
      return false;
    }
    return cardSdk.a(1);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    initImageLoader();
    appContext = getApplicationContext();
    getApplicationContext();

    // The check runs on every start and its result is only logged.
    AppLogger.debug(LOG_TAG, isBixbyCardAvailable(this) ? "BixbyHome Card Feature available" : "BixbyHome Card Feature not Available");
  }

}
