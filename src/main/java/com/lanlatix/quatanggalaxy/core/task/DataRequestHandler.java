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

/**
 * Routes each request object to one repository call. buildCall decides by runtime class alone, so
 * a new request type needs both a nested class and a branch there.
 */
public class DataRequestHandler extends BaseInteractor {
    private final GiftService repository;
    
    public DataRequestHandler(Context context, TaskExecutor taskExecutor, HttpClientProvider httpProvider) {
        super(taskExecutor, httpProvider);
        // The repository is built once per handler from the given context and reused by every call
        // this handler builds.
        repository = new DealRepositoryImpl(context);
    }
    
    private rx.Observable loadCurrentDeal() {
        // Reached for BaseInteractor.EmptyRequest, so a request with no payload maps to release().
        return repository.release();
    }
    
    private rx.Observable loadDealById(DealSummary productRequest) {
        return repository.redeemVoucher(productRequest);
    }
    
    private rx.Observable saveDeal(Deal deal) {
        return repository.saveVoucher(deal);
    }
    
    private rx.Observable loadProfile(ProfileRequest request) {
        // Only eventId is set on ProfileRequest; the inherited search fields stay at 0, false or
        // null and are not read here.
        return repository.getVoucher(request.eventId);
    }
    
    private rx.Observable lookupPair(LookupRequest request) {
        return repository.getGiftStatus(request.giftId, request.code);
    }
    
    private rx.Observable loadFullDeal(FullDealRequest request) {
        // The search requests carry identical fields, so the fixed first argument is what tells
        // them apart at the repository. The nearby variant gets -2 here and 10 for
        // SettingsRequest.
        return repository.searchVouchersNear(-2, request.pageIndex, request.flag, request.sortBy, request.cityNameEN, request.latitude, request.longitude, request.nearby);
    }
    
    private rx.Observable loadIndexed(IndexedRequest request) {
        return repository.getVoucherDetail(request.giftId, request.position);
    }
    
    private rx.Observable loadPairRequest(PairRequest request) {
        return repository.deleteGift(request.getGiftId(), request.getCode());
    }
    
