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

import h.c_2;

/**
 * Many operations here return a raw c_2, so callers get no typed value from them.
 */
public interface GiftService extends BaseService {

    c_2<ItemPage> searchVouchers(int page, int size, boolean mergeMode, int orderMode, String mode);

    /**
     * Coordinates are boxed Double, so they may be null, unlike the primitive doubles in
     * getStoresNear.
     */
    c_2<ItemPage> searchVouchers(int page, int size, boolean mergeMode, int orderMode, String mode, Double latitude,
            Double longitude, boolean nearby);

    c_2 redeemVoucher(DealSummary dealSummary);

    c_2 saveVoucher(Deal deal);

    c_2<ItemPage> findNearbyStores(Double latitude, Double longitude, int radius, boolean need);

    c_2<List<Deal.DealPriceInfo>> getStoresNear(String userId, double latitude, double longitude);

    c_2<ItemPage> getVoucherDetail(String userId, int storeIds);

    c_2<ItemPage> getVoucherPage(String userId, int dealId, long time);

    c_2<List<CommentModel>> getGiftList(String giftId, int paymentId, boolean detail);

    c_2 cancelGift(String userId, String giftId);

    c_2 sendGift(String token, String shortLink, String key);

    /**
     * The upload payload is a list of raw byte arrays.
     */
    c_2 uploadGiftImage(String token, String uid, String shortLink, String key, ArrayList<byte[]> value);

    /**
     * Returns an Integer, while isGiftValid, with similar parameters, returns a Boolean.
     */
    c_2<Integer> checkGift(String link, String key, boolean active);

    c_2 updateGift(String userId, CustomerInfo data);

    c_2 removeGifts(ArrayList<String> data);

    c_2 removeGiftList(List<Deal> data);

    c_2<List<EventDetail>> fetchCategories(boolean visibility);

    c_2<RatingInfo> getGiftStatus(String key, String fallback);

    c_2<Boolean> isGiftValid(String userId, String giftId, boolean active);

    c_2<List<CommentModel>> getGiftHistory(String userId, String giftId, int page);

    c_2 updateGiftItem(Deal deal);

    c_2<Deal> getGift(String userId, String productId);

    c_2<Double> getGiftPrice(String userId, String giftId, int quantity);

    c_2<List<DealHolder>> getGiftsPage(String userId, int page);

    c_2<List<String>> getGiftCodes(String userId);

    c_2<Integer> getGiftCount(String userId, String giftId);

    /**
     * Same parameters as isGiftValid, but the result is an Integer, not a Boolean.
     */
    c_2<Integer> hasGift(String userId, String giftId, boolean active);

    c_2<List<Voucher>> getVouchers();

    c_2<ItemPage> getVoucher(String voucherId);

    c_2 deleteGift(String userId, String giftId);

    c_2<List<Deal>> getAllGifts();

    c_2 renameGift(String giftId, String name);

    c_2<SearchKeywords> getUserInfo();

    c_2<SearchSuggestions> getUserSettings();

    c_2 getGiftDetail(String imei);


}
