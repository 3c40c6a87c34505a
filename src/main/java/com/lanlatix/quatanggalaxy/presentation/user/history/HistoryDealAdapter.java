/*
 * Shows deal history rows in a RecyclerView using three row kinds: 0 for a deal, 1 for a trailing
 * loading spinner, and 2 when the list is empty. The adapter keeps its own list. updateDeals
 * replaces its contents, addLoading appends a null entry as the spinner marker, and removeLoading
 * takes it away again. getItemViewType chooses the kind for each position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. bindDeal loads the provider icon,
 * sets the names and wires a tap that opens a history screen.
 */
package com.lanlatix.quatanggalaxy.presentation.user.history;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.DealHolder;
import com.lanlatix.quatanggalaxy.presentation.bank_installment.BIHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.VerificationAndHistoryActivity;
import com.lanlatix.quatanggalaxy.presentation.inspiration.history.InspirationHistoryActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryDealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<DealHolder> deals;

	public HistoryDealAdapter(Context context, List<DealHolder> deals) {
		this.context = context;
		// The adapter copies the list rather than keeping the caller's. The fragment later passes
		// its own list to updateDeals, and because the adapter holds a separate list, clearing
		// this one never empties the caller's.
		this.deals = new ArrayList<>();
		this.deals.addAll(deals);
	}

	private static class LoadingViewHolder extends RecyclerView.ViewHolder {

		public ProgressBar progressBar;


		public LoadingViewHolder(View itemView) {
			super(itemView);
			progressBar = itemView.findViewById(R.id.progressBar1);
		}
	}

	private static class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * This class is not static, so setMargins can reach the adapter's context.
	 */
	class DealViewHolder extends RecyclerView.ViewHolder {
		ImageView providerIcon;
		TextView providerName, dealName;
		View itemView;

		DealViewHolder(View itemView) {
			super(itemView);
			this.providerIcon = itemView.findViewById(R.id.img_provider_icon);
			this.providerName = itemView.findViewById(R.id.tv_provider_name);
			this.dealName = itemView.findViewById(R.id.tv_deal_name);
			this.itemView = itemView;
		}

		/**
		 * Passes the four values to UiUtils.setPaddingDp for the whole row view.
		 */
		public void setMargins(int l, int t, int r, int b) {
			UiUtils.setPaddingDp(context, itemView, l, t, r, b);
		}

	}

	private void bindDeal(DealViewHolder deaVH, int pos) {

		// The first row gets 8 on top and every other row gets 0. The else branch is needed
		// because recycled rows would otherwise keep the 8 from an earlier first-row binding.
		if (pos == 0) {
			deaVH.setMargins(0, 8, 0, 0);
		} else {
			deaVH.setMargins(0, 0, 0, 0);
		}

		DealHolder dh = deals.get(pos);

		// A null entry has nothing to show, so the row keeps only its padding.
		if (dh == null) {
			return;
		}

		final Deal deal = dh.getDeal();

		if (deal != null) {

			ImageLoader imageLoader = ImageLoader.getInstance();
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnFail(R.drawable.gg_banner_default);
			builder.showImageOnLoading(R.drawable.gg_banner_default);
			builder.showImageForEmptyUri(R.drawable.gg_banner_default);
			builder.cacheOnDisk(true);
			builder.cacheInMemory(true);
			builder.considerExifParams(true);
			builder.build();
			// Provider icons use the avatar placeholder while loading, on failure and for empty
			// links, and are cached in memory and on disk.
			DisplayImageOptions.Builder builder2 = new DisplayImageOptions.Builder();
			builder2.showImageOnFail(R.drawable.gg_nav_ic_non_avatar);
			builder2.showImageOnLoading(R.drawable.gg_nav_ic_non_avatar);
			builder2.showImageForEmptyUri(R.drawable.gg_nav_ic_non_avatar);
			builder2.cacheOnDisk(true);
			builder2.cacheInMemory(true);
			builder2.considerExifParams(true);
			DisplayImageOptions avatarOptions = builder2.build();
			FadeInImageListener animateFirstListener = new FadeInImageListener();
			imageLoader.displayImage(deal.getProviderImageLink(), deaVH.providerIcon, avatarOptions, animateFirstListener);

			// Empty or null names are set to "" explicitly, so a recycled row never shows the
			// previous deal's text.
			if (!TextUtils.isEmpty(deal.getDealName())) {
				deaVH.dealName.setText(deal.getDealName());
			} else {
				deaVH.dealName.setText("");
			}

			if (!TextUtils.isEmpty(deal.getProviderName())) {
				deaVH.providerName.setText(deal.getProviderName());
			} else {
				deaVH.providerName.setText("");
			}


			deaVH.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Connectivity is checked when the row is tapped. Without a network it only
					// shows a notice dialog and opens no screen.
					if (!AppUtils.isNetworkEnabled2(context)) {
						UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
						return;
					}

					Intent intent;
					// codeUsedCount picks the target screen. 9 opens the referral history with the
					// deal's id as "deal_type_id", as the deal screen's menu opens it. 20 opens the
					// bank installment history. Any other value opens verification. Only the last
					// two receive "extra_deal_id".
					if (deal.getCodeUsedCount() == 9) {//referal
						intent = new Intent(context, InspirationHistoryActivity.class);
						intent.putExtra("history_type", "referer");
						intent.putExtra("deal_type_id", deal.getDealId());
					} else {
						if (deal.getCodeUsedCount() == 20) {//Bank installment deal
							intent = new Intent(context, BIHistoryActivity.class);
						} else {
							intent = new Intent(context, VerificationAndHistoryActivity.class);
						}
						intent.putExtra("extra_deal_id", deal.getDealId());
					}
					// "info" carries "9," followed by the row position; for example, the fourth
					// row sends "9,3".
					intent.putExtra("info", "9" + "," + pos);
					AppUtils.startActivitySafely(context, intent);

				}
			});

		}

	}

	@Override
	public int getItemCount() {
		// The loading marker is counted too, so while a page is loading the count is one more than
		// the number of deals.
		return deals == null ? 0 : deals.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		AppLogger.debugGalaxyGift("DealAdapter : onCreateViewHolder() : viewType : " + viewType);

		RecyclerView.ViewHolder vh = null;
		View itemView = null;

		// Any other view type leaves vh null.
		switch (viewType) {

			case 0:
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.deal_item_account_history, parent, false);
				vh = new DealViewHolder(itemView);
				break;
			case 1:
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
				vh = new LoadingViewHolder(itemView);
				break;
			case 2:
				itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_item, parent, false);
				vh = new EmptyViewHolder(itemView);
				break;
		}
		return vh;
	}


	public void updateDeals(List<DealHolder> deals) {
		this.deals.clear();
		if (deals != null) {
			this.deals.addAll(deals);
		}
		AppLogger.debugGalaxyGift("HistoryDealAdapter : updateGiftCodes() : size : " + this.deals.size());
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		int viewType = getItemViewType(position);

		switch (viewType) {

			case 0:
				bindDeal((DealViewHolder) holder, position);
				break;

			case 1:
				LoadingViewHolder loadingVH = (LoadingViewHolder) holder;
				// The spinner runs without a progress value.
				loadingVH.progressBar.setIndeterminate(true);
				break;

			case 2:
				AppLogger.debugGalaxyGift("position = " + position);
				break;

		}

	}

	@Override
	public int getItemViewType(int position) {
		// Trace: with 5 entries where the last is null after addLoading, position 4 is last and
		// null, so it gives 1; positions 0 to 3 give 0. An empty list gives 2 for any position.
		return (deals == null || deals.size() == 0) ? 2 : position == getItemCount() - 1 && deals.get(position) == null ? 1 : 0;
	}


	//loading

	public void addLoading() {
		AppLogger.debugGalaxyGift("DealAdapter : addLoading:" + getItemCount());
		// Does nothing on an empty list, so no spinner row is added before any deal is listed.
		if (deals == null || deals.size() == 0) {
			return;
		}
		// getItemViewType maps this null to type 1 because it sits at the last position.
		deals.add(null);
		notifyItemInserted(getItemCount() - 1);
	}

	public void removeLoading() {
		if (deals == null || deals.size() == 0) {
			return;
		}
		AppLogger.debugGalaxyGift("Remove index =  - deal size = " + deals.size());
		// The entry is removed only when the last one is the null marker, so a call without a
		// pending addLoading leaves the list unchanged.
		if (deals.get(deals.size() - 1) == null) {
			notifyItemRemoved(getItemCount() - 1);
			deals.remove(deals.size() - 1);
		}


	}

}
