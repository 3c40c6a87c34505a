package com.lanlatix.quatanggalaxy.presentation.common;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Loads the next page when the bottom of the NestedScrollView's last child comes within
 * visibleThreshold pixels of the bottom of the viewport.
 */
public abstract class EndlessScrollListener implements NestedScrollView.OnScrollChangeListener {

    private int currentPage = 0;
    private int previousTotal = 0; //The total number of items in the dataset after the last load
    private boolean loading = true; //True if we are still waiting for the last set of data to load.
    private int pageStart = 0;
    private int visibleThreshold = 300; //So the scroll doesn't reach to the very bottom before loading
    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Pixels of content left below the visible area. For example, child bottom 2000, view
        // height 800 and scrollY 1000 give 200, which is within the 300 threshold.
        int scrolledDistance = v.getChildAt(v.getChildCount() - 1).getBottom() - (v.getHeight() + v.getScrollY());
        int totalItemCount = layoutManager.getItemCount();

        // A smaller count means the list was reset, so paging restarts from pageStart. An empty
        // list keeps loading set until items arrive; a list that still has items may load again.
        if (totalItemCount < previousTotal) {
            this.currentPage = this.pageStart;
            this.previousTotal = totalItemCount;
            this.loading = totalItemCount == 0;
        }
        // If it's still loading, we check to see if the dataset count is more than the last loaded one (previousTotal).
        // If it is, then the dataset is updated and we can stop the loading state and keep going.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        //Load more data
        if (!loading && scrolledDistance <= visibleThreshold) {
            // The page is advanced before the callback, so the first load asks for page 1.
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
