/*
 * Declares the deal, comment, voucher and search calls. Each returns an rx Observable, and release
 * is inherited from BaseService. Callers subscribe to the returned Observable to get results or
 * errors. Parameter types and orders vary between similar calls, so check each signature rather
 * than copying a neighbour's.
 */
package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;
import com.lanlatix.quatanggalaxy.data.model.RatingInfo;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;
import com.lanlatix.quatanggalaxy.event.model.SearchKeywords;
import com.lanlatix.quatanggalaxy.event.model.SearchSuggestions;
import com.lanlatix.quatanggalaxy.presentation.voucher.Voucher;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Many operations here return a raw Observable, so callers get no typed value from them.
 */
public interface GiftService extends BaseService {

    /**
     * getDealsNearby takes these same five leading parameters in the same order, then adds
     * coordinates and a distance flag.
     */
    Observable<ItemPage> getDeals(int categoryId, int pageIndex, boolean isSRL, int sortBy, String cityNameEN);

    /**
     * Coordinates are boxed Double, so they may be null, unlike the primitive doubles in
     * loadStores.
     */
    Observable<ItemPage> getDealsNearby(int categoryId, int pageIndex, boolean isSRL, int sortBy, String cityNameEN, Double latitude,
            Double longitude, boolean isCalculateDistance);

    Observable registerBankInstallment(DealSummary dealSummary);

    Observable removeNotificationDeal(Deal deal);

    /**
     * Latitude comes before longitude, as in getDealsNearby and loadStores. The boxed Doubles here
     * may be null.
     */
    Observable<ItemPage> loadNearbyDeals(Double latitude, Double longitude, int page, boolean fromLocation);

    Observable<List<Deal.DealPriceInfo>> loadStores(String eventId, double latitude, double longitude);

    Observable<ItemPage> getBookmarks(String phone, int pageNum);

    /**
     * customerId is a long here, while other calls in this interface take the customer as a
     * String.
     */
    Observable<ItemPage> searchEvents(String keywordSearch, int pageNum, long customerId);

    Observable<List<CommentModel>> getComments(String eventId, int pageNum, boolean isOverview);

    Observable loadDealDetail(String eventId, String eventType);

    Observable verifyGiftCode(String eventId, String giftCode, String storeCode);

    /**
     * Images travel as raw byte arrays. ProductService.pushComment takes the same list type but
     * emits a typed CommentModel instead of a raw result.
     */
    Observable pushComment(String customer, String event, String content, String parentId, ArrayList<byte[]> images);

    /**
     * Returns an Integer, while pushFavourite, with similar parameters, returns a Boolean.
     */
    Observable<Integer> pushLike(String event, String customer, boolean isDealLiked);

    Observable pushCustomerInfo(String eventId, CustomerInfo customerInfo);

    Observable removeSearchKeyHistory(ArrayList<String> keys);

    /**
     * Adding takes a whole list of deals, while removeNotificationDeal takes a single Deal.
     */
    Observable addNotificationDeals(List<Deal> deals);

    Observable<List<EventDetail>> getPromotionDeals(boolean forceUpdate);

    Observable<RatingInfo> loadUserDealBehaviour(String customer, String event);

    Observable<Boolean> pushFavourite(String event, String customer, boolean isFavourite);

    /**
     * Replies arrive as a plain List here, whereas ProductService wraps its comment pages in
     * PagedResponse.
     */
    Observable<List<CommentModel>> getReplyComments(String eventId, String commentId, int pageNum);

    Observable updateDealInAllCaches(Deal deal);

    Observable<Deal> loadGiftCode(String eventId, String eventType);

    /**
     * The rating goes in as an int, but the emitted result is a Double.
     */
    Observable<Double> pushRate(String event, String customer, int rateValue);

    Observable<List<DealHolder>> loadHistoryList(String phone, int pageNum);

    Observable<List<String>> loadDescriptionImages(String eventId);

    /**
     * The status is passed as a String, not a number or flag.
     */
    Observable<Integer> deleteVoucher(String voucherId, String status);

    /**
     * Same parameter types as pushFavourite, but the result is an Integer, not a Boolean.
     */
    Observable<Integer> likeComment(String commentId, String customerId, boolean isLike);

    Observable<List<Voucher>> getVouchers();

    Observable<ItemPage> getBigdataRecommends(String eventId);

    Observable deleteGift(String userId, String giftId);

    Observable<List<Deal>> getBixbyDeals();

    Observable putShareInfo(String eventId, String socialNetwork);

    Observable<SearchKeywords> getMostKeysSearch();

    Observable<SearchSuggestions> getSearchKeyHistory();

    Observable getHistoryEvent(String eventId);


}