    private rx.Observable loadDealByItem(DealSummaryRequest request) {
        // Fixed value 1 is for DealSummaryRequest. Values 2 to 7 go to the Voucher, Banner, Gift,
        // Promotion, Coupon and Offer requests, so keep each value tied to one class.
        return repository.searchVouchers(1, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable uploadData(UploadRequest request) {
        return repository.uploadGiftImage(request.userId, request.giftId, request.title, request.fileName, request.images);
    }
    
    private rx.Observable loadVoucher(VoucherRequest request) {
        return repository.searchVouchers(2, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable loadModel(ModelRequest request) {
        return repository.updateGift(request.giftId, request.customer);
    }
    
    private rx.Observable savePreference(PreferenceRequest request) {
        return repository.isGiftValid(request.giftId, request.code, request.flag);
    }
    
    private rx.Observable<List<CommentModel>> loadCount(CountRequest request) {
        return repository.getGiftList(request.userId, request.page, request.refresh);
    }
    
    private rx.Observable saveConfig(ConfigRequest request) {
        return repository.checkGift(request.getGiftId(), request.getCode(), request.isFlag());
    }
    
    private rx.Observable loadPromotion(PromotionRequest request) {
        return repository.searchVouchers(5, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable<Integer> toggleFlag(ToggleRequest request) {
        return repository.hasGift(request.giftId, request.code, request.flag);
    }
    
    private rx.Observable loadKeyValue(KeyValueRequest request) {
        return repository.getGift(request.getGiftId(), request.getCode());
    }
    
    private rx.Observable loadSubscription(SubscriptionRequest request) {
        return repository.getGiftPrice(request.getGiftId(), request.getCode(), request.getQuantity());
    }
    
    private rx.Observable loadToken(TokenRequest request) {
        return repository.getGiftCodes(request.getGiftId());
    }
    
    private rx.Observable loadGift(GiftRequest request) {
        return repository.searchVouchers(4, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable loadOffer(OfferRequest request) {
        return repository.searchVouchers(7, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable loadCredentials(CredentialsRequest request) {
        return repository.renameGift(request.giftId, request.name);
    }
    
    private rx.Observable loadSingleDeal(SingleDealRequest request) {
        return repository.updateGiftItem(request.deal);
    }
    
    private rx.Observable loadNamedIndex(NamedIndexRequest request) {
        return repository.getGiftsPage(request.userId, request.page);
    }
    
    private rx.Observable loadTriple(TripleRequest request) {
        return repository.sendGift(request.giftId, request.code, request.message);
    }
    
    private rx.Observable loadRange(RangeRequest request) {
        // Latitude and longitude are boxed Double and are passed on without a null check.
        return repository.findNearbyStores(request.latitude, request.longitude, request.radius, request.nearby);
    }
    
    private rx.Observable loadCoupon(CouponRequest request) {
        return repository.searchVouchers(6, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable loadFlag(FlagRequest request) {
        return repository.fetchCategories(request.flag);
    }
    
    private rx.Observable loadSettings(SettingsRequest request) {
        // SettingsRequest uses the five-argument base constructor, so pageIndex arrives as 0 and
        // cityNameEN as null.
        return repository.searchVouchersNear(10, request.pageIndex, request.flag, request.sortBy, request.cityNameEN, request.latitude, request.longitude, request.nearby);
    }
    
    private rx.Observable<List<CommentModel>> loadGiftHistory(ItemRequest request) {
        return repository.getGiftHistory(request.giftId, request.code, request.page);
    }
    
    private rx.Observable loadTimestamp(TimestampRequest request) {
        return repository.getVoucherPage(request.userId, request.page, request.timestamp);
    }
    
    private rx.Observable loadBanner(BannerRequest request) {
        return repository.searchVouchers(3, request.pageIndex, request.flag, request.sortBy, request.cityNameEN);
    }
    
    private rx.Observable loadLocation(LocationRequest2 request) {
        return repository.getStoresNear(request.storeId, request.latitude, request.longitude);
    }
    
    private rx.Observable loadByName(String name) {
        return repository.getGiftDetail(name);
    }
    
    private rx.Observable loadByPair(String key, String value) {
        return repository.cancelGift(key, value);
    }
    
    private rx.Observable loadIdList(ArrayList<String> ids) {
        return repository.removeGifts(ids);
    }
    
    /**
     * Logs under the data_module tag, then hands over the list as given, with no null or empty
     * check here.
     */
    private rx.Observable addDealsToNotifications(List<Deal> deals) {
        AppLogger.debug("data_module", "addDealToNotificationList dealusecase");
        return repository.removeGiftList(deals);
    }
    
    private rx.Observable loadRefresh() {
        return repository.getAllGifts();
    }
    
    private rx.Observable loadPairDeal(String first, String last) {
        // NamePairRequest.first and second are passed in that order.
        return repository.getGiftCount(first, last);
    }
    
    private rx.Observable loadClear() {
        return repository.getUserInfo();
    }
    
    private rx.Observable loadReload() {
        return repository.getUserSettings();
    }
    
    private rx.Observable loadSync() {
        return repository.getVouchers();
    }
    
    // Picks the repository call that matches the request type; unknown types yield null.
    @Override
    protected rx.Observable buildCall(Request req, rx.Subscriber observer) {
        // The concatenation calls req.toString(). A null req logs "type null", matches no
        // instanceof branch and yields null instead of throwing.
        AppLogger.debug("data_module", "type " + req);
        // Branches test classes with instanceof, so a subclass is caught by whichever ancestor
        // branch comes first; put narrower types above their parents. None of the request classes
        // declared here extends another tested one, so the current order does not change results.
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
            return loadClear();
        } else if (req instanceof RefreshRequest) {
            // RefreshRequest goes to getUserSettings and ClearRequest to getUserInfo. Trace by the
            // repository call, since the helper and request names do not line up.
            return loadReload();
        } else if (req instanceof IdListRequest) {
            // The caller's own list reference is passed through; it is not copied here.
            return loadIdList(((IdListRequest) req).ids);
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
            return loadGiftHistory((ItemRequest) req);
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
            return addDealsToNotifications(((DealListRequest) req).deals);
        } else if (req instanceof DealRequest) {
            return saveDeal(((DealRequest) req).deal);
        } else if (req instanceof BaseInteractor.EmptyRequest) {
            return loadCurrentDeal();
        } else if (req instanceof SyncRequest) {
            // SyncRequest goes to getAllGifts through loadRefresh, and ReloadRequest to
            // getVouchers through loadSync. The helper names are swapped relative to the requests.
            return loadRefresh();
        } else if (req instanceof ReloadRequest) {
            return loadSync();
        } else if (req instanceof NamePairRequest) {
            NamePairRequest request = (NamePairRequest) req;
            return loadPairDeal(request.first, request.second);
        } else if (req instanceof ProductRequest) {
            return loadDealById(((ProductRequest) req).summary);
        } else if (req instanceof AccountRequest) {
            AccountRequest request = (AccountRequest) req;
            return loadByPair(request.key, request.value);
        } else if (req instanceof MessageRequest) {
            String name = ((MessageRequest) req).name;
            return loadByName(name);
        }
        return null;
    }
    
    /**
     * Marker request with no payload; buildCall reads only its class.
     */
    public static class RefreshRequest extends Request {
    
    }
    
    public static class ClearRequest extends Request {
    
    }
    
    /**
     * Fields here and in the sibling requests are private but read directly by the outer class's
     * helpers, which Java allows for nested classes.
     */
    public static class IndexedRequest extends Request {
        private String giftId;
        private int position;
        
        public IndexedRequest(String giftId, int position) {
            this.giftId = giftId;
            this.position = position;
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
    
    public static class TimestampRequest extends Request {
        private String userId;
        private int page;
        private long timestamp;
        
        public TimestampRequest(String userId, int page, long timestamp) {
            this.userId = userId;
            this.page = page;
            this.timestamp = timestamp;
        }
    }
    
    public static class RangeRequest extends Request {
        private Double latitude;
        private Double longitude;
        private int radius;
        private boolean nearby;
        
        public RangeRequest(Double latitude, Double longitude, int radius, boolean nearby) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            this.nearby = nearby;
        }
    }
    
    public static class IdListRequest extends Request {
        private ArrayList<String> ids;
        
        public IdListRequest(ArrayList<String> ids) {
            this.ids = ids;
        }
    }
    
    public static class KeyValueRequest extends Request {
        private String giftId;
        private String code;
        
        public KeyValueRequest(String giftId, String code) {
            this.giftId = giftId;
            this.code = code;
        }
        
        public String getGiftId() {
            return giftId;
        }
        
        public String getCode() {
            return code;
        }
    }
    
    public static class LookupRequest extends Request {
        private String giftId;
        private String code;
        
        public LookupRequest(String giftId, String code) {
            this.giftId = giftId;
            this.code = code;
        }
    }
    
    public static class TokenRequest extends Request {
        private String giftId;
        
        public TokenRequest(String giftId) {
            this.giftId = giftId;
        }
        
        public String getGiftId() {
            return giftId;
        }
    }
    
    /**
     * Unlike RangeRequest, the coordinates are primitive double, so they cannot be null here.
     */
    public static class LocationRequest2 extends Request {
        private String storeId;
        private double latitude;
        private double longitude;
        
        public String getStoreId() {
            return storeId;
        }
        
        public LocationRequest2(String storeId, double latitude, double longitude) {
            this.storeId = storeId;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
    
    public static class CredentialsRequest extends Request {
        private String giftId;
        private String name;
        
        public CredentialsRequest(String giftId, String name) {
            this.giftId = giftId;
            this.name = name;
        }
    }
    
    public static class ModelRequest extends Request {
        private String giftId;
        private CustomerInfo customer;
        
        public ModelRequest(String giftId, CustomerInfo customer) {
            this.giftId = giftId;
            this.customer = customer;
        }
    }
    
    public static class TripleRequest extends Request {
        private String giftId;
        private String code;
        private String message;
        
        public TripleRequest(String giftId, String code, String message) {
            this.giftId = giftId;
            this.code = code;
            this.message = message;
        }
    }
    
    public static class CountRequest extends Request {
        private String userId;
        private int page;
        private boolean refresh;
        
        public CountRequest(String userId, int page, boolean refresh) {
            this.userId = userId;
            this.page = page;
            this.refresh = refresh;
        }
    }
    
    public static class ToggleRequest extends Request {
        private String giftId;
        private String code;
        private boolean flag;
        
        public ToggleRequest(String giftId, String code, boolean flag) {
            this.giftId = giftId;
            this.code = code;
            this.flag = flag;
        }
    }
    
    public static class ItemRequest extends Request {
        private String giftId;
        private String code;
        private int page;
        
        public ItemRequest(String giftId, String code, int page) {
            this.giftId = giftId;
            this.code = code;
            this.page = page;
        }
    }
    
    public static class UploadRequest extends Request {
        private String userId;
        private String giftId;
        private String title;
        private String fileName;
        /**
         * The request holds the caller's list of image byte arrays, not a copy, and passes it
         * unchanged to uploadGiftImage.
         */
        private ArrayList<byte[]> images;
        
        public UploadRequest(String userId, String giftId, String title, String fileName, ArrayList<byte[]> images) {
            this.userId = userId;
            this.giftId = giftId;
            this.title = title;
            this.fileName = fileName;
            this.images = images;
        }
    }
    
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
        private String giftId;
        private String code;
        private boolean flag;
        
        public PreferenceRequest(String giftId, String code, boolean flag) {
            this.giftId = giftId;
            this.code = code;
            this.flag = flag;
        }
    }
    
    public static class ConfigRequest extends Request {
        private String giftId;
        private String code;
        private boolean flag;
        
        public ConfigRequest(String giftId, String code, boolean flag) {
            this.giftId = giftId;
            this.code = code;
            this.flag = flag;
        }
        
        public String getGiftId() {
            return giftId;
        }
        
        public boolean isFlag() {
            return flag;
        }
        
        public String getCode() {
            return code;
        }
    }
    
    public static class SubscriptionRequest extends Request {
        private String giftId;
        private String code;
        private int quantity;
        
        /**
         * quantity is passed as the third argument to getGiftPrice with no range check here.
         */
        public SubscriptionRequest(String giftId, String code, int quantity) {
            this.giftId = giftId;
            this.code = code;
            this.quantity = quantity;
        }
        
        public String getGiftId() {
            return giftId;
        }
        
        public int getQuantity() {
            return quantity;
        }
        
        public String getCode() {
            return code;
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
        private String key;
        private String value;
        
        public AccountRequest(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
    
    public static class MessageRequest extends Request {
        private String name;
        
        public MessageRequest(String name) {
            this.name = name;
        }
    }
    
    public static class ReloadRequest extends Request {
    }
    
    public static class SyncRequest extends Request {
    }
    
    public static class FlagRequest extends Request {
        /**
         * Package-private, unlike most payload fields; loadFlag reads it directly.
         */
        boolean flag;
        
        public FlagRequest(boolean flag) {
            this.flag = flag;
        }
    }
    
    
    public static class NamePairRequest extends Request {
        public String first;
        public String second;
        
        /**
         * The second argument is named last but stored in second.
         */
        public NamePairRequest(String first, String last) {
            this.first = first;
            this.second = last;
        }
    }
    
    /**
     * Shared base for the search requests. Each constructor fills only its own fields, and the
     * rest keep Java defaults of 0, false and null.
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
