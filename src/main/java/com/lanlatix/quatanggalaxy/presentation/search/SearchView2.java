/*
 * Callbacks driven by SearchPresenter; showSuggestions and showSearchKeyHistory also receive null
 * when their load fails.
 */
package com.lanlatix.quatanggalaxy.presentation.search;

import com.lanlatix.quatanggalaxy.data.model.Deal;

import java.util.ArrayList;

public interface SearchView2 {
    void showSuggestions(String[] keywords);
    void showSearchError(Throwable e);
    void showSearchResults(ArrayList<Deal> deals, int pageIndex);
    void showSearchKeyHistory(String[] keywords);
    void showHistoryLoaded();
    void showConnectionErrorDialog();
}
