/*
 * Maps each request type declared here, plus the shared EmptyRequest, to one repository call that
 * returns an rx.Observable. The constructor builds a DataRepository from the given Context and
 * passes the executor and client provider up to BaseInteractor. BaseInteractor.execute then calls
 * buildCall and subscribes the caller's subscriber to the result. Each request object only carries
 * values. The private helpers read its fields, which they can see because the request classes are
 * nested in this class, and pass them on in the order the repository method takes them.
 */
package com.lanlatix.quatanggalaxy.core.task;

import android.content.Context;

import com.lanlatix.quatanggalaxy.service.ProductService;
import com.lanlatix.quatanggalaxy.core.threading.HttpClientProvider;
import com.lanlatix.quatanggalaxy.core.threading.TaskExecutor;
import com.lanlatix.quatanggalaxy.data.DataRepository;

import java.util.ArrayList;

public class LocalDataInteractor extends BaseInteractor {

    /**
     * Declared as ProductService but set once in the constructor to a DataRepository. Every helper
     * and the EmptyRequest branch go through this one instance.
     */
    private ProductService repository;

    public static class ProfileRequest extends Request {
        private String userId;

        public ProfileRequest(String userId) {
            this.userId = userId;
        }
    }

    public static class DistrictRequest extends Request {
        private String service;

        public DistrictRequest(String service) {
            this.service = service;
        }
    }

    public static class ReceiptRequest extends Request {
        private long minutes;
        private int id;

        /**
         * Parameters come id first, then minutes, and pushServiceTimeUsing receives them in that
         * same order.
         */
        public ReceiptRequest(int id, long minutes) {
            this.id = id;
            this.minutes = minutes;
        }
    }

    /**
     * Carries a comment to post. Unlike the other requests here it exposes getters, and
     * pushComment reads its fields through them. The attachments list is held by reference, not
     * copied, so changes the caller makes to it before execute are seen.
     */
    public static class ShareRequest extends Request {
        private String customer;
        private String serviceSupport;
        private String content;
        private String idParent;
        private ArrayList<byte[]> attachments;

        public ShareRequest(String customer, String serviceSupport, String content, String idParent, ArrayList<byte[]> attachments) {
            this.customer = customer;
            this.serviceSupport = serviceSupport;
            this.content = content;
            this.idParent = idParent;
            this.attachments = attachments;
        }

        public ArrayList<byte[]> getAttachments() {
            return attachments;
        }

        public String getServiceSupport() {
            return serviceSupport;
        }

        public String getIdParent() {
            return idParent;
        }

        public String getContent() {
            return content;
        }

        public String getCustomer() {
            return customer;
        }
    }

    /**
     * Fields are package-private and unchecked. getServiceCentersByRegion passes zoneId, latitude
     * and longitude in that order, so keep the constructor and that call aligned.
     */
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

    /**
     * getComments passes serviceCenterId and page as given; no range check on page is made here.
     */
    public static class ItemRequest extends Request {
        private String serviceCenterId;
        private int page;

        public ItemRequest(String serviceCenterId, int page) {
            this.serviceCenterId = serviceCenterId;
            this.page = page;
        }
    }

    /**
     * getReplyComments passes serviceCenterId, parentId and page in this same order.
     */
    public static class SearchRequest extends Request {
        private String serviceCenterId;
        private String parentId;
        private int page;

        public SearchRequest(String serviceCenterId, String parentId, int page) {
            this.serviceCenterId = serviceCenterId;
            this.parentId = parentId;
            this.page = page;
        }
    }

    /**
     * The isLike flag is passed to likeComment unchanged alongside the two ids.
     */
    public static class SortRequest extends Request {
        private String customerId;
        private String commentId;
        private boolean isLike;

        public SortRequest(String customerId, String commentId, boolean isLike) {
            this.customerId = customerId;
            this.commentId = commentId;
            this.isLike = isLike;
        }
    }

    public LocalDataInteractor(Context context, TaskExecutor taskExecutor, HttpClientProvider httpClientProvider) {
        super(taskExecutor, httpClientProvider);

        // The Context is used only here, to build the repository; each interactor instance gets
        // its own repository.
        repository = new DataRepository(context);
    }

    private rx.Observable fetchProfile(ProfileRequest req) {
        return repository.getProductName(req.userId);
    }

    private rx.Observable getComments(ItemRequest req) {
        return repository.getComments(req.serviceCenterId, req.page);
    }

    private rx.Observable getReplyComments(SearchRequest req) {
        return repository.getReplyComments(req.serviceCenterId, req.parentId, req.page);
    }

    private rx.Observable getServiceCentersByRegion(LocationRequest2 req) {
        return repository.getServiceCentersByRegion(req.zoneId, req.latitude, req.longitude);
    }

    private rx.Observable likeComment(SortRequest req) {
        // commentId is passed before customerId here, the reverse of the SortRequest constructor
        // order.
        return repository.likeComment(req.commentId, req.customerId, req.isLike);
    }

    private rx.Observable pushComment(ShareRequest req) {
        return repository.pushComment(req.getCustomer(), req.getServiceSupport(), req.getContent(), req.getIdParent(), req.getAttachments());
    }

    private rx.Observable pushServiceTimeUsing(ReceiptRequest req) {
        return repository.pushServiceTimeUsing(req.id, req.minutes);
    }

    /**
     * Takes a plain String rather than a request, so buildCall has to unwrap DistrictRequest
     * before calling it.
     */
    private rx.Observable putTrackingGalaxyServices(String service) {
        return repository.putTrackingGalaxyServices(service);
    }

    @Override
    protected rx.Observable buildCall(Request request, rx.Subscriber callback) {
        // Each branch tests the runtime type of the request. All these classes are separate direct
        // subclasses of Request, so the order of the tests does not change which branch matches.
        // The callback parameter is not used here.
        if (request instanceof LocationRequest2) {
            return getServiceCentersByRegion((LocationRequest2) request);
        } else if (request instanceof EmptyRequest) {
            // EmptyRequest is declared in BaseInteractor and goes straight to repository.release,
            // with no helper in between.
            return repository.release();
        } else if (request instanceof ShareRequest) {
            return pushComment((ShareRequest) request);
        } else if (request instanceof ItemRequest) {
            return getComments((ItemRequest) request);
        } else if (request instanceof SearchRequest) {
            return getReplyComments((SearchRequest) request);
        } else if (request instanceof SortRequest) {
            return likeComment((SortRequest) request);
        } else if (request instanceof ProfileRequest) {
            return fetchProfile((ProfileRequest) request);
        } else if (request instanceof ReceiptRequest) {
            return pushServiceTimeUsing((ReceiptRequest) request);
        } else if (request instanceof DistrictRequest) {
            // Only the service string reaches the repository, not the request object.
            return putTrackingGalaxyServices(((DistrictRequest) request).service);
        }

        // Reached for any other request type. It is also reached for a null request, because
        // instanceof is false for null.
        return null;
    }
}
