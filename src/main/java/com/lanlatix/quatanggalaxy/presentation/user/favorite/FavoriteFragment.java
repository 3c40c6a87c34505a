/*
 * Shows the signed-in user's favourite deals as a paged list with pull-to-refresh,
 * scroll-to-load-more and a no-network state. Each load reads the cached user profile, checks that
 * the network is on, then checks the server asynchronously. Only then does it ask
 * FavoritePresenter for the page held in pageNum, and the presenter answers through
 * renderFavorites or hideLoading. pageNum, deals and isLoadingMore are shared across these paths:
 * the next page, the rows gathered so far and whether a load-more is running. Android calls
 * onCreate, onCreateView, onViewCreated and onActivityCreated in that order, so context,
 * disposables, views and adapter all exist before the first load.
 */
package com.lanlatix.quatanggalaxy.presentation.user.favorite;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment implements FavoriteView, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private FavoriteAdapter adapter;
    private TextView emptyText;
    private FavoritePresenter presenter;
    /**
     * Next page to request. loadFirstDeals resets it to 0, and each non-empty rendered page raises
     * it by one.
     */
    private int pageNum = 0;
    /**
     * Rows gathered from all pages so far. The adapter keeps its own copy.
     */
    private List<Deal> deals = new ArrayList<>();
    private Dialog noticeDialog;
    /**
     * Stops the scroll listener from starting another load-more while one is running. It is
     * cleared when a page renders or when the error dialog is closed.
     */
    private boolean isLoadingMore = false;
    private Context context;
    private LinearLayout noNetworkLayout;
    private LinearLayout contentLayout;
    /**
     * Holds the pending server-check subscriptions so they can be cancelled along with the view.
     */
    private CompositeSubscription disposables;

    /**
     * Handles a page from the presenter. The pageNum argument shadows the field and decides
     * whether rows are replaced or appended.
     */
    @Override
    public void renderFavorites(List<Deal> listFavorite, int pageNum) {
        // The loading row is removed first so it is not left between the old and new rows.
        adapter.removeLoading();
        swipeRefresh.setRefreshing(false);
        isLoadingMore = false;
        AppLogger.debugGalaxyGift("renderUserFavorite pageNum = " + pageNum);
        noNetworkLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        if (listFavorite != null && !listFavorite.isEmpty()) {
            AppLogger.debugGalaxyGift("renderUserFavorite giftCodes.size() = " + listFavorite.size());
            // Page 0 replaces all rows and later pages append. Two pages of 10 give 20 rows and
            // leave pageNum at 2.
            if (pageNum == 0) {
                deals.clear();
                deals.addAll(listFavorite);
            } else if (pageNum >= 1) {
                deals.addAll(listFavorite);
            }
            // An empty page leaves pageNum unchanged, so the next scroll asks for the same page
            // again.
            this.pageNum++;
            adapter.updateDeals(deals);
        }
        // The empty message depends on all gathered rows, not on this page, so an empty later page
        // keeps the list visible.
        if (deals.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.no_checked_gift);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts again from page 0. The adapter keeps its old rows on screen until renderFavorites
     * replaces them.
     */
    private void loadFirstDeals() {
        AppLogger.debugGalaxyGift("loadFirstDeals");
        pageNum = 0;
        deals.clear();
        // Without a cached profile no request is made, and a BaseActivity host is sent back to the
        // main screen.
        UserProfile userProfile = PrefsStore.loadUserData(getContext(), "cache_user_profile");

        if (userProfile != null) {
            long userId = userProfile.getUserId();
            if(!AppUtils.isNetworkEnabled2(context)){
                hideLoading();
            } else {
                swipeRefresh.setRefreshing(true);
                noNetworkLayout.setVisibility(View.GONE);
                // The server check runs asynchronously. Its subscription is kept in disposables,
                // so clearing them drops a result that arrives after the view is gone.
                disposables.add(Utility.checkServerConnectionAsync(new ResultSink() {
                    @Override
                    public <M> void accept(M result) {
                        // The result is cast to boolean, so the sink must deliver a Boolean.
                        boolean isServerConnected = (boolean) result;
                        if (isServerConnected) {
                            // pageNum is the field as read when the result arrives, not when the
                            // check started.
                            presenter.loadFavorites(String.valueOf(userId), pageNum);
                        } else {
                            hideLoading();
                        }
                    }
                }));
            }
        } else {
            FragmentActivity activity = getActivity();
            if(activity instanceof BaseActivity){
                ((BaseActivity)activity).openMainAfterDuplicateLogin();
            }
        }
    }

    /**
     * Loads the page in pageNum and appends it. The flag is raised before any check, and the
     * loading row is added only once the network is known to be on.
     */
    private void loadMoreDeals() {
        isLoadingMore = true;
        AppLogger.debugGalaxyGift("loadMoreDeal: mPageNum = " + pageNum);
        UserProfile userProfile = PrefsStore.loadUserData(getContext(), "cache_user_profile");
        if (userProfile != null) {
            long userId = userProfile.getUserId();
            if(!AppUtils.isNetworkEnabled2(context)){
                hideLoading();
            } else {
                adapter.addLoading();
                noNetworkLayout.setVisibility(View.GONE);
                disposables.add(Utility.checkServerConnectionAsync(new ResultSink() {
                    @Override
                    public <M> void accept(M result) {
                        boolean isServerConnected = (boolean) result;
                        if (isServerConnected) {
                            presenter.loadFavorites(String.valueOf(userId), pageNum);
                        } else {
                            hideLoading();
                        }
                    }
                }));
            }
        } else {
            FragmentActivity activity = getActivity();
            if(activity instanceof BaseActivity){
                ((BaseActivity)activity).openMainAfterDuplicateLogin();
            }
        }
    }

    /*show dialog network*/
    @Override
    public void hideLoading() {
        // Serves as the failure handler for every load path: it stops both spinners, swaps the
        // content for the no-network layout and shows a notice dialog.
        AppLogger.debugGalaxyGift("showNoNetworkDialog");
        swipeRefresh.setRefreshing(false);
        adapter.removeLoading();
        noNetworkLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);

        // At most one notice dialog is shown at a time.
        if (noticeDialog != null && noticeDialog.isShowing()) return;
        // The dialog is built only while the fragment is attached.
        if(isAdded()){
            CustomDialogBuilder builder = new CustomDialogBuilder(context);
            builder.setTitle(R.string.notice);
            builder.setMessage(R.string.connection_error_for_getting_deal);
            builder.setMiddleButton(R.string.close, (v)-> {
                // Closing the dialog lets the scroll listener start load-more again.
                isLoadingMore = false;
            });
            noticeDialog = builder.create();
            noticeDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 0.
        loadFirstDeals();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter needs the context captured in onCreate, which runs before this method.
        presenter = new FavoritePresenter(context, this);
        loadFirstDeals();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored once for the presenter, network checks and dialogs.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new container is made with each view and released in onDestroyView().
        disposables = new CompositeSubscription();
        return inflater.inflate(R.layout.fragment_history_favorite,container,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(disposables!=null){
            // Cancels pending server checks so their callbacks do not touch views being destroyed.
            // The container stays usable for the next view.
            disposables.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposables!=null){
            disposables.clear();
            // Dropped only here. onCreateView builds a new container for any later view.
            disposables = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the host activity.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_history_favorite);
        noNetworkLayout = view.findViewById(R.id.lnNoNetwork);
        contentLayout = view.findViewById(R.id.ln_history_favorite);
        emptyText = view.findViewById(R.id.tv_no_history_favorite);
        swipeRefresh = view.findViewById(R.id.swipe_history_favorite);
        swipeRefresh.setOnRefreshListener(this);

        // The adapter starts empty and is filled by renderFavorites.
        adapter = new FavoriteAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastItemVisible = layoutManager.findFirstVisibleItemPosition();
                    // True once the last row is on screen. With 10 rows, 4 visible and the first
                    // visible at 6, 4 + 6 >= 10 starts loading the next page.
                    if (visibleItemCount + pastItemVisible >= totalItemCount) {
                        AppLogger.debugGalaxyGift("mIsLoadingMore = " + isLoadingMore + ", mPageNum = " + pageNum);
                        if (!isLoadingMore) {
                            loadMoreDeals();
                        }
                    }
                }
            }
        });
        // Tapping the no-network layout retries from page 0.
        noNetworkLayout.setOnClickListener((view1)-> {
            loadFirstDeals();
        });
    }

    /**
     * Left empty because progress is shown through swipeRefresh and the adapter's loading row.
     */
    @Override
    public void showLoading() {
    }

    /**
     * Load failures reach this screen through hideLoading instead.
     */
    @Override
    public void showError(String msg) {
    }

    /**
     * Nothing to do on completion.
     */
    @Override
    public void onComplete() {
    }
}
