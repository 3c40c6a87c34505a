package com.lanlatix.quatanggalaxy.deal.datasource;

import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;

import h.c_2;

import java.util.List;

/**
 * Implemented by the remote source and by the local cache, so the repository can choose either per
 * request.
 */
public interface DealDataSource {
    c_2<ItemPage> getDeals(int categoryId, int pageIndex, int itemPerPage, String sortType);
    c_2<ItemPage> getDealsNearby(int categoryId, int pageIndex, int itemPerPage, String sortType,
                                 Double userLat, Double userLong, boolean showOn);

    c_2<List<EventDetail>> getPromotionDeals();
}
