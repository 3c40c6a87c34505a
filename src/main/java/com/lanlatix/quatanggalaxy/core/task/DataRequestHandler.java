/*
 * Maps each request object to one call on a deal and gift repository and returns that call's
 * Observable. A caller builds one of the nested request classes. buildCall logs it, tests its
 * runtime type down a fixed chain and hands its fields to a small private helper, which forwards
 * them to the GiftService created in the constructor. Seven list requests share BaseDealRequest
 * and reach the same getDeals call, told apart only by a fixed first argument, while two
 * location-based ones reach getDealsNearby. The only state shared across calls is the single
 * repository instance.
 */
package com.lanlatix.quatanggalaxy.core.task;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.service.GiftService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.deal.DealRepositoryImpl;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealSummary;
import com.lanlatix.quatanggalaxy.event.model.CustomerInfo;

import java.util.ArrayList;
import java.util.List;

public class DataRequestHandler extends BaseInteractor {
    /**
     * Assigned once in the constructor and final. Every helper below delegates to this one
     * instance, so each handler has its own DealRepositoryImpl.
     */
    private final GiftService repository;
    
    /**
     * The base constructor takes the executor and HTTP provider and must run first. The context is
     * used only to build the repository.
     */
    public DataRequestHandler(Context context, TaskExecutor taskExecutor, HttpClientProvider httpProvider) {
        super(taskExecutor, httpProvider);
        repository = new DealRepositoryImpl(context);
    }
    
    /**
     * Reached through BaseInteractor.EmptyRequest, which carries no data.
     */
    private rx.Observable release() {
        return repository.release();
    }
    
    /**
     * Reached through ProductRequest, whose summary is passed on as the request holds it.
     */
    private rx.Observable registerBankInstallment(DealSummary dealSummary) {
        return repository.registerBankInstallment(dealSummary);
    }
    
    /**
     * Reached through DealRequest, whose deal field is passed on as held.
     */
    private rx.Observable removeNotificationDeal(Deal deal) {
        return repository.removeNotificationDeal(deal);
    }
    
    private rx.Observable loadProfile(ProfileRequest request) {
        // Only eventId is set on ProfileRequest; the inherited search fields stay at 0, false or
        // null and are not read here.
        return repository.getBigdataRecommends(request.eventId);
    }
    
    /**
     * Passes customer before event. savePreference and saveConfig pass event before customer, so
     * check the order when adding a similar call.
     */
    private rx.Observable lookupPair(LookupRequest request) {
        return repository.loadUserDealBehaviour(request.customer, request.event);
    }
    
    /**
     * The fixed first argument -2 marks this route; loadSettings calls the same method with 10.
     * FullDealRequest uses the seven-argument constructor, so every field read here holds what the
     * caller passed, and eventId is left null.
     */
    private rx.Observable loadFullDeal(FullDealRequest request) {
        return repository.getDealsNearby(-2, request.pageIndex, request.flag, request.sortBy, request.cityNameEN, request.latitude, request.longitude, request.nearby);
    }
    
    /**
     * phone and pageNum are forwarded to getBookmarks in that order.
     */
    private rx.Observable loadIndexed(IndexedRequest request) {
        return repository.getBookmarks(request.phone, request.pageNum);
    }
    
    private rx.Observable loadPairRequest(PairRequest request) {
        return repository.deleteGift(request.getGiftId(), request.getCode());
    }
    
