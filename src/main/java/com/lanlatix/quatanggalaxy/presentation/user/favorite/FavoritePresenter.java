/*
 * Fetches one page of a user's favourite deals through DataRequestHandler and hands the result to
 * a FavoriteView. Each loadFavorites call builds its own observer. On success the observer copies
 * the page items into a new list and passes them, with the requested page number, to
 * renderFavorites. On error it calls hideLoading.
 */
package com.lanlatix.quatanggalaxy.presentation.user.favorite;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.ArrayList;

public class FavoritePresenter implements Marker {
    private FavoriteView view;
    private DataRequestHandler apiService;

    public FavoritePresenter(Context context, FavoriteView view) {
        this.view = view;
        this.apiService = new DataRequestHandler(context, null, null);
    }

    public void loadFavorites(String userId, int pageNum) {
        AppLogger.debugGalaxyGift("loadUserFavourite : UserId : " + userId);

        RequestObserver<ItemPage> observer = new RequestObserver<ItemPage>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
                AppLogger.debugGalaxyGift("loadUserFavourite : On Error");
            }

            @Override
            public void onNext(ItemPage itemPage) {
                super.onNext(itemPage);
                AppLogger.debugGalaxyGift("loadUserFavourite : On Next");
                ArrayList<Deal> deals = new ArrayList<>();
                deals.addAll(itemPage.getItems());
                // The requested page number travels back so the view can tell page 0, which
                // replaces rows, from later pages, which append.
                view.renderFavorites(deals, pageNum);
            }
        };

        DataRequestHandler.IndexedRequest request = new DataRequestHandler.IndexedRequest(userId, pageNum);
        apiService.execute(request, observer);
    }
}
