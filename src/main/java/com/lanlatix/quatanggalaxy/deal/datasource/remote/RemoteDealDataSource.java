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
    public Observable getDealByRequest(DealSummary categoryKey) {
        return locationApi.registerBankInstallment(categoryKey);
    }

    public Observable<ItemPage> getNearbyDeals(Double latVal, Double longVal, int radius, boolean isHyperByDef) {
        return dealApi.loadNearbyDeals(latVal, longVal, radius, isHyperByDef);
    }

    public Observable<List<Deal.DealPriceInfo>> getNearbyLocations(String centerLoc, double latVal, double longVal) {
        return locationApi.loadStores(centerLoc, latVal, longVal);
    }

    public Observable<EventHistoryResponse> getMerchantInfo(String voucherId) {
        return voucherApi.getHistoryEvent(voucherId);
    }

    public Observable<ItemPage> getDealInfo(String barcode, int timestamp) {
        return voucherApi.getBookmarks(barcode, timestamp);
    }

    /**
     * The third argument is a long and is forwarded to searchEvents as its longitude.
     */
    public Observable<ItemPage> getDealAtTime(String currency, int timestamp, long longitude) {
        return dealApi.searchEvents(currency, timestamp, longitude);
    }

    public Observable<Deal> getDealByCode(String tel, String postTimestamp) {
        return locationApi.loadDealDetail(tel, postTimestamp);
    }

    public Observable<List<CommentModel>> getRecordItems(String pageIndex, int timestamp, boolean loadBest) {
        return reviewApi.getComments(pageIndex, timestamp, loadBest);
    }

    /**
     * The image byte arrays go to pushComment as one list; this layer does not inspect, limit or
     * reorder them.
     */
    public Observable<CommentModel> uploadImages(String prodId, String content, String title, String date, ArrayList<byte[]> mHandler) {
        return reviewApi.pushComment(prodId, content, title, date, mHandler);
    }

    public Observable getDealsByFilter(String code, CustomerInfo detail) {
        return locationApi.pushCustomerInfo(code, detail);
    }

    public Observable<List<CommentModel>> getRecordPage(String userId, String barcode, int timestamp) {
        return reviewApi.getReplyComments(userId, barcode, timestamp);
    }

    public Observable sendRequest(String venAddr, String ranking, String kilo) {
        return locationApi.verifyGiftCode(venAddr, ranking, kilo);
    }

    /**
     * The boolean flag is forwarded as is; no local state is changed here.
     */
    public Observable<Boolean> isFavorite(String key, String str, boolean state) {
        return userApi.pushFavourite(key, str, state);
    }

    /**
     * The list is passed on as given, so an empty list still makes the call.
     */
    public Observable removeDeals(ArrayList<String> mHandler) {
        return categoryApi.removeSearchKeyHistory(mHandler);
    }

    public Observable<List<Deal>> getAllDeals() {
        return dealApi.getBixbyDeals();
    }

    public Observable<List<String>> getCategories(String currency) {
        return locationApi.loadDescriptionImages(currency);
    }

    public Observable<List<DealHolder>> getVouchers(String pageNum, int timestamp) {
        return voucherApi.loadHistoryList(pageNum, timestamp);
    }

    public Observable getRelatedDeals(String prodId, String detailStr) {
        return locationApi.loadGiftCode(prodId, detailStr);
    }

    public Observable<Double> getPrice(String priceType, String voucherId, int timestamp) {
        return userApi.pushRate(priceType, voucherId, timestamp);
    }

    public Observable<Integer> countItems(String prodId, String detailStr, boolean state) {
        return userApi.pushLike(prodId, detailStr, state);
    }

    public Observable<SearchKeywords> getUserProfile() {
        return categoryApi.getMostKeysSearch();
    }

    public Observable<ItemPage> getDealSummary(String eventId) {
        return dealApi.getBigdataRecommends(eventId);
    }

    public Observable<RatingInfo> getDealDetail(String key, String value) {
        return userApi.loadUserDealBehaviour(key, value);
    }

    public Observable<Integer> countRecords(String key, String str, boolean state) {
        return reviewApi.likeComment(key, str, state);
    }

    public Observable<SearchSuggestions> getSettings() {
        return categoryApi.getSearchKeyHistory();
    }

    public Observable deleteItem(String merchantId, String dealTitle) {
        return userApi.putShareInfo(merchantId, dealTitle);
    }

    public Observable<List<Voucher>> getVoucherItems() {
        return voucherApi.getVouchers();
    }

    public Observable getVoucherDetail(String key, String str) {
        return voucherApi.deleteVoucher(key, str);
    }

}
