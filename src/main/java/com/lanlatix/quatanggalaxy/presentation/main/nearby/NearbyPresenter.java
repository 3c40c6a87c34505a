/*
 * Requests a page of nearby items for a coordinate through a DataRequestHandler and hands the
 * result to the NearbyView given at construction. Each call to loadNearbyDeals builds its own
 * observer and starts the request. On success the observer passes the page and its page number to
 * the view. On error it passes null with that page number.
 */
package com.lanlatix.quatanggalaxy.presentation.main.nearby;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.MapRouteInteractor;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.ArrayList;

/**
 * Responsible for call Api request and send callback to registered view.
 */
public class NearbyPresenter implements Marker {

    private static final String TAG = "NearbyPresenter";
    private NearbyView view;
    private DataRequestHandler repository;

    public NearbyPresenter(Context context, NearbyView view) {
        this.view = view;
        MapRouteInteractor interactor = new MapRouteInteractor(null, null);
        repository = new DataRequestHandler(context, null, null);
    }

    /**
     * Load the near by deals for the given location and page.
     *
     * @param lat     latitude position of location
     * @param lon     longitude position of location
     * @param pageNum page number to load.
     */
    public void loadNearbyDeals(Double lat, Double lon, int pageNum, boolean frequentDeal) {
        AppLogger.debug(TAG, "pageNum = " + pageNum);
        RequestObserver<ItemPage> observer = new RequestObserver<ItemPage>() {
            @Override
            public void onNext(ItemPage page) {
                super.onNext(page);
                ArrayList<Object> finalDeals = new ArrayList<>();
                finalDeals.addAll(page.getItems());
                AppLogger.debug(TAG, "size = " + finalDeals.size());
                view.showDeals(page, pageNum);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Passing null along with the requested page number is how the view learns that
                // this particular page failed to load.
                view.showDeals(null, pageNum);
                AppLogger.debug(TAG, "onError");
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                AppLogger.debug(TAG, "onCompleted");
            }
        };
        // A new observer is made for each call, so each response reports the pageNum it was
        // created with, even when several pages are requested close together.
        repository.execute(new DataRequestHandler.RangeRequest(lat, lon, pageNum, frequentDeal), observer);
    }

}
