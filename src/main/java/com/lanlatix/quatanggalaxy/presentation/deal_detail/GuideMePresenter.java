/*
 * Loads guide messages and passes them to a GuideMeCallback. loadGuideMessages builds a
 * RequestObserver, then runs the shared CacheDataHandler with a new ClearCacheRequest. On success
 * the observer passes the page's list and total count to onGuideMessagesLoaded, and on error it
 * passes the throwable to onGuideMessagesError. The handler is created once in the constructor,
 * with the context and two null arguments, and reused on every call. Results reach the view only
 * through these callbacks, never as a return value.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.CacheDataHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

public class GuideMePresenter implements Marker {

    private CacheDataHandler useCase;
    /**
     * The view is held for the presenter's whole lifetime and is called from the observer's
     * callbacks.
     */
    GuideMeCallback view;

    public GuideMePresenter(Context context, GuideMeCallback view) {
        this.view = view;
        useCase = new CacheDataHandler(context, null, null);
    }

    public void loadGuideMessages() {
        AppLogger.debugGalaxyGift("GalaxyGift getGuideMes");
        RequestObserver<PagedResponse<GuideInfo>> next =
                new RequestObserver<PagedResponse<GuideInfo>>() {
                    @Override
                    public void onSuccess(PagedResponse<GuideInfo> result) {
                        // The base observer's handling runs before the result is passed to the
                        // view. The error path below keeps the same order.
                        super.onSuccess(result);
                        AppLogger.debugGalaxyGift("GuideMeonNext == getGuideMes : " + result);
                        view.onGuideMessagesLoaded(result.getList(),result.getTotalCount());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLogger.debugGalaxyGift("GuideMe getGuideMes error " + e);
                        view.onGuideMessagesError(e);
                    }
                };

        CacheDataHandler.ClearCacheRequest loadParams = new CacheDataHandler.ClearCacheRequest();
        useCase.execute(loadParams, next);
    }

}
