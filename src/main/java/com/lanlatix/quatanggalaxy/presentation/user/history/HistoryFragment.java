/*
 * Loads the signed-in user's deal history page by page into HistoryDealAdapter. Pull-to-refresh
 * restarts from page 0, and scrolling to the bottom fetches the next page. Both paths read the
 * cached user profile, check the device network, then check the server asynchronously before
 * asking HistoryPresenter for page pageNum. Replies come back through renderHistory, and failures
 * come back through hideLoading. The fragment keeps every loaded page in deals, advances pageNum
 * after each non-empty page, and uses mIsLoadingMore to stop the scroll listener from starting a
 * second load.
 */
package com.lanlatix.quatanggalaxy.presentation.user.history;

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
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomDialogBuilder;

import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment implements HistoryView, SwipeRefreshLayout.OnRefreshListener {
	private Context context;
	private RecyclerView recyclerView;
	private TextView noHistoryText;
	private HistoryPresenter presenter;
	private HistoryDealAdapter adapter;
	/**
	 * The next page to request. It starts at 0, and loadFirstPage resets it to 0.
	 */
	private int pageNum = 0;
	/**
	 * Accumulates every loaded page. It is passed to the adapter, which keeps its own list.
	 */
	private List<DealHolder> deals = new ArrayList<>();
	private SwipeRefreshLayout swipeRefresh;
	private Dialog dialog;
	/**
	 * Set when a next-page load starts. It is cleared by renderHistory or by the error dialog's
	 * close button.
	 */
	private boolean mIsLoadingMore = false;
	private LinearLayout noNetworkLayout;
	private LinearLayout historyLayout;
	private CompositeSubscription disposables;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created for each view. onDestroyView disposes it, which stops pending server checks.
		disposables = new CompositeSubscription();
		return inflater.inflate(R.layout.fragment_history_favorite, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (disposables != null) {
			// clear() unsubscribes the pending checks but leaves the container usable. onDestroy
			// also drops the reference.
			disposables.clear();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (disposables != null) {
			disposables.clear();
			disposables = null;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		recyclerView = view.findViewById(R.id.rv_history_favorite);
		noHistoryText = view.findViewById(R.id.tv_no_history_favorite);
		noNetworkLayout = view.findViewById(R.id.lnNoNetwork);
		historyLayout = view.findViewById(R.id.ln_history_favorite);
		swipeRefresh = view.findViewById(R.id.swipe_history_favorite);
		swipeRefresh.setOnRefreshListener(this);
		// The adapter starts empty; the first page arrives through renderHistory.
		adapter = new HistoryDealAdapter(context, new ArrayList<>());
		recyclerView.setAdapter(adapter);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (dy > 0) { //only load more if scroll down
					int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
					int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					// Loading is due once the last visible position reaches the final item; for
					// example, with 10 items, last visible index 9 gives 10 >= 10. firstVisible >=
					// 0 skips the -1 reported when nothing is laid out.
					if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition + 1 >= layoutManager.getItemCount()) {    //checked need more data
						AppLogger.debugGalaxyGift("mIsLoadingMore = " + mIsLoadingMore + ", mPageNum = " + pageNum);
						if (!mIsLoadingMore) { //not loading more deal
							loadMoreDeals();
						}
					}
				}
			}
		});
		//try again action
		noNetworkLayout.setOnClickListener(view1 -> loadFirstPage());
	}

	private void loadFirstPage() {
		AppLogger.debugGalaxyGift("loadFirstGiftCodes");
		// Paging is reset before the request, so the reply arrives as page 0 and replaces the
		// list.
		pageNum = 0;
		deals.clear();
		// Without a cached profile there is no user id. In that case the activity runs
		// openMainAfterDuplicateLogin when it is a BaseActivity.
		UserProfile userProfile = PrefsStore.loadUserData(getContext(), "cache_user_profile");

		if (userProfile != null) {
			final long userId = userProfile.getUserId();
			// When the device is offline, hideLoading shows the no-network panel and dialog
			// without contacting the server.
			if (!AppUtils.isNetworkEnabled2(context)) {
				hideLoading();
				return;
			}
			swipeRefresh.setRefreshing(true);
			noNetworkLayout.setVisibility(View.GONE);
			// The subscription goes into disposables, so clearing them when the view is destroyed
			// stops this callback from touching a dead view.
			disposables.add(Utility.checkServerConnectionAsync(new ResultSink() {
				@Override
				public <M> void accept(M result) {
					Boolean connected = (Boolean) result;
					if (connected) {
						// pageNum is read when the check finishes, not when it started.
						presenter.loadDeals(String.valueOf(userId), pageNum);
					} else {
						hideLoading();
					}

				}
			}));
		} else {
			FragmentActivity activity = getActivity();
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).openMainAfterDuplicateLogin();
			}
		}
	}

	private void loadMoreDeals() {
		// The flag is set before any check, so further scroll events during this call do not start
		// another load.
		mIsLoadingMore = true;
		AppLogger.debugGalaxyGift("loadMoreDeal: mPageNum = " + pageNum);
		UserProfile userProfile = PrefsStore.loadUserData(getContext(), "cache_user_profile");
		if (userProfile != null) {
			final long userId = userProfile.getUserId();
			if (!AppUtils.isNetworkEnabled2(context)) {
				hideLoading();
				return;
			}
			// Appends the spinner row. removeLoading later takes it away, from renderHistory or
			// hideLoading.
			adapter.addLoading();
			noNetworkLayout.setVisibility(View.GONE);
			disposables.add(Utility.checkServerConnectionAsync(new ResultSink() {
				@Override
				public <M> void accept(M result) {
					Boolean connected = (Boolean) result;
					if (connected) {
						presenter.loadDeals(String.valueOf(userId), pageNum);
					} else {
						hideLoading();
					}

				}
			}));
		} else {
			FragmentActivity activity = getActivity();
			if (activity instanceof BaseActivity) {
				((BaseActivity) activity).openMainAfterDuplicateLogin();
			}
		}
	}


	@Override
	public void showHistoryEvent(EventHistoryResponse response) {
	}

	@Override
	public void showError(String msg) {

	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void renderHistory(List<DealHolder> dealHolders, int pageNum) {
		// All loading indicators are cleared before the result is examined, so an empty page still
		// ends the load.
		swipeRefresh.setRefreshing(false);
		adapter.removeLoading();
		mIsLoadingMore = false;
		noNetworkLayout.setVisibility(View.GONE);
		historyLayout.setVisibility(View.VISIBLE);
		AppLogger.debugGalaxyGift("renderUserHistory pageNum = " + pageNum);
		// A null or empty page changes nothing here. pageNum does not advance, so a later scroll
		// asks for the same page again.
		if (dealHolders != null && !dealHolders.isEmpty()) {
			int size = dealHolders.size();
			AppLogger.debugGalaxyGift("renderUserHistory giftCodes.size() = " + size);
			// Page 0 replaces the list and later pages append to it. For example, after pages 0
			// and 1 with 10 deals each, deals holds 20 and pageNum becomes 2.
			if (pageNum == 0) {
				deals.clear();
				deals.addAll(dealHolders);
			} else if (pageNum >= 1) {
				deals.addAll(dealHolders);
			}
			// This advances the field this.pageNum, not the pageNum parameter.
			this.pageNum++;
			adapter.updateDeals(deals);
		}
		// The empty message depends on the whole list, so an empty later page leaves earlier deals
		// on screen.
		if (deals.size() == 0) {
			noHistoryText.setVisibility(View.VISIBLE);
			noHistoryText.setText(R.string.no_transfer_history);
			recyclerView.setVisibility(View.GONE);
		} else {
			noHistoryText.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}


	}

	@Override
	public void hideLoading() {
		AppLogger.debugGalaxyGift("showNoNetworkDialog");
		swipeRefresh.setRefreshing(false);
		adapter.removeLoading();
		noNetworkLayout.setVisibility(View.VISIBLE);
		historyLayout.setVisibility(View.GONE);
		// Only one dialog is shown at a time. While one is open, only the panels are updated.
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		// isAdded keeps a dialog from being built after the fragment is detached, for example when
		// a late error arrives.
		if (isAdded()) {
			CustomDialogBuilder mBuilder = new CustomDialogBuilder(context);
			mBuilder.setTitle(R.string.notice);
			mBuilder.setMessage(R.string.connection_error_for_getting_deal);
			// Closing the dialog lets scrolling trigger loads again.
			mBuilder.setRightButton(R.string.close, view -> mIsLoadingMore = false);
			dialog = mBuilder.create();
			dialog.show();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The presenter is created before the first load, because loadFirstPage's callback calls
		// presenter.loadDeals.
		presenter = new HistoryPresenter(context, this);
		loadFirstPage();
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void onComplete() {
	}
}
