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

    Observable<ItemPage> searchVouchers(int categoryId, int pageIndex, boolean isSRL, int sortBy, String cityNameEN);

    /**
     * Coordinates are boxed Double, so they may be null, unlike the primitive doubles in
     * getStoresNear.
     */
    Observable<ItemPage> searchVouchersNear(int categoryId, int pageIndex, boolean isSRL, int sortBy, String cityNameEN, Double latitude,
            Double longitude, boolean isCalculateDistance);

    Observable redeemVoucher(DealSummary dealSummary);

    Observable saveVoucher(Deal deal);

    Observable<ItemPage> findNearbyStores(Double latitude, Double longitude, int page, boolean fromLocation);

    Observable<List<Deal.DealPriceInfo>> getStoresNear(String eventId, double latitude, double longitude);

    Observable<ItemPage> getVoucherDetail(String phone, int pageNum);

    Observable<ItemPage> getVoucherPage(String keywordSearch, int pageNum, long customerId);

    Observable<List<CommentModel>> getGiftList(String eventId, int pageNum, boolean isOverview);

    Observable cancelGift(String eventId, String eventType);

    Observable sendGift(String eventId, String giftCode, String storeCode);

    /**
     * The upload payload is a list of raw byte arrays.
     */
    Observable uploadGiftImage(String customer, String event, String content, String parentId, ArrayList<byte[]> images);

    /**
     * Returns an Integer, while isGiftValid, with similar parameters, returns a Boolean.
     */
    Observable<Integer> checkGift(String event, String customer, boolean isDealLiked);

    Observable updateGift(String eventId, CustomerInfo customerInfo);

    Observable removeGifts(ArrayList<String> keys);

    Observable removeGiftList(List<Deal> deals);

    Observable<List<EventDetail>> fetchCategories(boolean forceUpdate);

    Observable<RatingInfo> getGiftStatus(String customer, String event);

    Observable<Boolean> isGiftValid(String event, String customer, boolean isFavourite);

    Observable<List<CommentModel>> getGiftHistory(String eventId, String commentId, int pageNum);

    Observable updateGiftItem(Deal deal);

    Observable<Deal> getGift(String eventId, String eventType);

    Observable<Double> getGiftPrice(String event, String customer, int rateValue);

    Observable<List<DealHolder>> getGiftsPage(String phone, int pageNum);

    Observable<List<String>> getGiftCodes(String eventId);

    Observable<Integer> getGiftCount(String voucherId, String status);

    /**
     * Same parameters as isGiftValid, but the result is an Integer, not a Boolean.
     */
    Observable<Integer> hasGift(String commentId, String customerId, boolean isLike);

    Observable<List<Voucher>> getVouchers();

    Observable<ItemPage> getVoucher(String eventId);

    Observable deleteGift(String userId, String giftId);

    Observable<List<Deal>> getAllGifts();

    Observable renameGift(String eventId, String socialNetwork);

    Observable<SearchKeywords> getUserInfo();

    Observable<SearchSuggestions> getUserSettings();

    Observable getGiftDetail(String eventId);


}
