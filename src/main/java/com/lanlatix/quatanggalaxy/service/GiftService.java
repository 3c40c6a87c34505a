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

    Observable<ItemPage> findNearbyStores(Double latitude, Double longitude, int radius, boolean need);

    Observable<List<Deal.DealPriceInfo>> getStoresNear(String userId, double latitude, double longitude);

    Observable<ItemPage> getVoucherDetail(String userId, int storeIds);

    Observable<ItemPage> getVoucherPage(String userId, int dealId, long time);

    Observable<List<CommentModel>> getGiftList(String giftId, int paymentId, boolean detail);

    Observable cancelGift(String userId, String giftId);

    Observable sendGift(String token, String shortLink, String key);

    /**
     * The upload payload is a list of raw byte arrays.
     */
    Observable uploadGiftImage(String token, String uid, String shortLink, String key, ArrayList<byte[]> value);

    /**
     * Returns an Integer, while isGiftValid, with similar parameters, returns a Boolean.
     */
    Observable<Integer> checkGift(String link, String key, boolean active);

    Observable updateGift(String userId, CustomerInfo data);

    Observable removeGifts(ArrayList<String> data);

    Observable removeGiftList(List<Deal> data);

    Observable<List<EventDetail>> fetchCategories(boolean visibility);

    Observable<RatingInfo> getGiftStatus(String key, String fallback);

    Observable<Boolean> isGiftValid(String userId, String giftId, boolean active);

    Observable<List<CommentModel>> getGiftHistory(String userId, String giftId, int page);

    Observable updateGiftItem(Deal deal);

    Observable<Deal> getGift(String userId, String productId);

    Observable<Double> getGiftPrice(String userId, String giftId, int quantity);

    Observable<List<DealHolder>> getGiftsPage(String userId, int page);

    Observable<List<String>> getGiftCodes(String userId);

    Observable<Integer> getGiftCount(String userId, String giftId);

    /**
     * Same parameters as isGiftValid, but the result is an Integer, not a Boolean.
     */
    Observable<Integer> hasGift(String userId, String giftId, boolean active);

    Observable<List<Voucher>> getVouchers();

    Observable<ItemPage> getVoucher(String eventId);

    Observable deleteGift(String userId, String giftId);

    Observable<List<Deal>> getAllGifts();

    Observable renameGift(String giftId, String name);

    Observable<SearchKeywords> getUserInfo();

    Observable<SearchSuggestions> getUserSettings();

    Observable getGiftDetail(String imei);


}
