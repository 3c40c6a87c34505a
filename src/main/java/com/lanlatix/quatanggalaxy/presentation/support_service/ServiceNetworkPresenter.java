/*
 * Loads service centers for a location through a LocalDataInteractor and relays each stage to the
 * attached ServiceNetWorkView. Start goes to showLoading, error to hideLoading, completion to
 * onComplete and success to showServiceCenters. A view must be attached for callbacks to reach it,
 * and every callback checks for a null view, so detachView silences results that arrive later.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import android.app.Activity;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.LocalDataInteractor;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.List;

public class ServiceNetworkPresenter implements Marker {

    private LocalDataInteractor interactor;
    private ServiceNetWorkView view;

    ServiceNetworkPresenter(Activity activity) {
        interactor = new LocalDataInteractor(activity, null, null);
    }

    void loadServiceCenters(int location, double latitude, double longtitude) {
        // Each call starts a separate request with a new observer, and nothing here cancels an
        // earlier request.
        interactor.execute(new LocalDataInteractor.LocationRequest2(location, latitude, longtitude), new ServiceCentersObserver());
    }

    public void attachView(ServiceNetWorkView v) {
        this.view = v;
    }

    public void detachView() {
        this.view = null;
    }

    private class ServiceCentersObserver extends RequestObserver<List<SummaryData>> {

        @Override
        public void onStart() {
            super.onStart();
            if (view != null) {
                view.showLoading();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppLogger.debug("GalaxyGift", "onError");
            if (view != null) {
                view.hideLoading();
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            if (view != null) {
                view.onComplete();
            }
        }

        @Override
        public void onSuccess(List<SummaryData> summaryData) {
            super.onSuccess(summaryData);
            AppLogger.debug("GalaxyGift", "serviceCenters: size = " + summaryData.size());
            if (view != null) {
                view.showServiceCenters(summaryData);
            }
        }
    }
}
