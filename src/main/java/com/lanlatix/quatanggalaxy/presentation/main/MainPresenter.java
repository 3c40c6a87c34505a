/*
 * Main-screen presenter that turns four screen actions into asynchronous requests on two handlers
 * and routes each result back through callbacks. Every method builds one request object and passes
 * it to a handler's execute with an anonymous observer, then returns at once. The observer later
 * logs the outcome. For versions and banners it also calls the MainView, and for device info it
 * calls the CompletionListener. The view and listener fields are set only by the constructor, so
 * the constructor chosen decides which callbacks can fire.
 */
package com.lanlatix.quatanggalaxy.presentation.main;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.CacheDataHandler;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.event.model.AppConfig;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.ArrayList;

public class MainPresenter implements Marker {

    private MainView view;
    private DataRequestHandler bannerRepository;
    private CacheDataHandler apiRepository;
    /**
     * Optional; only postDeviceInfo uses it, and each call through it is null-checked.
     */
    private CompletionListener completionListener;

    public MainPresenter(Context context) {
        // Both handlers get the context and nulls for their other two arguments, and every
        // constructor repeats this setup.
        bannerRepository = new DataRequestHandler(context, null, null);
        apiRepository = new CacheDataHandler(context, null, null);
    }

    public MainPresenter(Context context, MainView view) {
        this.view = view;
        bannerRepository = new DataRequestHandler(context, null, null);
        apiRepository = new CacheDataHandler(context, null, null);
    }

    public MainPresenter(Context context, MainView view, CompletionListener listener) {
        this.view = view;
        this.completionListener = listener;
        bannerRepository = new DataRequestHandler(context, null, null);
        apiRepository = new CacheDataHandler(context, null, null);
    }


    /**
     * Fetches the app configuration; only a successful result reaches the view, while an error is
     * just logged and the view hears nothing.
     */
    public void loadForceApkVersion() {
        apiRepository.execute(new CacheDataHandler.CacheListRequest(), new RequestObserver<AppConfig>() {
            @Override
            public void onNext(AppConfig value) {
                super.onNext(value);
                AppLogger.debugGalaxyGift("getForceApkVersion : onNext");
                view.onVersionLoaded(value);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("getForceApkVersion : onError" + e + " ,message = " + e.getMessage());
            }
        });
    }

    /**
     * Reports a service name for tracking; the integer reply and any error are only logged, with
     * no callback to the caller.
     */
    public void postTrackingGalaxyServices(String service) {
        apiRepository.execute(new CacheDataHandler.TextRequest(service), new RequestObserver<Integer>() {
            @Override
            public void onNext(Integer value) {
                super.onNext(value);
                AppLogger.debugGalaxyGift("postTrackingGalaxyServices : onNext = " + value);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("postTrackingGalaxyServices : onError = " + e + " ,message = " + e.getMessage());
            }
        });
    }

    /**
     * Sends device details and signals completion through the listener on success and on failure
     * alike, so a waiting caller proceeds either way.
     */
    public void postDeviceInfo(String imei, String deviceName, String location, double longitude, double latitude, boolean state) {
        apiRepository.execute(new CacheDataHandler.SaveRequest(imei, deviceName, location, longitude, latitude, state), new RequestObserver<String>() {
            @Override
            public void onNext(String value) {
                super.onNext(value);
                AppLogger.debugGalaxyGift("postDeviceInfo : onNext");
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("postDeviceInfo : onError = " + e + " ,message = " + e.getMessage());
                if (completionListener != null) {
                    completionListener.onComplete();
                }
            }
        });
    }

    /**
     * Loads banners filtered by the flag; on failure the view receives null instead of a list, so
     * it must treat null as a load error.
     */
    public void loadHotBanners(boolean isHot) {
        bannerRepository.execute(new DataRequestHandler.FlagRequest(isHot), new RequestObserver<ArrayList<EventDetail>>() {
            @Override
            public void onNext(ArrayList<EventDetail> value) {
                super.onNext(value);
                view.onBannersLoaded(value);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onBannersLoaded(null);
                AppLogger.debugGalaxyGift("loadHotBanner : onError");
            }
        });
    }
}