    /**
     * Seven helpers share this getDeals call and differ only in the fixed first argument:
     * DealSummaryRequest 1, VoucherRequest 2, BannerRequest 3, GiftRequest 4, PromotionRequest 5,
     * CouponRequest 6, OfferRequest 7. Their requests use the four-argument BaseDealRequest
     * constructor, so the other values are the caller's. For example, new BannerRequest(2, true,
     * 1, c) becomes getDeals(3, 2, true, 1, c).
     */
    private rx.Observable loadDealByItem(DealSummaryRequest request) {
        return repository.getDeals(1, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    /**
     * Arguments go in the order customer, event, content, parentId, images.
     */
    private rx.Observable uploadData(UploadRequest request) {
        return repository.pushComment(request.customer, request.event, request.content, request.parentId, request.images);
    }
    
    /**
     * Same getDeals call as loadDealByItem, with first argument 2.
     */
    private rx.Observable loadVoucher(VoucherRequest request) {
        return repository.getDeals(2, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    /**
     * Sends the eventId together with the CustomerInfo object the request holds.
     */
    private rx.Observable loadModel(ModelRequest request) {
        return repository.pushCustomerInfo(request.eventId, request.customerInfo);
    }
    
    /**
     * Passes event before customer, the reverse of lookupPair.
     */
    private rx.Observable savePreference(PreferenceRequest request) {
        return repository.pushFavourite(request.event, request.customer, request.isFavourite);
    }
    
    /**
     * Typed as a list of comments, as is getReplyComments; most other helpers return a raw
     * Observable.
     */
    private rx.Observable<List<CommentModel>> loadCount(CountRequest request) {
        return repository.getComments(request.eventId, request.page, request.isOverview);
    }
    
    /**
     * Reads through ConfigRequest's getters in the order event, customer, liked flag.
     */
    private rx.Observable saveConfig(ConfigRequest request) {
        return repository.pushLike(request.getEvent(), request.getCustomer(), request.isDealLiked());
    }
    
    private rx.Observable loadPromotion(PromotionRequest request) {
        return repository.getDeals(5, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    /**
     * The only helper typed to emit an Integer. Arguments go as commentId, customerId, isLike.
     */
    private rx.Observable<Integer> toggleFlag(ToggleRequest request) {
        return repository.likeComment(request.commentId, request.customerId, request.isLike);
    }
    
    /**
     * Uses KeyValueRequest's getters, with eventId first and then eventType.
     */
    private rx.Observable loadKeyValue(KeyValueRequest request) {
        return repository.loadGiftCode(request.getEventId(), request.getEventType());
    }
    
    private rx.Observable loadSubscription(SubscriptionRequest request) {
        return repository.pushRate(request.getEvent(), request.getCustomer(), request.getRateValue());
    }
    
    /**
     * Only the eventId from TokenRequest is sent.
     */
    private rx.Observable loadToken(TokenRequest request) {
        return repository.loadDescriptionImages(request.getEventId());
    }
    
    private rx.Observable loadGift(GiftRequest request) {
        return repository.getDeals(4, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable loadOffer(OfferRequest request) {
        return repository.getDeals(7, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable loadCredentials(CredentialsRequest request) {
        return repository.putShareInfo(request.eventId, request.socialNetwork);
    }
    
    /**
     * SingleDealRequest's deal goes to updateDealInAllCaches as held.
     */
    private rx.Observable loadSingleDeal(SingleDealRequest request) {
        return repository.updateDealInAllCaches(request.deal);
    }
    
    /**
     * userId and page reach loadHistoryList in that order.
     */
    private rx.Observable loadNamedIndex(NamedIndexRequest request) {
        return repository.loadHistoryList(request.userId, request.page);
    }
    
    private rx.Observable loadTriple(TripleRequest request) {
        return repository.verifyGiftCode(request.eventId, request.giftCode, request.storeCode);
    }
    
    /**
     * latitude and longitude are boxed Double fields and are passed as stored, including null if
     * the caller gave null.
     */
    private rx.Observable loadRange(RangeRequest request) {
        return repository.loadNearbyDeals(request.latitude, request.longitude, request.page, request.nearby);
    }
    
    /**
     * Same getDeals call with first argument 6.
     */
    private rx.Observable loadCoupon(CouponRequest request) {
        return repository.getDeals(6, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    /**
     * FlagRequest carries only the flag, so this route has no page or city.
     */
    private rx.Observable loadFlag(FlagRequest request) {
        return repository.getPromotionDeals(request.flag);
    }
    
    private rx.Observable loadSettings(SettingsRequest request) {
        // SettingsRequest uses the five-argument base constructor, so pageIndex arrives as 0 and
        // cityNameEN as null.
        return repository.getDealsNearby(10, request.pageIndex, request.flag, request.sortBy, request.cityNameEN, request.latitude, request.longitude, request.nearby);
    }
    
    private rx.Observable<List<CommentModel>> getReplyComments(ItemRequest request) {
        return repository.getReplyComments(request.eventId, request.commentId, request.page);
    }
    
    /**
     * customerId is a long here, unlike the String customer ids in other requests.
     */
    private rx.Observable loadTimestamp(TimestampRequest request) {
        return repository.searchEvents(request.keywordSearch, request.page, request.customerId);
    }
    
    /**
     * Same getDeals call with first argument 3.
     */
    private rx.Observable loadBanner(BannerRequest request) {
        return repository.getDeals(3, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    /**
     * LocationRequest2 stores primitive doubles, so latitude and longitude cannot be null on this
     * route, unlike RangeRequest.
     */
    private rx.Observable loadLocation(LocationRequest2 request) {
        return repository.loadStores(request.eventId, request.latitude, request.longitude);
    }
    
    /**
     * This helper and the ones below take plain values or nothing. buildCall unpacks the request
     * fields before calling them.
     */
    private rx.Observable getHistoryEvent(String eventId) {
        return repository.getHistoryEvent(eventId);
    }
    
    private rx.Observable loadDealDetail(String eventId, String eventType) {
        return repository.loadDealDetail(eventId, eventType);
    }
    
    private rx.Observable removeSearchKeyHistory(ArrayList<String> keys) {
        return repository.removeSearchKeyHistory(keys);
    }
    
    private rx.Observable addDealsToNotifications(List<Deal> deals) {
        AppLogger.debug("data_module", "addDealToNotificationList dealusecase");
        return repository.addNotificationDeals(deals);
    }
    
    private rx.Observable getBixbyDeals() {
        return repository.getBixbyDeals();
    }
    
    private rx.Observable deleteVoucher(String voucherId, String status) {
        return repository.deleteVoucher(voucherId, status);
    }
    
    private rx.Observable getMostKeysSearch() {
        return repository.getMostKeysSearch();
    }
    
    private rx.Observable getSearchKeyHistory() {
        return repository.getSearchKeyHistory();
    }
    
    private rx.Observable getVouchers() {
        return repository.getVouchers();
    }
    
    // Picks the repository call that matches the request type; unknown types yield null.
    @Override
    protected rx.Observable buildCall(Request req, rx.Subscriber observer) {
        // String concatenation calls the request's toString, or prints null for a null request. A
        // null req then fails every instanceof test and reaches the final return null.
        AppLogger.debug("data_module", "type " + req);
        // Among the request classes in this file, none extends another except the BaseDealRequest
        // subclasses, which are siblings. So at most one branch can match such a request, and the
        // order of checks does not change the result.
        if (req instanceof FlagRequest) {
            return loadFlag((FlagRequest) req);
        } else if (req instanceof PromotionRequest) {
            return loadPromotion((PromotionRequest) req);
        } else if (req instanceof GiftRequest) {
            return loadGift((GiftRequest) req);
        } else if (req instanceof VoucherRequest) {
            return loadVoucher((VoucherRequest) req);
        } else if (req instanceof BannerRequest) {
            return loadBanner((BannerRequest) req);
        } else if (req instanceof CouponRequest) {
            return loadCoupon((CouponRequest) req);
        } else if (req instanceof DealSummaryRequest) {
            return loadDealByItem((DealSummaryRequest) req);
        } else if (req instanceof FullDealRequest) {
            return loadFullDeal((FullDealRequest) req);
        } else if (req instanceof SettingsRequest) {
            return loadSettings((SettingsRequest) req);
        } else if (req instanceof ProfileRequest) {
            return loadProfile((ProfileRequest) req);
        } else if (req instanceof NamedIndexRequest) {
            return loadNamedIndex((NamedIndexRequest) req);
        } else if (req instanceof IndexedRequest) {
            return loadIndexed((IndexedRequest) req);
        } else if (req instanceof RangeRequest) {
            return loadRange((RangeRequest) req);
        } else if (req instanceof SingleDealRequest) {
            return loadSingleDeal((SingleDealRequest) req);
        } else if (req instanceof TimestampRequest) {
            return loadTimestamp((TimestampRequest) req);
        } else if (req instanceof ClearRequest) {
            return getMostKeysSearch();
        } else if (req instanceof RefreshRequest) {
            // RefreshRequest goes to getSearchKeyHistory and ClearRequest to getMostKeysSearch.
            // Trace by the repository call, since the helper and request names do not line up.
            return getSearchKeyHistory();
        } else if (req instanceof IdListRequest) {
            // The key list is handed on as the caller built it.
            return removeSearchKeyHistory(((IdListRequest) req).keys);
        } else if (req instanceof KeyValueRequest) {
            return loadKeyValue((KeyValueRequest) req);
        } else if (req instanceof LookupRequest) {
            return lookupPair((LookupRequest) req);
        } else if (req instanceof LocationRequest2) {
            return loadLocation((LocationRequest2) req);
        } else if (req instanceof TokenRequest) {
            return loadToken((TokenRequest) req);
        } else if (req instanceof CredentialsRequest) {
            return loadCredentials((CredentialsRequest) req);
        } else if (req instanceof ModelRequest) {
            return loadModel((ModelRequest) req);
        } else if (req instanceof TripleRequest) {
            return loadTriple((TripleRequest) req);
        } else if (req instanceof CountRequest) {
            return loadCount((CountRequest) req);
        } else if (req instanceof ItemRequest) {
            return getReplyComments((ItemRequest) req);
        } else if (req instanceof OfferRequest) {
            return loadOffer((OfferRequest) req);
        } else if (req instanceof ToggleRequest) {
            return toggleFlag((ToggleRequest) req);
        } else if (req instanceof UploadRequest) {
            return uploadData((UploadRequest) req);
        } else if (req instanceof PairRequest) {
            return loadPairRequest((PairRequest) req);
        } else if (req instanceof PreferenceRequest) {
            return savePreference((PreferenceRequest) req);
        } else if (req instanceof ConfigRequest) {
            return saveConfig((ConfigRequest) req);
        } else if (req instanceof SubscriptionRequest) {
            return loadSubscription((SubscriptionRequest) req);
        } else if (req instanceof DealListRequest) {
            // The deal list is passed on as DealListRequest holds it, and addDealsToNotifications
            // logs before delegating.
            return addDealsToNotifications(((DealListRequest) req).deals);
        } else if (req instanceof DealRequest) {
            return removeNotificationDeal(((DealRequest) req).deal);
        } else if (req instanceof BaseInteractor.EmptyRequest) {
            return release();
        } else if (req instanceof SyncRequest) {
            // SyncRequest goes to getBixbyDeals, and ReloadRequest to getVouchers.
            return getBixbyDeals();
        } else if (req instanceof ReloadRequest) {
            return getVouchers();
        } else if (req instanceof NamePairRequest) {
            // first becomes deleteVoucher's voucherId and second its status.
            NamePairRequest request = (NamePairRequest) req;
            return deleteVoucher(request.first, request.second);
        } else if (req instanceof ProductRequest) {
            return registerBankInstallment(((ProductRequest) req).summary);
        } else if (req instanceof AccountRequest) {
            // eventId and eventType go to loadDealDetail in that order. KeyValueRequest carries
            // the same pair but reaches loadGiftCode.
            AccountRequest request = (AccountRequest) req;
            return loadDealDetail(request.eventId, request.eventType);
        } else if (req instanceof MessageRequest) {
            // Only the eventId is needed for getHistoryEvent.
            String eventId = ((MessageRequest) req).eventId;
            return getHistoryEvent(eventId);
        }
        return null;
    }
    
    public static class RefreshRequest extends Request {
    
    }
    
    public static class ClearRequest extends Request {
    
    }
    
    public static class IndexedRequest extends Request {
        private String phone;
        private int pageNum;
        
        public IndexedRequest(String phone, int pageNum) {
            this.phone = phone;
            this.pageNum = pageNum;
        }
    }
    
    public static class NamedIndexRequest extends Request {
        private String userId;
        private int page;
        
        public NamedIndexRequest(String userId, int page) {
            this.userId = userId;
            this.page = page;
        }
    }
    
    /**
     * All three values reach searchEvents in constructor order: keywordSearch, page, customerId.
     */
    public static class TimestampRequest extends Request {
        private String keywordSearch;
        private int page;
        private long customerId;
        
        public TimestampRequest(String keywordSearch, int page, long customerId) {
            this.keywordSearch = keywordSearch;
            this.page = page;
            this.customerId = customerId;
        }
    }
    
    public static class RangeRequest extends Request {
        private Double latitude;
        private Double longitude;
        private int page;
        private boolean nearby;
        
        public RangeRequest(Double latitude, Double longitude, int page, boolean nearby) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.page = page;
            this.nearby = nearby;
        }
    }
    
    public static class IdListRequest extends Request {
        private ArrayList<String> keys;
        
        public IdListRequest(ArrayList<String> keys) {
            this.keys = keys;
        }
    }
    
    public static class KeyValueRequest extends Request {
        private String eventId;
        private String eventType;
        
        public KeyValueRequest(String eventId, String eventType) {
            this.eventId = eventId;
            this.eventType = eventType;
        }
        
        public String getEventId() {
            return eventId;
        }
        
        public String getEventType() {
            return eventType;
        }
    }
    
    public static class LookupRequest extends Request {
        private String customer;
        private String event;
        
        public LookupRequest(String customer, String event) {
            this.customer = customer;
            this.event = event;
        }
    }
    
    public static class TokenRequest extends Request {
        private String eventId;
        
        public TokenRequest(String eventId) {
            this.eventId = eventId;
        }
        
        public String getEventId() {
            return eventId;
        }
    }
    
    /**
     * The helper reads the fields directly. getEventId is the only accessor, and the coordinates
     * have none.
     */
    public static class LocationRequest2 extends Request {
        private String eventId;
        private double latitude;
        private double longitude;
        
        public String getEventId() {
            return eventId;
        }
        
        public LocationRequest2(String eventId, double latitude, double longitude) {
            this.eventId = eventId;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
    
    public static class CredentialsRequest extends Request {
        private String eventId;
        private String socialNetwork;
        
        public CredentialsRequest(String eventId, String socialNetwork) {
            this.eventId = eventId;
            this.socialNetwork = socialNetwork;
        }
    }
    
    public static class ModelRequest extends Request {
        private String eventId;
        private CustomerInfo customerInfo;
        
        public ModelRequest(String eventId, CustomerInfo customerInfo) {
            this.eventId = eventId;
            this.customerInfo = customerInfo;
        }
    }
    
    public static class TripleRequest extends Request {
        private String eventId;
        private String giftCode;
        private String storeCode;
        
        public TripleRequest(String eventId, String giftCode, String storeCode) {
            this.eventId = eventId;
            this.giftCode = giftCode;
            this.storeCode = storeCode;
        }
    }
    
    /**
     * isOverview is passed as the third argument to getComments.
     */
    public static class CountRequest extends Request {
        private String eventId;
        private int page;
        private boolean isOverview;
        
        public CountRequest(String eventId, int page, boolean isOverview) {
            this.eventId = eventId;
            this.page = page;
            this.isOverview = isOverview;
        }
    }
    
    public static class ToggleRequest extends Request {
        private String commentId;
        private String customerId;
        private boolean isLike;
        
        public ToggleRequest(String commentId, String customerId, boolean isLike) {
            this.commentId = commentId;
            this.customerId = customerId;
            this.isLike = isLike;
        }
    }
    
    /**
     * commentId sits between eventId and page, matching the argument order of getReplyComments.
     */
    public static class ItemRequest extends Request {
        private String eventId;
        private String commentId;
        private int page;
        
        public ItemRequest(String eventId, String commentId, int page) {
            this.eventId = eventId;
            this.commentId = commentId;
            this.page = page;
        }
    }
    
    public static class UploadRequest extends Request {
        private String customer;
        private String event;
        private String content;
        private String parentId;
        /**
         * The request holds the caller's list of image byte arrays, not a copy, and passes it
         * unchanged to pushComment.
         */
        private ArrayList<byte[]> images;
        
        public UploadRequest(String customer, String event, String content, String parentId, ArrayList<byte[]> images) {
            this.customer = customer;
            this.event = event;
            this.content = content;
            this.parentId = parentId;
            this.images = images;
        }
    }
    
    /**
     * The no-argument constructor leaves giftId and code null, and loadPairRequest passes them to
     * deleteGift as they are.
     */
    public static class PairRequest extends Request {
        private String giftId;
        private String code;
        
        public PairRequest() {
        }
        
        public PairRequest(String giftId, String code) {
            this.giftId = giftId;
            this.code = code;
        }
        
        public String getCode() {
            return code;
        }
        
        public String getGiftId() {
            return giftId;
        }
    }
    
    public static class PreferenceRequest extends Request {
        private String event;
        private String customer;
        private boolean isFavourite;
        
        public PreferenceRequest(String event, String customer, boolean isFavourite) {
            this.event = event;
            this.customer = customer;
            this.isFavourite = isFavourite;
        }
    }
    
    public static class ConfigRequest extends Request {
        private String event;
        private String customer;
        private boolean isDealLiked;
        
        public ConfigRequest(String event, String customer, boolean isDealLiked) {
            this.event = event;
            this.customer = customer;
            this.isDealLiked = isDealLiked;
        }
        
        public String getEvent() {
            return event;
        }
        
        public boolean isDealLiked() {
            return isDealLiked;
        }
        
        public String getCustomer() {
            return customer;
        }
    }
    
    public static class SubscriptionRequest extends Request {
        private String event;
        private String customer;
        private int rateValue;
        
        /**
         * rateValue is passed as the third argument to pushRate with no range check here.
         */
        public SubscriptionRequest(String event, String customer, int rateValue) {
            this.event = event;
            this.customer = customer;
            this.rateValue = rateValue;
        }
        
        public String getEvent() {
            return event;
        }
        
        public int getRateValue() {
            return rateValue;
        }
        
        public String getCustomer() {
            return customer;
        }
    }
    
    public static class DealListRequest extends Request {
        private List<Deal> deals;
    }
    
    public static class DealRequest extends Request {
        private Deal deal;
    }
    
    public static class SingleDealRequest extends Request {
        private Deal deal;
    }
    
    public static class ProductRequest extends Request {
        private DealSummary summary;
        
        public ProductRequest(DealSummary summary) {
            this.summary = summary;
        }
    }
    
    public static class AccountRequest extends Request {
        private String eventId;
        private String eventType;
        
        public AccountRequest(String eventId, String eventType) {
            this.eventId = eventId;
            this.eventType = eventType;
        }
    }
    
    public static class MessageRequest extends Request {
        private String eventId;
        
        public MessageRequest(String eventId) {
            this.eventId = eventId;
        }
    }
    
    public static class ReloadRequest extends Request {
    }
    
    public static class SyncRequest extends Request {
    }
    
    /**
     * flag is package-private and is read directly by loadFlag.
     */
    public static class FlagRequest extends Request {
        boolean flag;
        
        public FlagRequest(boolean flag) {
            this.flag = flag;
        }
    }
    
    
    /**
     * The constructor's last parameter is stored in second, which deleteVoucher receives as its
     * status.
     */
    public static class NamePairRequest extends Request {
        public String first;
        public String second;
        
        public NamePairRequest(String first, String last) {
            this.first = first;
            this.second = last;
        }
    }
    
    /**
     * Shared by the deal-list requests and ProfileRequest. Each constructor sets a different
     * subset of fields. Any field it skips keeps Java's default of 0, false or null, and the
     * helpers pass that default on unchanged.
     */
    public static class BaseDealRequest extends Request {
        public int pageIndex;
        public int sortBy;
        public boolean flag;
        public String cityNameEN;
        public Double latitude;
        public Double longitude;
        public boolean nearby;
        public String eventId;
        
        /**
         * Argument order is pageIndex, flag, sortBy, cityNameEN, with flag before sortBy. Latitude and
         * longitude stay null and nearby stays false.
         */
        public BaseDealRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN) {
            this.pageIndex = pageIndex;
            this.sortBy = sortBy;
            this.flag = flag;
            this.cityNameEN = cityNameEN;
        }
        
        /**
         * Sets every field except eventId; FullDealRequest is the only class that uses this form.
         */
        public BaseDealRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN, Double latitude, Double longitude, boolean nearby) {
            this.pageIndex = pageIndex;
            this.sortBy = sortBy;
            this.flag = flag;
            this.cityNameEN = cityNameEN;
            this.latitude = latitude;
            this.longitude = longitude;
            this.nearby = nearby;
        }
        
        /**
         * pageIndex is set to 0 explicitly, and cityNameEN stays null.
         */
        public BaseDealRequest(boolean flag, int page, Double latitude, Double longitude, boolean nearby) {
            this.pageIndex = 0;
            // The page argument is stored in sortBy, not pageIndex. new SettingsRequest(true, 3,
            // lat, lon, false) yields pageIndex 0 and sortBy 3, so loadSettings calls
            // getDealsNearby(10, 0, true, 3, null, lat, lon, false).
            this.sortBy = page;
            this.flag = flag;
            this.latitude = latitude;
            this.longitude = longitude;
            this.nearby = nearby;
        }
        
        /**
         * Only eventId is set; ProfileRequest uses this form.
         */
        public BaseDealRequest(String eventId) {
            this.eventId = eventId;
        }
    }
    
    /**
     * This and the other four-argument subclasses add nothing to BaseDealRequest. Only the class
     * itself differs, and buildCall uses it to pick the first argument to getDeals.
     */
    public static class PromotionRequest extends BaseDealRequest {
        public PromotionRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN) {
            super(pageIndex, flag, sortBy, cityNameEN);
        }
    }
    
    public static class GiftRequest extends BaseDealRequest {
        public GiftRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN) {
            super(pageIndex, flag, sortBy, cityNameEN);
        }
    }
    
    public static class VoucherRequest extends BaseDealRequest {
        public VoucherRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN) {
            super(pageIndex, flag, sortBy, cityNameEN);
        }
    }
    
    
    public static class BannerRequest extends BaseDealRequest {
        public BannerRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN) {
            super(pageIndex, flag, sortBy, cityNameEN);
        }
    }
    
    public static class CouponRequest extends BaseDealRequest {
        public CouponRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN) {
            super(pageIndex, flag, sortBy, cityNameEN);
        }
    }
    
    public static class DealSummaryRequest extends BaseDealRequest {
        public DealSummaryRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN) {
            super(pageIndex, flag, sortBy, cityNameEN);
        }
    }
    
    public static class OfferRequest extends BaseDealRequest {
        public OfferRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN) {
            super(pageIndex, flag, sortBy, cityNameEN);
        }
    }
    
    /**
     * Built with the seven-argument form, so it routes to getDealsNearby with -2 and the caller's
     * coordinates.
     */
    public static class FullDealRequest extends BaseDealRequest {
        public FullDealRequest(int pageIndex, boolean flag, int sortBy, String cityNameEN, Double latitude, Double longitude, boolean nearby) {
            super(pageIndex, flag, sortBy, cityNameEN, latitude, longitude, nearby);
        }
    }
    
    public static class SettingsRequest extends BaseDealRequest {
        
        public SettingsRequest(boolean flag, int page, Double latitude, Double longitude, boolean nearby) {
            super(flag, page, latitude, longitude, nearby);
        }
    }
    
    public static class ProfileRequest extends BaseDealRequest {
        public ProfileRequest(String eventId) {
            super(eventId);
        }
    }
    
}
