/*
 * Turns a request object into an rx Observable from an AdService built on AdRepository for the
 * given context; the base interactor gets the executor and scheduler and calls buildCall with each
 * request. A SaveProfileParams goes to loadAds with its zone, type and profile, a
 * LoadProfileParams goes to pushAd with its id, and any other request yields null.
 */
package com.lanlatix.quatanggalaxy.core.task;

import android.content.Context;

import com.lanlatix.quatanggalaxy.service.AdService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.ads.AdRepository;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import rx.Observable;
import rx.Subscriber;

public class AccountTask extends BaseInteractor {
    private final AdService store;

    public static class LoadProfileParams extends Request {
        String adId;

        public LoadProfileParams(String adId) {
            this.adId = adId;
        }
    }

    public static class SaveProfileParams extends Request {
        UserProfile profile;
        String zoneId;
        String adType;

        /**
         * The second argument is stored in adType, so callers pass the type in this slot.
         */
        public SaveProfileParams(String zone, String number, UserProfile profileInfo) {
            this.zoneId = zone;
            this.adType = number;
            this.profile = profileInfo;
        }
    }

    public AccountTask(Context context, TaskExecutor taskExecutor, HttpClientProvider httpClientProvider) {
        super(taskExecutor, httpClientProvider);
        this.store = new AdRepository(context);
    }

    @Override
    protected Observable buildCall(Request r, Subscriber client) {
        if (r instanceof SaveProfileParams) {
            return this.store.loadAds(((SaveProfileParams) r).zoneId, ((SaveProfileParams) r).adType, ((SaveProfileParams) r).profile);
        }
        if (r instanceof LoadProfileParams) {
            return this.store.pushAd(((LoadProfileParams) r).adId);
        }
        // Any other Request subclass, and a null request (instanceof is false for null), ends here
        // with null.
        return null;
    }
}
