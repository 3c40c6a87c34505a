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

/**
 * Remote side of the repository. It keeps no cache and no state beyond six API objects, and every
 * method forwards its arguments unchanged to one of them.
 */
public class RemoteDealDataSource implements DealDataSource {

    private DealRemoteSource dealApi;
    private VoucherRepository voucherApi;
    private SearchKeyRepository categoryApi;
    private DealRestApiDataSource locationApi;
    private CustomerEventRepository userApi;
    private CommentRepository reviewApi;

    /**
     * All six API objects are built eagerly here from the same context and reused by every later
     * call.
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
     * Only this method and the next two belong to DealDataSource. The repository saves their
     * non-empty results in the local cache for 15 minutes.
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
     * Position is a boxed Double passed on as given, so a null latitude or longitude reaches
     * dealApi unchanged.
     */
    @Override
    public Observable<ItemPage> getDealsNearby(int categoryId, int pageIndex, int sortBy, String cityNameEN, Double userLat, Double userLong, boolean isCalculateDistance) {
        return dealApi.getDealsWithLocation(categoryId, pageIndex, sortBy, cityNameEN, userLat, userLong, isCalculateDistance);
    }

    /**
     * The methods from here on are reached only through the repository's pass-through calls, whose
     * results are never cached.
     */
    public Observable getDealByRequest(DealSummary dealSummary) {
        return locationApi.registerBankInstallment(dealSummary);
    }

    public Observable<ItemPage> getNearbyDeals(Double latVal, Double longVal, int page, boolean fromLocation) {
        return dealApi.loadNearbyDeals(latVal, longVal, page, fromLocation);
    }

    public Observable<List<Deal.DealPriceInfo>> getNearbyLocations(String eventId, double latVal, double longVal) {
        return locationApi.loadStores(eventId, latVal, longVal);
    }

    public Observable<EventHistoryResponse> getMerchantInfo(String eventId) {
        return voucherApi.getHistoryEvent(eventId);
    }

    public Observable<ItemPage> getDealInfo(String phone, int pageNum) {
        return voucherApi.getBookmarks(phone, pageNum);
    }

    /**
     * The third argument is a long and is forwarded to searchEvents as its customerId.
     */
    public Observable<ItemPage> getDealAtTime(String keywordSearch, int pageNum, long customerId) {
        return dealApi.searchEvents(keywordSearch, pageNum, customerId);
    }

    public Observable<Deal> getDealByCode(String eventId, String eventType) {
        return locationApi.loadDealDetail(eventId, eventType);
    }

    public Observable<List<CommentModel>> getRecordItems(String eventId, int pageNum, boolean isOverview) {
        return reviewApi.getComments(eventId, pageNum, isOverview);
    }

    /**
     * The image byte arrays go to pushComment as one list; this layer does not inspect, limit or
     * reorder them.
     */
    public Observable<CommentModel> uploadImages(String customer, String event, String content, String parentId, ArrayList<byte[]> images) {
        return reviewApi.pushComment(customer, event, content, parentId, images);
    }

    public Observable getDealsByFilter(String eventId, CustomerInfo customerInfo) {
        return locationApi.pushCustomerInfo(eventId, customerInfo);
    }

    public Observable<List<CommentModel>> getRecordPage(String eventId, String commentId, int pageNum) {
        return reviewApi.getReplyComments(eventId, commentId, pageNum);
    }

    public Observable sendRequest(String eventId, String giftCode, String storeCode) {
        return locationApi.verifyGiftCode(eventId, giftCode, storeCode);
    }

    /**
     * The boolean flag is forwarded as is; no local state is changed here.
     */
    public Observable<Boolean> isFavorite(String event, String customer, boolean isFavourite) {
        return userApi.pushFavourite(event, customer, isFavourite);
    }

    /**
     * The list is passed on as given, so an empty list still makes the call.
     */
    public Observable removeDeals(ArrayList<String> keys) {
        return categoryApi.removeSearchKeyHistory(keys);
    }

    public Observable<List<Deal>> getAllDeals() {
        return dealApi.getBixbyDeals();
    }

    public Observable<List<String>> getCategories(String eventId) {
        return locationApi.loadDescriptionImages(eventId);
    }

    public Observable<List<DealHolder>> getVouchers(String phone, int pageNum) {
        return voucherApi.loadHistoryList(phone, pageNum);
    }

    public Observable getRelatedDeals(String eventId, String eventType) {
        return locationApi.loadGiftCode(eventId, eventType);
    }

    public Observable<Double> getPrice(String event, String customer, int rateValue) {
        return userApi.pushRate(event, customer, rateValue);
    }

    public Observable<Integer> countItems(String event, String customer, boolean isDealLiked) {
        return userApi.pushLike(event, customer, isDealLiked);
    }

    public Observable<SearchKeywords> getUserProfile() {
        return categoryApi.getMostKeysSearch();
    }

    public Observable<ItemPage> getDealSummary(String eventId) {
        return dealApi.getBigdataRecommends(eventId);
    }

    public Observable<RatingInfo> getDealDetail(String customer, String event) {
        return userApi.loadUserDealBehaviour(customer, event);
    }

    public Observable<Integer> countRecords(String commentId, String customerId, boolean isLike) {
        return reviewApi.likeComment(commentId, customerId, isLike);
    }

    public Observable<SearchSuggestions> getSettings() {
        return categoryApi.getSearchKeyHistory();
    }

    public Observable deleteItem(String eventId, String socialNetwork) {
        return userApi.putShareInfo(eventId, socialNetwork);
    }

    public Observable<List<Voucher>> getVoucherItems() {
        return voucherApi.getVouchers();
    }

    public Observable getVoucherDetail(String voucherId, String status) {
        return voucherApi.deleteVoucher(voucherId, status);
    }

}
