package com.lanlatix.quatanggalaxy.service;

import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

import java.util.ArrayList;
import java.util.List;

import h.c_2;

public interface ProductService extends BaseService{

    /**
     * Coordinates are primitive doubles, so a position is always required here.
     */
    c_2<List<SummaryData>> getNearbyProducts(int filterType, double latitude, double longitude);

    /**
     * productId is a long here but a String in the other product methods.
     */
    c_2<Integer> getProductPrice(int filterType, long productId);

    c_2 getProduct(String productId);

    c_2<PagedResponse<CommentModel>> getProductPage(String productId, String userId, int engagementFilter);

    c_2<CommentModel> addProduct(String model, String categoryId, String category, String productId, ArrayList<byte[]> galleryImages);

    /**
     * The page is passed as a String, not as an int index.
     */
    c_2<PagedResponse<CommentModel>> getProductList(String page, int limit);

    c_2<Integer> isProductAvailable(String addRouteDeal, String model, boolean filter);

    c_2<String> getProductName(String productId);
}
