/*
 * Implements ProductService as a thin facade: every query and write except release is passed
 * unchanged to a RestApiDataSource, and release clears zone caches held by a ServiceCenterCache.
 * Both collaborators are built from the same Context in the constructor, so an instance is ready
 * once constructed and keeps no other state. Callers get the data source's Observables directly,
 * so when and on which thread work runs is decided by the caller's subscription.
 */
package com.lanlatix.quatanggalaxy.data;

import android.content.Context;

import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.gift.cache.ServiceCenterCache;
import com.lanlatix.quatanggalaxy.data.remote.datasource.RestApiDataSource;
import com.lanlatix.quatanggalaxy.service.ProductService;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public class DataRepository implements ProductService {
    private RestApiDataSource remote;
    private ServiceCenterCache cache;

    /**
     * Creates both collaborators eagerly from the given Context; this class never reassigns them
     * afterwards.
     */
    public DataRepository(Context context) {
        remote = new RestApiDataSource(context);
        cache = new ServiceCenterCache(context);
    }

    /**
     * Only this method touches the local cache and no remote call; the Observable comes straight
     * from clearZoneCaches.
     */
    @Override
    public Observable release() {
        return cache.clearZoneCaches();
    }

    @Override
    public Observable<List<SummaryData>> getServiceCentersByRegion(int region, double latitude, double longitude) {
        return remote.getServiceCentersByRegion(region, latitude, longitude);
    }

    @Override
    public Observable<Integer> pushServiceTimeUsing(int id, long minutes) {
        return remote.pushServiceTimeUsing(id, minutes);
    }

    @Override
    public Observable putTrackingGalaxyServices(String service) {
        return remote.putTrackingGalaxyServices(service);
    }

    /**
     * Reply pages are keyed by both the service center id and the parent comment id, plus the page
     * number.
     */
    @Override
    public Observable<PagedResponse<CommentModel>> getReplyComments(String serviceCenterId, String parentId, int page) {

        return remote.getReplyComments(serviceCenterId, parentId, page);
    }

    @Override
    public Observable<CommentModel> pushComment(String customer, String serviceSupport, String content, String idParent, ArrayList<byte[]> images) {
        return remote.pushComment(customer, serviceSupport, content, idParent, images);
    }

    @Override
    public Observable<PagedResponse<CommentModel>> getComments(String serviceCenterId, int page) {
        return remote.getComments(serviceCenterId, page);
    }

    @Override
    public Observable<Integer> likeComment(String commentId, String customerId, boolean isLike) {
        return remote.likeComment(commentId, customerId, isLike);
    }

    /**
     * Returns whatever checkImeiStatus emits for the given id; no other lookup is made here.
     */
    @Override
    public Observable<String> getProductName(String userId) {
        return remote.checkImeiStatus(userId);
    }
}
