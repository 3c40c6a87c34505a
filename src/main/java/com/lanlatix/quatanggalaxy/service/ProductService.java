package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public interface ProductService extends BaseService{

    /**
     * Coordinates are primitive doubles, so a position is always required here.
     */
    Observable<List<SummaryData>> getNearbyProducts(int filterType, double latitude, double longitude);

    /**
     * productId is a long here but a String in the other product methods.
     */
    Observable<Integer> getProductPrice(int filterType, long productId);

    Observable getProduct(String productId);

    Observable<PagedResponse<CommentModel>> getProductPage(String productId, String userId, int engagementFilter);

    Observable<CommentModel> addProduct(String model, String categoryId, String category, String productId, ArrayList<byte[]> galleryImages);

    /**
     * The page is passed as a String, not as an int index.
     */
    Observable<PagedResponse<CommentModel>> getProductList(String page, int limit);

    Observable<Integer> isProductAvailable(String addRouteDeal, String model, boolean filter);

    Observable<String> getProductName(String productId);
}
