/*
 * Implements GiftService by choosing, for each deal request, between a local JSON cache and a
 * remote source, both built in the constructor. For category pages, nearby pages and promotion
 * lists, selectDataSource weighs whether a cache file exists, whether it has expired and whether
 * the device is online. A refresh flag skips that choice and goes straight to the network. With no
 * usable source, the method returns an Observable that fails with NoConnectionError. Results from
 * the remote source are written back to the cache in doOnNext with a fixed expiry, so the write
 * happens only when the returned Observable emits. Most other methods forward straight to the
 * remote source, and a few notification and cache-update calls go to the local cache.
 */
package com.lanlatix.quatanggalaxy.deal;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.cache.CacheBase;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.deal.datasource.DealDataSource;
import com.lanlatix.quatanggalaxy.data.cache.LocalDealCache;
import com.lanlatix.quatanggalaxy.deal.datasource.remote.RemoteDealDataSource;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.data.model.RatingInfo;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.event.model.SearchKeywords;
import com.lanlatix.quatanggalaxy.event.model.SearchSuggestions;
import com.lanlatix.quatanggalaxy.service.GiftService;
import com.lanlatix.quatanggalaxy.presentation.voucher.Voucher;

import com.android.volley.NoConnectionError;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class DealRepositoryImpl implements GiftService {

    /**
     * Local store: returned as the DealDataSource when chosen, written to directly after remote
     * fetches, and cleared page by page on refresh.
     */
    private LocalDealCache cacheSource;
    /**
     * Typed as RemoteDealDataSource rather than DealDataSource, because the pass-through methods
     * below are not part of that interface.
     */
    private RemoteDealDataSource cloudSource;
    /**
     * Application context used only for connectivity checks; the two sources receive the context
     * exactly as it was passed in.
     */
    private Context appContext;

    public DealRepositoryImpl(Context context) {
        this.appContext = context.getApplicationContext();
        this.cloudSource = new RemoteDealDataSource(context);
        this.cacheSource = new LocalDealCache(context);
    }

    /**
     * Returns the cloud source when no cache file exists or the entry is expired while online. It
     * returns the cache source when a file exists and is either fresh or the device is offline,
     * and null when there is neither a file nor a network. Example: cached, expired and offline
     * yields the cache, so stale data is served instead of an error. Callers treat null as the
     * offline case.
     */
    private DealDataSource selectDataSource(String cacheName) {
        boolean isCached = cacheSource.hasCacheFile(cacheName);
        boolean isExpired = cacheSource.isExpired(cacheName);
        AppLogger.debugGalaxyGift("loadDealList isCached: " + isCached
                + " isExpired " + isExpired);

        DealDataSource selectedDS;
        boolean isNetworkConnected = Utility.isNetworkConnected(appContext);
        // Neu chua cache va khong co ket noi mang
        if (!isCached && !isNetworkConnected) {
            AppLogger.debug("data_module", "No network connection & No cache for " + cacheName);
            return null;
        }

        // Neu da cache va khong het han hoac khong co mang => su dung cache
        if (!isCached || (isExpired && isNetworkConnected)) {
            selectedDS = cloudSource;
            AppLogger.debug("data_module", "Use cloud store");

        } else {
            selectedDS = cacheSource;
            AppLogger.debug("data_module", "Use cache store");
        }
        return selectedDS;
    }

    /**
     * Clears pages 0 to 19 for this category and sort order, stopping at the first key whose
     * clearCache returns false. Example: with pages 0-2 stored, page 3 absent and page 5 stored,
     * three keys are deleted and page 5 stays.
     */
    private void removeExpiredCaches (String categoryName, int sortBy) {
        final int MAX_PAGES_STORED = 20;

        // Xoa cache, dung lai o trang dau tien khong xoa duoc
        for (int count = 0; count < MAX_PAGES_STORED; ++count) {
            // Only keys built with this sortBy are visited, so pages cached under another sort
            // order are left alone.
            String currentCache = CacheBase.buildCacheKey(categoryName, count, sortBy);
            boolean isDeleted = cacheSource.clearCache(currentCache);
            if (!isDeleted) { break; }
            AppLogger.debugGalaxyGift("loadDealList Delete success cache list " + categoryName + "_" + count);
        }
    }

    /**
     * Builds a raw Observable that, on each subscription, casts the subscriber to Subscriber and
     * signals NoConnectionError. Callers therefore handle the offline case through their error
     * path rather than checking for null.
     */
    private rx.Observable errorResult() {
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                rx.Observer observer = (Subscriber) subscriber;
                observer.onError(new NoConnectionError());
                observer.onCompleted();
            }
        });
    }

    /**
     * forceUpdate skips the cache check and requires a network, failing with NoConnectionError
     * otherwise. Without it, selectDataSource picks the source for the fixed key
     * cache_promotion_deal.
     */
    @Override
    public rx.Observable<List<EventDetail>> getPromotionDeals(boolean forceUpdate) {
        DealDataSource selectedDS;
        String cacheName = "cache_promotion_deal";
        if (forceUpdate) {
            if (!Utility.isNetworkConnected(appContext)) {
                return errorResult();
            }
            selectedDS = cloudSource;
        } else {
            selectedDS = selectDataSource(cacheName);
            if (selectedDS == null) { // Not cache and Not network => Error
                return errorResult();
            }
        }

        // Decided once when the Observable is built. Only lists from the remote source are written
        // back, and data read from the cache is not saved again, so its stored expiry stays as it
        // was.
        boolean isCache2Save = selectedDS instanceof RemoteDealDataSource; // Lay tu Cloud thi save cache

        return selectedDS.getPromotionDeals().doOnNext(objList -> {
            /** Cache */
            if (isCache2Save && objList.size() > 0 ) {
                Gson objectGson = new Gson();
                // Het han sau 15 phut
                cacheSource.saveJsonWithExpiry(cacheName,
                        objectGson.toJson(objList),
                        System.currentTimeMillis() + 900000L);

            } else {
                AppLogger.debug("data_module", "Don't save cache!");
            }
        });
    }

    /**
     * isSRL forces a network load and first clears this category's cached pages for the same sort
     * order; otherwise the source is picked per page key. Example: a refresh of page 2 clears from
     * page 0 upward, not just page 2, then loads page 2 from the cloud.
     */
    @Override
    public rx.Observable<ItemPage> getDeals(int categoryId, int pageIndex, boolean isSRL, int sortBy, String cityNameEN) {
        final String categoryName = CacheBase.cacheKeyForCategory(categoryId);
        // The key holds only category, page index and sort order. cityNameEN is not part of it, so
        // pages fetched for different provinces share one entry.
        final String cacheName = CacheBase.buildCacheKey(categoryName, pageIndex, sortBy);
        DealDataSource selectedDS;

        AppLogger.debugGalaxyGift("loadDealList isRefreshed: " + isSRL);
        AppLogger.debugGalaxyGift("loadDealList pageNum: " + pageIndex);
        AppLogger.debugGalaxyGift("loadDealList cacheName: " + cacheName);

        // Lam moi => Luon lay tu mang
        if (isSRL) {
            if (!Utility.isNetworkConnected(appContext)) {
                return errorResult();
            }
            selectedDS = cloudSource;
            // Xoa cache gan nhat
            removeExpiredCaches(categoryName,sortBy);

        } else {
            selectedDS = selectDataSource(cacheName);
            if (selectedDS == null) { // Not cache and Not network => Error
                return errorResult();
            }
        }
        AppLogger.debugGalaxyGift("loadDealList dealDataSource: " + selectedDS);

        boolean isCache2Save = selectedDS instanceof RemoteDealDataSource; // Lay tu Cloud thi save cache

        // Thuc hien lenh
        return selectedDS.getDeals(categoryId, pageIndex, sortBy, cityNameEN).doOnNext(objList -> {
            // Only the page's item list is serialised, not the ItemPage object itself, and that
            // list is what later cache reads get back.
            List dealList  = objList.getItems();
            if (isCache2Save && dealList.size() > 0 && !TextUtils.isEmpty(cacheName)) { // Lenh lay o Cloud => Update cache
                AppLogger.debugGalaxyGift("loadDealList update cache: " + cacheName + " with deal size: " + dealList.size());
                Gson objectGson = new Gson();
                // Het han sau 15 phut
                cacheSource.saveJsonWithExpiry(cacheName,
                        objectGson.toJson(dealList),
                        System.currentTimeMillis() + 900000L);

            } else {
                AppLogger.debug("data_module", "Don't save cache!");
            }
        });
    }

    /**
     * Same flow as getDeals, except that remote loads pass the user's coordinates and distance
     * flag through unchanged.
     */
    @Override
    public rx.Observable<ItemPage> getDealsNearby(int categoryId, int pageIndex, boolean isSRL, int sortBy, String cityNameEN, Double userLat, Double userLong, boolean isCalculateDistance) {
        final String categoryName = CacheBase.cacheKeyForCategory(categoryId);
        // Built exactly as in getDeals, without coordinates or city. Both methods therefore read
        // and write the same entry for a given category, page and sort order, and refreshing
        // either one clears the other's pages.
        final String cacheName = CacheBase.buildCacheKey(categoryName, pageIndex, sortBy);
        DealDataSource selectedDS;

        AppLogger.debugGalaxyGift("loadDealList isRefreshed: " + isSRL);
        AppLogger.debugGalaxyGift("loadDealList pageNum: " + pageIndex);
        AppLogger.debugGalaxyGift("loadDealList cacheName: " + cacheName);

        // Lam moi => Luon lay tu mang
        if (isSRL) {
            if (!Utility.isNetworkConnected(appContext)) {
                return errorResult();
            }
            selectedDS = cloudSource;
            // Xoa cache gan nhat
            removeExpiredCaches(categoryName,sortBy);
        } else {
            selectedDS = selectDataSource(cacheName);
            if (selectedDS == null) { // Not cache and Not network => Error
                return errorResult();
            }
        }
        AppLogger.debugGalaxyGift("loadDealList dealDataSource: " + selectedDS);

        boolean isCache2Save = selectedDS instanceof RemoteDealDataSource; // Lay tu Cloud thi save cache

        // Thuc hien lenh
        return selectedDS.getDealsNearby(categoryId, pageIndex, sortBy, cityNameEN, userLat, userLong, isCalculateDistance).doOnNext(objList -> {
            List dealList  = objList.getItems();
            if (isCache2Save && dealList.size() > 0 && !TextUtils.isEmpty(cacheName)) { // Lenh lay o Cloud => Update cache
                AppLogger.debugGalaxyGift("loadDealList update cache: " + cacheName + " with deal size: " + dealList.size());
                Gson objectGson = new Gson();
                // Het han sau 15 phut
                cacheSource.saveJsonWithExpiry(cacheName,
                        objectGson.toJson(dealList),
                        System.currentTimeMillis() + 900000L);

            } else {
                AppLogger.debug("data_module", "Don't save cache!");
            }
        });
    }

    /**
     * Clears cached deals through the local cache and returns its Observable; the remote source is
     * not involved.
     */
    @Override
    public rx.Observable release() {
        return cacheSource.clearCachedDeals();
    }

    /**
     * This and the following pass-through calls go straight to the remote source, with no cache
     * lookup and no write-back.
     */
    @Override
    public rx.Observable<ItemPage> getBookmarks(String phone, int pageNum) {
        return cloudSource.getBookmarks(phone, pageNum);
    }

    @Override
    public rx.Observable<ItemPage> searchEvents(String keywordSearch, int pageNum, long customerId) {
        return cloudSource.searchEvents(keywordSearch, pageNum, customerId);
    }

    @Override
    public rx.Observable getHistoryEvent(String eventId) {
        return cloudSource.getHistoryEvent(eventId);
    }

    @Override
    public rx.Observable<ItemPage> getBigdataRecommends(String eventId) {
        return cloudSource.getBigdataRecommends(eventId);
    }

    @Override
    public rx.Observable<SearchSuggestions> getSearchKeyHistory() {
        return cloudSource.getSearchKeyHistory();
    }

    @Override
    public rx.Observable<Deal> loadDealDetail(String eventId, String eventType) {
        return cloudSource.loadDealDetail(eventId, eventType);
    }

    @Override
    public rx.Observable<List<DealHolder>> loadHistoryList(String phone, int pageNum) {
        return cloudSource.loadHistoryList(phone, pageNum);
    }

    @Override
    public rx.Observable<SearchKeywords> getMostKeysSearch() {
        return cloudSource.getMostKeysSearch();
    }

    @Override
    public rx.Observable<List<String>> loadDescriptionImages(String eventId) {
        return cloudSource.loadDescriptionImages(eventId);
    }

    @Override
    public rx.Observable<List<Voucher>> getVouchers() {
        return cloudSource.getVouchers();
    }

    @Override
    public rx.Observable pushComment(String customer, String event, String content, String parentId, ArrayList<byte[]> images) {
        return cloudSource.pushComment(customer, event, content, parentId, images);
    }

    @Override
    public rx.Observable<ItemPage> loadNearbyDeals(Double latVal, Double longVal, int page, boolean fromLocation) {
        return cloudSource.loadNearbyDeals(latVal, longVal, page, fromLocation);
    }

    @Override
    public rx.Observable<List<Deal.DealPriceInfo>> loadStores(String eventId, double latVal, double longVal) {
        return cloudSource.loadStores(eventId, latVal, longVal);
    }

    @Override
    public rx.Observable<RatingInfo> loadUserDealBehaviour(String customer, String event) {
        return cloudSource.loadUserDealBehaviour(customer, event);
    }

    @Override
    public rx.Observable<List<CommentModel>> getReplyComments(String eventId, String commentId, int pageNum) {
        return cloudSource.getReplyComments(eventId, commentId, pageNum);
    }

    @Override
    public rx.Observable<Boolean> pushFavourite(String event, String customer, boolean isFavourite) {
        return cloudSource.pushFavourite(event, customer, isFavourite);
    }

    @Override
    public rx.Observable<Integer> pushLike(String event, String customer, boolean isDealLiked) {
        return cloudSource.pushLike(event, customer, isDealLiked);
    }

    @Override
    public rx.Observable<Double> pushRate(String event, String customer, int rateValue) {
        return cloudSource.pushRate(event, customer, rateValue);
    }

    @Override
    public rx.Observable pushCustomerInfo(String eventId, CustomerInfo customerInfo) {
        return cloudSource.pushCustomerInfo(eventId, customerInfo);
    }

    @Override
    public rx.Observable<List<CommentModel>> getComments(String eventId, int pageNum, boolean isOverview) {
        return cloudSource.getComments(eventId, pageNum, isOverview);
    }

    @Override
    public rx.Observable<Integer> deleteVoucher(String voucherId, String status) {
        return cloudSource.deleteVoucher(voucherId, status);
    }

    @Override
    public rx.Observable<Integer> likeComment(String commentId, String customerId, boolean isLike) {
        return cloudSource.likeComment(commentId, customerId, isLike);
    }

    @Override
    public rx.Observable verifyGiftCode(String eventId, String giftCode, String storeCode) {
        return cloudSource.verifyGiftCode(eventId, giftCode, storeCode);
    }

    @Override
    public rx.Observable registerBankInstallment(DealSummary dealSummary) {
        return cloudSource.registerBankInstallment(dealSummary);
    }

    /**
     * Local cache only; no remote call is made.
     */
    @Override
    public rx.Observable removeNotificationDeal(Deal dealInfo) {
        return cacheSource.removeNotificationDeal(dealInfo);
    }

    /**
     * Changes only the local cache copy of the deal; nothing is sent to the remote source.
     */
    @Override
    public rx.Observable updateDealInAllCaches(Deal deal) {
        AppLogger.debugGalaxyGift("updateDealToCache");
        return cacheSource.updateDealInAllCaches(deal);
    }

    @Override
    public rx.Observable loadGiftCode(String eventId, String eventType) {
        return cloudSource.loadGiftCode(eventId, eventType);
    }

    @Override
    public rx.Observable putShareInfo(String eventId, String socialNetwork) {
        return cloudSource.putShareInfo(eventId, socialNetwork);
    }

    @Override
    public rx.Observable deleteGift(String id, String vCode) {
        return null;
    }

    @Override
    public rx.Observable removeSearchKeyHistory(ArrayList<String> keys) {
        return cloudSource.removeSearchKeyHistory(keys);
    }

    @Override
    public rx.Observable addNotificationDeals(List<Deal> deals) {
        // Local cache only, like removeNotificationDeal.
        return cacheSource.addNotificationDeals(deals);
    }

    @Override
    public rx.Observable<List<Deal>> getBixbyDeals() {
        return cloudSource.getBixbyDeals();
    }
}
