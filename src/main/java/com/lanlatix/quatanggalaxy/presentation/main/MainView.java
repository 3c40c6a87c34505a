/*
 * Receives main-screen results: a banner list, null on failure, and app config.
 */
package com.lanlatix.quatanggalaxy.presentation.main;

import com.lanlatix.quatanggalaxy.event.model.AppConfig;

import java.util.ArrayList;

public interface MainView<T> {
    void onBannersLoaded(ArrayList<T> banners);
    void onVersionLoaded(AppConfig appConfig);
}
