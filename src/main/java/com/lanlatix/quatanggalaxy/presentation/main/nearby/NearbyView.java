package com.lanlatix.quatanggalaxy.presentation.main.nearby;

import com.lanlatix.quatanggalaxy.data.model.ItemPage;

/**
 * Receives paged deal results. A null page means the request failed.
 */
public interface NearbyView {
    /**
     * Update view with list of Item to show in recycler view.
     *
     * @param page    information of api response, or null on error.
     * @param pageNum page number that was requested.
     */
    void showDeals(ItemPage page, int pageNum);
}
