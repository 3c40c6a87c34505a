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

/**
 * Implements ProductService purely by delegation: release goes to the cache, and every other
 * method goes to the remote source with its arguments in the same order.
 */
public class DataRepository implements ProductService {
    private RestApiDataSource remote;
    private ServiceCenterCache cache;

    /**
     * Each instance builds its own remote source and cache from the given Context.
     */
    public DataRepository(Context context) {
        remote = new RestApiDataSource(context);
        cache = new ServiceCenterCache(context);
    }

    @Override
    public Observable release() {
        return cache.clearZoneCaches();
    }

    @Override
    public Observable<List<SummaryData>> getNearbyProducts(int productId, double latitude, double longitude) {
        return remote.getServiceCentersByRegion(productId, latitude, longitude);
    }

    @Override
    public Observable<Integer> getProductPrice(int productId, long timestamp) {
        return remote.pushServiceTimeUsing(productId, timestamp);
    }

    @Override
    public Observable getProduct(String productId) {
        return remote.putTrackingGalaxyServices(productId);
    }

    /**
     * No argument is checked here, so nulls, empty strings and any page number reach the remote
     * source unchanged.
     */
    @Override
    public Observable<PagedResponse<CommentModel>> getProductPage(String productId, String productName, int page) {

        return remote.getReplyComments(productId, productName, page);
    }

    /**
     * images is passed to pushComment as the same list reference.
     */
    @Override
    public Observable<CommentModel> addProduct(String productId, String replyId, String productName, String productEmail, ArrayList<byte[]> images) {
        return remote.pushComment(productId, replyId, productName, productEmail, images);
    }

    @Override
    public Observable<PagedResponse<CommentModel>> getProductList(String productId, int page) {
        return remote.getComments(productId, page);
    }

    @Override
    public Observable<Integer> isProductAvailable(String commentId, String productId, boolean isLike) {
        return remote.likeComment(commentId, productId, isLike);
    }

    @Override
    public Observable<String> getProductName(String userId) {
        return remote.checkImeiStatus(userId);
    }
}
