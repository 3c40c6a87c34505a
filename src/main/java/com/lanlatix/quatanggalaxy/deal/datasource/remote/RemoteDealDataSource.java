/*
 * Implements DealDataSource over the network by forwarding every call to one of six helper
 * objects. All six are built from the same Context in the constructor. No method caches results,
 * keeps state or changes its arguments, so each returned Observable is exactly what the chosen
 * helper produces. The repository uses this class both as the remote DealDataSource and, through
 * its concretely typed field, for every call that has no cache.
 */
package com.lanlatix.quatanggalaxy.deal.datasource.remote;

import android.content.Context;

import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.deal.datasource.DealDataSource;
import com.lanlatix.quatanggalaxy.data.comment.CommentRepository;
import com.lanlatix.quatanggalaxy.data.comment.CustomerEventRepository;
import com.lanlatix.quatanggalaxy.data.comment.DealRemoteSource;
import com.lanlatix.quatanggalaxy.data.comment.DealRestApiDataSource;
import com.lanlatix.quatanggalaxy.data.comment.SearchKeyRepository;
import com.lanlatix.quatanggalaxy.data.comment.VoucherRepository;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.data.model.RatingInfo;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.event.model.SearchKeywords;
import com.lanlatix.quatanggalaxy.event.model.SearchSuggestions;
import com.lanlatix.quatanggalaxy.presentation.voucher.Voucher;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class RemoteDealDataSource implements DealDataSource {

    /**
     * Handles deal lists, promotions, nearby lists, search, recommendations and the Bixby deal
     * list.
     */
    private DealRemoteSource dealApi;
    /**
     * Handles bookmarks, event history, history lists and vouchers, including voucher deletion.
     */
    private VoucherRepository voucherApi;
    /**
     * Serves only the search-key calls: history, removal and most-searched keys.
     */
    private SearchKeyRepository categoryApi;
    /**
     * Handles store lookup, deal detail, description images, gift codes, gift code checks,
     * customer info and bank installments.
     */
    private DealRestApiDataSource locationApi;
    /**
     * Handles favourites, likes, ratings, user behaviour on a deal and share reporting.
     */
    private CustomerEventRepository userApi;
    /**
     * Handles comments: listing, posting, replies and comment likes.
     */
    private CommentRepository reviewApi;

    /**
     * All six helpers are created eagerly here, so each instance owns its own set; the repository
     * builds one per repository instance.
     */
    public RemoteDealDataSource(Context context) {
        dealApi = new DealRemoteSource(context);
        voucherApi = new VoucherRepository(context);
        categoryApi = new SearchKeyRepository(context);
        locationApi = new DealRestApiDataSource(context);
        userApi = new CustomerEventRepository(context);
        reviewApi = new CommentRepository(context);
    }

    /**
     * The interface's getPromotionDeals maps to dealApi.getPromotionList with no arguments.
     */
    @Override
    public Observable<List<EventDetail>> getPromotionDeals() {
        return dealApi.getPromotionList();
    }

    @Override
    public Observable<ItemPage> getDeals(int categoryId, int pageIndex, int sortBy, String cityNameEN) {
        return dealApi.getDeals(categoryId, pageIndex, sortBy, cityNameEN);
    }

    /**
     * Maps to dealApi.getDealsWithLocation, passing the coordinates and distance flag unchanged;
     * null latitude or longitude values go through as they are.
     */
    @Override
    public Observable<ItemPage> getDealsNearby(int categoryId, int pageIndex, int sortBy, String cityNameEN, Double userLat, Double userLong, boolean isCalculateDistance) {
        return dealApi.getDealsWithLocation(categoryId, pageIndex, sortBy, cityNameEN, userLat, userLong, isCalculateDistance);
    }

    /**
     * This and the methods below are not part of DealDataSource. Callers reach them only through a
     * RemoteDealDataSource reference, never through the interface.
     */
    public Observable registerBankInstallment(DealSummary dealSummary) {
        return locationApi.registerBankInstallment(dealSummary);
    }

    public Observable<ItemPage> loadNearbyDeals(Double latVal, Double longVal, int page, boolean fromLocation) {
        return dealApi.loadNearbyDeals(latVal, longVal, page, fromLocation);
    }

    public Observable<List<Deal.DealPriceInfo>> loadStores(String eventId, double latVal, double longVal) {
        return locationApi.loadStores(eventId, latVal, longVal);
    }

    public Observable<EventHistoryResponse> getHistoryEvent(String eventId) {
        return voucherApi.getHistoryEvent(eventId);
    }

    public Observable<ItemPage> getBookmarks(String phone, int pageNum) {
        return voucherApi.getBookmarks(phone, pageNum);
    }

    /**
     * The third argument is a long and is forwarded to searchEvents as its customerId.
     */
    public Observable<ItemPage> searchEvents(String keywordSearch, int pageNum, long customerId) {
        return dealApi.searchEvents(keywordSearch, pageNum, customerId);
    }

    public Observable<Deal> loadDealDetail(String eventId, String eventType) {
        return locationApi.loadDealDetail(eventId, eventType);
    }

    public Observable<List<CommentModel>> getComments(String eventId, int pageNum, boolean isOverview) {
        return reviewApi.getComments(eventId, pageNum, isOverview);
    }

    /**
     * Images travel as raw byte arrays in one list, and parentId is forwarded as given to
     * reviewApi.
     */
    public Observable<CommentModel> pushComment(String customer, String event, String content, String parentId, ArrayList<byte[]> images) {
        return reviewApi.pushComment(customer, event, content, parentId, images);
    }

    public Observable pushCustomerInfo(String eventId, CustomerInfo customerInfo) {
        return locationApi.pushCustomerInfo(eventId, customerInfo);
    }

    public Observable<List<CommentModel>> getReplyComments(String eventId, String commentId, int pageNum) {
        return reviewApi.getReplyComments(eventId, commentId, pageNum);
    }

    public Observable verifyGiftCode(String eventId, String giftCode, String storeCode) {
        return locationApi.verifyGiftCode(eventId, giftCode, storeCode);
    }

    public Observable<Boolean> pushFavourite(String event, String customer, boolean isFavourite) {
        return userApi.pushFavourite(event, customer, isFavourite);
    }

    public Observable removeSearchKeyHistory(ArrayList<String> keys) {
        return categoryApi.removeSearchKeyHistory(keys);
    }

    public Observable<List<Deal>> getBixbyDeals() {
        return dealApi.getBixbyDeals();
    }

    public Observable<List<String>> loadDescriptionImages(String eventId) {
        return locationApi.loadDescriptionImages(eventId);
    }

    public Observable<List<DealHolder>> loadHistoryList(String phone, int pageNum) {
        return voucherApi.loadHistoryList(phone, pageNum);
    }

    public Observable loadGiftCode(String eventId, String eventType) {
        return locationApi.loadGiftCode(eventId, eventType);
    }

    public Observable<Double> pushRate(String event, String customer, int rateValue) {
        return userApi.pushRate(event, customer, rateValue);
    }

    public Observable<Integer> pushLike(String event, String customer, boolean isDealLiked) {
        return userApi.pushLike(event, customer, isDealLiked);
    }

    public Observable<SearchKeywords> getMostKeysSearch() {
        return categoryApi.getMostKeysSearch();
    }

    public Observable<ItemPage> getBigdataRecommends(String eventId) {
        return dealApi.getBigdataRecommends(eventId);
    }

    public Observable<RatingInfo> loadUserDealBehaviour(String customer, String event) {
        return userApi.loadUserDealBehaviour(customer, event);
    }

    /**
     * isLike is passed on unchanged to reviewApi, which decides whether the call likes or unlikes
     * the comment.
     */
    public Observable<Integer> likeComment(String commentId, String customerId, boolean isLike) {
        return reviewApi.likeComment(commentId, customerId, isLike);
    }

    public Observable<SearchSuggestions> getSearchKeyHistory() {
        return categoryApi.getSearchKeyHistory();
    }

    /**
     * Goes through userApi like the other customer actions, even though it takes no customer
     * argument.
     */
    public Observable putShareInfo(String eventId, String socialNetwork) {
        return userApi.putShareInfo(eventId, socialNetwork);
    }

    public Observable<List<Voucher>> getVouchers() {
        return voucherApi.getVouchers();
    }

    /**
     * Returns the raw Observable from voucherApi.deleteVoucher, without a typed element.
     */
    public Observable deleteVoucher(String voucherId, String status) {
        return voucherApi.deleteVoucher(voucherId, status);
    }

}
