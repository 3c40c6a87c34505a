package com.lanlatix.quatanggalaxy.core.task;

import android.content.Context;

import com.lanlatix.quatanggalaxy.service.ProductService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.data.DataRepository;

import java.util.ArrayList;

/**
 * Dispatches local data requests to a DataRepository built from the Context given to the
 * constructor.
 */
public class LocalDataInteractor extends BaseInteractor {

    private ProductService repository;

    public static class ProfileRequest extends Request {
        private String userId;

        public ProfileRequest(String userId) {
            this.userId = userId;
        }
    }

    public static class DistrictRequest extends Request {
        private String districtId;

        public DistrictRequest(String districtId) {
            this.districtId = districtId;
        }
    }

    public static class ReceiptRequest extends Request {
        private long timestamp;
        private int page;

        /**
         * Parameters come page first, then timestamp, and getProductPrice receives them in that
         * same order.
         */
        public ReceiptRequest(int page, long timestamp) {
            this.page = page;
            this.timestamp = timestamp;
        }
    }

    public static class ShareRequest extends Request {
        private String title;
        private String content;
        private String link;
        private String tag;
        private ArrayList<byte[]> attachments;

        public ShareRequest(String title, String content, String link, String tag, ArrayList<byte[]> attachments) {
            this.title = title;
            this.content = content;
            this.link = link;
            this.tag = tag;
            // The list is kept as passed, not copied, so later changes by the caller show through
            // getAttachments.
            this.attachments = attachments;
        }

        public ArrayList<byte[]> getAttachments() {
            return attachments;
        }

        public String getContent() {
            return content;
        }

        public String getTag() {
            return tag;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class LocationRequest2 extends Request {
        int zoneId;
        double latitude;
        double longitude;

        public LocationRequest2(int zoneId, double latitude, double longitude) {
            this.zoneId = zoneId;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public static class ItemRequest extends Request {
        private String itemId;
        private int count;

        public ItemRequest(String itemId, int count) {
            this.itemId = itemId;
            this.count = count;
        }
    }

    public static class SearchRequest extends Request {
        private String query;
        private String category;
        private int page;

        public SearchRequest(String query, String category, int page) {
            this.query = query;
            this.category = category;
            this.page = page;
        }
    }

    public static class SortRequest extends Request {
        private String keyword;
        private String category;
        private boolean ascending;

        public SortRequest(String keyword, String category, boolean ascending) {
            this.keyword = keyword;
            this.category = category;
            this.ascending = ascending;
        }
    }

    public LocalDataInteractor(Context context, TaskExecutor taskExecutor, HttpClientProvider httpClientProvider) {
        super(taskExecutor, httpClientProvider);

        repository = new DataRepository(context);
    }

    private rx.Observable fetchProfile(ProfileRequest req) {
        return repository.getProductName(req.userId);
    }

    private rx.Observable fetchItem(ItemRequest req) {
        return repository.getProductList(req.itemId, req.count);
    }

    private rx.Observable searchItems(SearchRequest req) {
        return repository.getProductPage(req.query, req.category, req.page);
    }

    private rx.Observable fetchLocation(LocationRequest2 req) {
        return repository.getNearbyProducts(req.zoneId, req.latitude, req.longitude);
    }

    private rx.Observable sortItems(SortRequest req) {
        // Category is passed before keyword here, the reverse of the SortRequest constructor
        // order.
        return repository.isProductAvailable(req.category, req.keyword, req.ascending);
    }

    private rx.Observable shareItem(ShareRequest req) {
        return repository.addProduct(req.getTitle(), req.getContent(), req.getLink(), req.getTag(), req.getAttachments());
    }

    private rx.Observable fetchReceipt(ReceiptRequest req) {
        return repository.getProductPrice(req.page, req.timestamp);
    }

    private rx.Observable fetchDistrict(String id) {
        return repository.getProduct(id);
    }

    /**
     * Checks run top to bottom and the first matching type wins, so a new subclass must be tested
     * before its parent. Unknown types return null, which execute would then dereference.
     */
    @Override
    protected rx.Observable buildCall(Request request, rx.Subscriber callback) {
        if (request instanceof LocationRequest2) {
            return fetchLocation((LocationRequest2) request);
        } else if (request instanceof EmptyRequest) {
            // EmptyRequest is shared from BaseInteractor. Here it means release() on this
            // repository, while UserInteractor maps it to its own call.
            return repository.release();
        } else if (request instanceof ShareRequest) {
            return shareItem((ShareRequest) request);
        } else if (request instanceof ItemRequest) {
            return fetchItem((ItemRequest) request);
        } else if (request instanceof SearchRequest) {
            return searchItems((SearchRequest) request);
        } else if (request instanceof SortRequest) {
            return sortItems((SortRequest) request);
        } else if (request instanceof ProfileRequest) {
            return fetchProfile((ProfileRequest) request);
        } else if (request instanceof ReceiptRequest) {
            return fetchReceipt((ReceiptRequest) request);
        } else if (request instanceof DistrictRequest) {
            // Only the id string reaches the repository, not the request object.
            return fetchDistrict(((DistrictRequest) request).districtId);
        }

        return null;
    }
}
