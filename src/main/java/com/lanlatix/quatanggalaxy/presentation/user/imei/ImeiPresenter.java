/*
 * Runs the screen's two requests through one CacheDataHandler and relays each result to the
 * ImeiView passed in. loadDeviceInfo sends a RefreshCacheRequest and passes the DeviceInfo, or
 * null after an error, to onDeviceInfo. sendImei sends a KeyRequest carrying the identifier and
 * routes its Integer result to onImeiSent and any failure to onError4.
 */
package com.lanlatix.quatanggalaxy.presentation.user.imei;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.CacheDataHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;

public class ImeiPresenter {

    private ImeiView view;

    private CacheDataHandler requestExecutor;

    public ImeiPresenter(Context context, ImeiView view) {
        this.view = view;
        // One handler serves both requests for the presenter's whole lifetime.
        this.requestExecutor = new CacheDataHandler(context, null, null);
    }

    public void loadDeviceInfo() {
        requestExecutor.execute(new CacheDataHandler.RefreshCacheRequest(), new RequestObserver<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo model) {
                super.onSuccess(model);
                view.onDeviceInfo(model);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The view receives null after a failure, so onDeviceInfo must handle a missing
                // model.
                view.onDeviceInfo(null);
                AppLogger.debugGalaxyGift("error " + e.getMessage());
            }
        });
    }

    public void sendImei(String imei) {
        requestExecutor.execute(new CacheDataHandler.KeyRequest(imei), new RequestObserver<Integer>() {

            @Override
            public void onSuccess(Integer data) {
                super.onSuccess(data);
                // onImeiSent takes an int, so the Integer is unboxed here; a null result would
                // throw NullPointerException.
                view.onImeiSent(data);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onError4(e);
            }
        });
    }
}
