/*
 * Feeds a recycling view pager with deal cards. Each page inflates a card layout or reuses a
 * recycled one, finds its child views once through a ViewHolder kept in the view's tag, and fills
 * them from one Deal. The adapter keeps its own copy of the deal list. setDeals replaces that copy
 * and then asks the pager to refresh its pages. Pager positions reach the list only through
 * getCount and getItemIndex, which repeat the list when the circular flag is true. Images load
 * through the shared ImageLoader with one option set for deal covers and one for provider avatars.
 * Tapping a card opens the deal detail screen.
 */
package com.lanlatix.quatanggalaxy.presentation.main.offer.deal;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.DealDetailActivity;

import cn.lightsky.infiniteindicator.jakewharton.salvage.RecyclingPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class RecommendPagerAdapter extends RecyclingPagerAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private ArrayList<Deal> deals;
	private DisplayImageOptions dealOptions;
	private DisplayImageOptions avatarOptions;
	private ImageLoadingListener imageListener;

	// When true, the pager repeats the deals to scroll endlessly
	private boolean circular = false;


	public interface DataListener {
	}
	/**
	 * Copies the given deals into a fresh list, so the clear and addAll in setDeals never change
	 * the caller's list. A null dealList makes addAll throw.
	 */
	public RecommendPagerAdapter(Context context, ArrayList<Deal> dealList) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		deals = new ArrayList<>();

		deals.addAll(dealList);

		DisplayImageOptions.Builder dealBuilder = new DisplayImageOptions.Builder();
		// Shows the default drawable while a cover loads, when loading fails and when the URI is
		// empty. Covers are cached in memory and on disk, and EXIF orientation is applied.
		dealBuilder.showImageOnFail(R.drawable.gg_default)
					.showImageOnLoading(R.drawable.gg_default)
					.showImageForEmptyUri(R.drawable.gg_default)
					.cacheOnDisk(true)
					.cacheInMemory(true)
					.considerExifParams(true);
		dealOptions = dealBuilder.build();

		DisplayImageOptions.Builder avatarBuilder = new DisplayImageOptions.Builder();
		// Same settings as for covers, but the no-avatar drawable is the placeholder for provider
		// icons.
		avatarBuilder.showImageOnFail(R.drawable.gg_nav_ic_non_avatar)
				.showImageOnLoading(R.drawable.gg_nav_ic_non_avatar)
				.showImageForEmptyUri(R.drawable.gg_nav_ic_non_avatar)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true);
		avatarOptions = avatarBuilder.build();

		imageListener = new FadeInImageListener();
	}


	public void    setDataListener(DataListener dataListener) {

	}

	/**
	 * Refills the list in place, then calls notifyItemsChanged so pages built from the old deals
	 * are rebuilt. An empty list leaves the pager with no pages.
	 */
	public void    setDeals(ArrayList<Deal> dealList) {
		if (null == deals)
			deals = new ArrayList<>();

		deals.clear();
		deals.addAll(dealList);
		notifyItemsChanged();
	}
	@Override
	public int     getItemCount() {
		return deals.size();
	}

	@Override
	public int     getItemIndex(int position) {
		// In circular mode the pager position wraps onto the list: with 3 deals, position 7 gives
		// 7 % 3 = 1, the second deal.
		return circular? position % getItemCount() : position;
	}

	@Override
	public int     getCount() {
		// In circular mode with more than one deal, the pager reports 200 copies of the list (3
		// deals give 600 pages), so it can scroll for a long time. A single deal, or non-circular
		// mode, gives the plain count.
		return circular && getItemCount() > 1? getItemCount() * 200 : getItemCount();
	}

	@Override
	public View    getView(int position, View itemView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view already has its holder in the tag. A new view is inflated without a
		// parent and gets a new holder in its tag.
		if (itemView != null) {
			holder = (ViewHolder) itemView.getTag();
		}
		else {
			itemView = LayoutInflater.from(context).inflate(R.layout.recommend_item_view,null);

			holder = new ViewHolder(itemView);
			itemView.setTag(holder);
		}

		// The pager position goes through getItemIndex before the list lookup, so wrapped
		// positions stay inside the list.
		Deal deal = deals.get(getItemIndex(position));

		bindDeal(holder, deal, position);

		return itemView;
	}

	/**
	 * Views are recycled, so every visibility used here is set again on each bind. Without that, a
	 * card could keep the hidden or shown state of the deal it showed before.
	 */
	private void    bindDeal(final ViewHolder holder, final Deal deal, final int position) {
		AppLogger.debugGalaxyGift("Bind recommend view");

		holder.contentLayout.setVisibility(View.VISIBLE);

		holder.headerBox.setVisibility(View.VISIBLE);
		imageLoader.displayImage(deal.getProviderImageLink(), holder.providerIcon, avatarOptions, imageListener);

		// The first tag is used as the cover image URL. A deal with no tags shows the banner
		// placeholder.
		if (deal.getTags().size() > 0) {
			imageLoader.displayImage(deal.getTags().get(0), holder.dealImage, dealOptions, imageListener);
		}
		else {
			holder.dealImage.setImageResource(R.drawable.gg_banner_default);
		}

		holder.providerName.setText(deal.getProviderName());
		holder.dealName.setMaxLines(1);
		holder.dealName.setText(deal.getDealName());
		holder.endTime.setText(deal.getEndTimeText());
		holder.commentCount.setText(String.valueOf(deal.getNumberOfComments()));
		holder.likeCount.setText(String.valueOf(deal.getNumberOfLikes()));
		AppLogger.debugGalaxyGift("RecommendPagerAdapter == number of people rate " + deal.getNumberOfRating());
		// Shows 5 when nobody has rated the deal. Otherwise it shows the stored average, so 3
		// ratings averaging 4.2 show "4.2".
		double rate = 5;
		if(deal.getNumberOfRating() == 0){
			rate = 5;
		} else {
			rate = deal.getAverageOfRating();
		}

		AppLogger.debugGalaxyGift("RecommendPagerAdapter == rate " + rate);
		holder.ratingText.setText(String.valueOf(rate));
		holder.locationLayout.setVisibility(View.GONE);
		double discountPercent = deal.getDiscountPercent();
		long discountPrice = deal.getDiscountPrice();

		AppLogger.debugGalaxyGift("DataMapper: discountPercent = " + discountPercent + " ,discountPrice = " + discountPrice);
		if(discountPercent > 0 && discountPercent <= 100){
			// A whole-number percent prints without decimals, so 20.0 shows "-20" and 12.5 shows
			// "-12.5". Both are followed by the "%" mark.
			if(discountPercent - (long)discountPercent == 0){
				holder.discountText.setText("-" + String.valueOf((long)discountPercent));
			} else {
				holder.discountText.setText("-" + String.valueOf(discountPercent));
			}

			holder.discountText.setVisibility(View.VISIBLE);
			holder.discountLayout.setVisibility(View.VISIBLE);
			holder.discountMark.setText("%");
		} else if(discountPrice >= 1000){
			// A discount of 1000 or more goes through Utility.parsePrice. The first element
			// becomes the discount text and the second becomes the mark.
			String[] priceArray = Utility.parsePrice(discountPrice);
			holder.discountText.setText("-" + priceArray[0]);
			holder.discountText.setVisibility(View.VISIBLE);
			holder.discountMark.setText(priceArray[1]);
			holder.discountLayout.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE, so the discount area keeps its space when there is no
			// discount.
			holder.discountLayout.setVisibility(View.INVISIBLE);
		}

		// The listener is set again on every bind, so a recycled card opens the deal it now shows.
		// The captured position is the pager position, not the list index.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DealDetailActivity.class);

				intent.putExtra("extra_deal_id", deal.getDealId());

				intent.putExtra("extra_title", "recommends");

				ArrayList<String> tags = deal.getTags();
				if(tags != null && tags.size() > 0){
					intent.putExtra("deal_cover_img", deal.getTags().get(0));
				}

				intent.putExtra("deal_avatar_img", deal.getProviderImageLink());
				intent.putExtra("provider_name", deal.getProviderName());
				// The "info" extra carries the fixed value "51," followed by the pager position of
				// the tapped card.
				intent.putExtra("info", "51," + position);
				AppUtils.startActivitySafely(context, intent);
			}
		});
	}

	/**
	 * Holds the card's child views, found once when the view is inflated, so later binds skip
	 * findViewById.
	 */
	private static class ViewHolder {
		View itemView;
		RelativeLayout contentLayout;
		LinearLayout headerBox;
		ImageView dealImage;
		ImageView providerIcon;
		TextView providerName;
		TextView dealName;
		TextView endTime;
		TextView commentCount;
		TextView likeCount;
		LinearLayout locationLayout;
		LinearLayout discountLayout;
		TextView ratingText;
		TextView discountText;
		TextView discountMark;

		public ViewHolder(View view) {
			// Rejects a null view at once, before any lookup can fail.
			if (null == view)
				throw new IllegalArgumentException("itemView may not be null");

			itemView = view;
			contentLayout = (RelativeLayout) view.findViewById(R.id.rl_deal_content);
			headerBox = (LinearLayout) view.findViewById(R.id.ln_box_header);

			providerIcon = (ImageView) view.findViewById(R.id.img_provider_icon);
			dealImage = (ImageView) view.findViewById(R.id.img_deal);

			providerName = (TextView) view.findViewById(R.id.tv_provider_name);
			dealName = (TextView) view.findViewById(R.id.tv_deal_name);
			endTime = (TextView) view.findViewById(R.id.tv_end_time);
			commentCount = (TextView) view.findViewById(R.id.tv_number_of_comments);
			likeCount = (TextView) view.findViewById(R.id.tv_number_of_likes);
			ratingText = (TextView) view.findViewById(R.id.tv_avg_rating);
			discountText = (TextView) view.findViewById(R.id.tvDiscount);
			discountMark = (TextView) view.findViewById(R.id.tvDiscountMark);
			locationLayout = (LinearLayout) view.findViewById(R.id.lnLocation);
			TextView distanceText = (TextView) view.findViewById(R.id.tvLocation);
			discountLayout = (LinearLayout) view.findViewById(R.id.lnDiscount);
		}
	}
}
