/*
 * Starts deal requests through one DataRequestHandler and passes each result back to the DealView
 * or DealListener given at construction. loadDealList turns a mode number into a request type and
 * reports pages through onDealsLoaded, adding onLoadFinished for refresh loads.
 * loadSuggestionForDeal and loadRecommend both report through onSuggestionsLoaded, with null
 * standing for failure. putShareInfo reports to the DealListener, which only the three-argument
 * constructor sets.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.util.ArrayList;

public class DealPresenter implements Marker {

    /**
     * One handler, built from the constructor's context, runs every request this presenter starts.
     */
    private DataRequestHandler dealService;
    private DealView view;
    /**
     * Set only by the three-argument constructor and read only in the putShareInfo callbacks, so
     * putShareInfo needs that constructor.
     */
    private DealListener shareView;

    public DealPresenter(Context context, DealView view) {
        this.view = view;
        this.dealService = new DataRequestHandler(context, null, null);
        UserInteractor userService = new UserInteractor(context, null, null);
    }

    public DealPresenter(Context context, DealView view, DealListener shareView) {
        this.view = view;
        this.shareView = shareView;
        this.dealService = new DataRequestHandler(context, null, null);
        UserInteractor userService = new UserInteractor(context, null, null);
    }

    /**
     * latitude, longitude and isInitialized are sent only when mode is -2. A mode that is neither
     * -2 nor in the range 1 to 7 runs no request and calls no view method.
     */
    public void loadDealList(final int pageNum, int mode, final boolean isRefresh, int sortOrder, String category, final Double latitude, final Double longitude, final boolean isInitialized) {
        AppLogger.debugGalaxyGift("loadDealList " + isRefresh + " - page num = " + pageNum);

        // Holds the mode so the observer can pass it to onDealsLoaded as its sourceType argument
        // and reuse it on retry.
        final int requestType = mode;

        RequestObserver<ItemPage> requestObserver = new RequestObserver<ItemPage>() {

            @Override
            public void onNext(ItemPage deals) {
                super.onNext(deals);
                AppLogger.debugGalaxyGift("loadDealList  onNext");

                ArrayList<Deal> bigSaleDeals = new ArrayList<>();
                bigSaleDeals.addAll(deals.getItems());
                view.onDealsLoaded(deals, pageNum, requestType);
                // Only refresh loads signal onLoadFinished; page-by-page loads report their data
                // alone.
                if (isRefresh) {
                    view.onLoadFinished();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("loadDealList  exception = " + e);
                // A JsonParseException on a non-refresh load reissues the same request once with
                // isRefresh forced to true. A
                // mode of -2 is passed along again, so the full request is repeated.
                if (e instanceof JsonParseException && !isRefresh) {
                    // The retry passes isRefresh as true, so a second JsonParseException goes to
                    // onError2 instead of retrying again.
                    loadDealList(pageNum, requestType, true, sortOrder, category, latitude, longitude, isInitialized);
                } else view.onError2(e);
            }
        };

        // mode -2 requests the list with location data; 1..7 select a list type
        if (mode != -2) {
            switch (mode) {
                case 1:
                    dealService.execute(new DataRequestHandler.OfferRequest(pageNum, isRefresh, sortOrder, category), requestObserver);
                    break;
                case 2:
                    dealService.execute(new DataRequestHandler.GiftRequest(pageNum, isRefresh, sortOrder, category), requestObserver);
                    break;
                case 3:
                    dealService.execute(new DataRequestHandler.PromotionRequest(pageNum, isRefresh, sortOrder, category), requestObserver);
                    break;
                case 4:
                    dealService.execute(new DataRequestHandler.CouponRequest(pageNum, isRefresh, sortOrder, category), requestObserver);
                    break;
                case 5:
                    dealService.execute(new DataRequestHandler.VoucherRequest(pageNum, isRefresh, sortOrder, category), requestObserver);
                    break;
                case 6:
                    dealService.execute(new DataRequestHandler.BannerRequest(pageNum, isRefresh, sortOrder, category), requestObserver);
                    break;
                case 7:
                    dealService.execute(new DataRequestHandler.DealSummaryRequest(pageNum, isRefresh, sortOrder, category), requestObserver);
                    break;
            }

        } else {
            // This is the only request built with the coordinates and the isInitialized flag.
            dealService.execute(new DataRequestHandler.FullDealRequest(pageNum, isRefresh, sortOrder, category, latitude, longitude, isInitialized), requestObserver);
        }

    }

    /**
     * Builds a ProfileRequest from the deal id. On success it passes the page to
     * onSuggestionsLoaded; on failure it logs the error and passes null.
     */
    public void loadSuggestionForDeal(String dealId) {

        DataRequestHandler.ProfileRequest recommendRequest = new DataRequestHandler.ProfileRequest(dealId);

        RequestObserver<ItemPage> requestObserver = new RequestObserver<ItemPage>() {
            @Override
            public void onNext(ItemPage suggestions) {
                super.onNext(suggestions);

                view.onSuggestionsLoaded(suggestions);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppLogger.error("GalaxyGift", "loadSuggestionForDeal: error:" + e.toString());

                // Null tells the view the load failed, so onSuggestionsLoaded must accept null.
                view.onSuggestionsLoaded(null);
            }
        };


        dealService.execute(recommendRequest, requestObserver);
    }

    /**
     * Sends a CredentialsRequest with the deal id and network name. The returned integer is only
     * logged; success calls onRefresh and any error calls onEmpty.
     */
    public void putShareInfo(String dealId, String socialNetwork) {
        dealService.execute(new DataRequestHandler.CredentialsRequest(dealId, socialNetwork), new RequestObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                super.onNext(integer);
                AppLogger.debugGalaxyGift("putShareInfo : onNext = " + integer);
                shareView.onRefresh();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("putShareInfo : onError = " + e + " ,message = " + e.getMessage());
                shareView.onEmpty();
            }
        });
    }

    /**
     * Uses the same onSuggestionsLoaded callback as loadSuggestionForDeal, so the view cannot tell
     * which call produced a page or a null.
     */
    public void loadRecommend(boolean isRefresh, int pageNum, final Double latitude, final Double longitude, final boolean isInitialized) {
        dealService.execute(new DataRequestHandler.SettingsRequest(isRefresh, pageNum, latitude, longitude, isInitialized), new RequestObserver<ItemPage>() {
            @Override
            public void onNext(ItemPage suggestions) {
                super.onNext(suggestions);
                ArrayList<Deal> bigSaleDeals = new ArrayList<>();
                bigSaleDeals.addAll(suggestions.getItems());
                view.onSuggestionsLoaded(suggestions);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                AppLogger.error("GalaxyGift", "loadRecommend: error:" + e.toString());

                view.onSuggestionsLoaded(null);
            }
        });

    }
}
