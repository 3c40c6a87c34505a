/*
 * Runs two ad requests through one AccountTask and reports results to an AdsView. Each public
 * method builds its own RequestObserver and passes it, with a parameter object, to execute. Only
 * the loadAds observer calls the view, so pushAd results are logged and then dropped. The
 * presenter holds the view for as long as the presenter itself lives.
 */
package com.lanlatix.quatanggalaxy.ads2;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.AccountTask;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.ads.AdResponse;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

public class AdsPresenter implements Marker {

    AdsView view;
    private AccountTask adsRepository;

    public AdsPresenter(Context context, AdsView view) {
        this.view = view;
        // Built once, with two null arguments besides the context, and reused by both requests;
        // the presenter never clears or replaces it.
        adsRepository = new AccountTask(context, null, null);
    }

    public void pushAd(String payload) {
        AppLogger.debugGalaxyGift("GalaxyGift pushAct");
        RequestObserver observer = new RequestObserver<AdResponse>() {
            @Override
            public void onNext(AdResponse ads) {
                super.onNext(ads);
                AppLogger.debugGalaxyGift("AdsPresenterpushAct: onNext");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("AdsPresenterpushAct: onError error " + e);
            }
        };
        // Results reach only the log: neither onNext nor onError here calls the view.
        adsRepository.execute(new AccountTask.LoadProfileParams(payload), observer);
    }

    public void loadAds(String token, String oldToken, UserProfile profile) {
        AppLogger.debugGalaxyGift("GalaxyGift loadAds");
        RequestObserver observer = new RequestObserver<AdResponse>() {
            @Override
            public void onNext(AdResponse ads) {
                super.onNext(ads);
                AppLogger.debugGalaxyGift("AdsPresenterloadAds: onNext == ads : " + ads);
                view.onAdsLoaded(ads);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("AdsPresenterloadAds: onError error " + e);
                // A failure is reported as a null AdResponse, so onAdsLoaded must accept null as
                // well as a loaded result.
                view.onAdsLoaded(null);
            }
        };
        adsRepository.execute(new AccountTask.SaveProfileParams(token, oldToken, profile), observer);
    }
}
