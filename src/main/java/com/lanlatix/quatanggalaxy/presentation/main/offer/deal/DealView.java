/*
 * Callbacks DealPresenter uses to hand loaded deal pages, suggestions, errors and refresh
 * completion to the screen.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

import com.lanlatix.quatanggalaxy.data.model.ItemPage;

public interface DealView {
    public void onDealsLoaded(ItemPage deal, int pageNumber, int sourceType);

    public void onSuggestionsLoaded(ItemPage suggestions);

    public void onError2(Throwable e);

    public void onLoadFinished();
}
