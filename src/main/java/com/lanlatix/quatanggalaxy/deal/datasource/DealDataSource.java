/*
 * Read contract for category pages, nearby pages and promotion lists. The repository can call it
 * on either the local cache or the remote source without knowing which one it holds.
 */
package com.lanlatix.quatanggalaxy.deal.datasource;

import com.lanlatix.quatanggalaxy.data.model.EventDetail;
import com.lanlatix.quatanggalaxy.data.model.ItemPage;

import rx.Observable;

import java.util.List;

public interface DealDataSource {
    Observable<ItemPage> getDeals(int categoryId, int pageIndex, int sortBy, String cityNameEN);
    Observable<ItemPage> getDealsNearby(int categoryId, int pageIndex, int sortBy, String cityNameEN,
                                 Double userLat, Double userLong, boolean isCalculateDistance);

    Observable<List<EventDetail>> getPromotionDeals();
}
