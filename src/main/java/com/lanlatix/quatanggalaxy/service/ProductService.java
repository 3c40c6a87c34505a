/*
 * Declares service-center calls, each returning an rx Observable, with release inherited from
 * BaseService.
 */
package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface ProductService extends BaseService{

    /**
     * Latitude comes before longitude, as in GiftService, whereas StoreService takes longitude
     * first.
     */
    Observable<List<SummaryData>> getServiceCentersByRegion(int region, double latitude, double longitude);

    Observable<Integer> pushServiceTimeUsing(int id, long minutes);

    Observable putTrackingGalaxyServices(String service);

    /**
     * Comment pages here arrive wrapped in PagedResponse, unlike GiftService, which returns a
     * plain List.
     */
    Observable<PagedResponse<CommentModel>> getReplyComments(String serviceCenterId, String parentId, int page);

    Observable<CommentModel> pushComment(String customer, String serviceSupport, String content, String idParent, ArrayList<byte[]> images);

    Observable<PagedResponse<CommentModel>> getComments(String serviceCenterId, int page);

    Observable<Integer> likeComment(String commentId, String customerId, boolean isLike);

    Observable<String> getProductName(String productId);
}
