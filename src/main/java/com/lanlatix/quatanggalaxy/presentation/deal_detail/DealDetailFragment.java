/*
 * Fills the deal detail banner: cover and provider images, attendance count, comment and like
 * counts, rating, and the like, bookmark and rate actions. onViewCreated fills the views from the
 * Deal and, for a signed-in user, asks CommentPostPresenter for that user's RatingInfo. onResult
 * stores that as userBehaviour, and toggleLike and toggleBookmark read it to decide which way to
 * toggle. Each action shows the host's loading dialog, and the matching presenter callback
 * (onCount, onSuccess, onScore, onError) hides it again. BehaviourListener is told when the
 * behaviour load succeeds and when any request fails.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.model.RatingInfo;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.CustomRatingBar;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.RatingDialog;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.post.CommentPostPresenter;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.post.PostCallback;

public class DealDetailFragment extends Fragment implements View.OnClickListener, PostCallback, RatingDialog.RatingListener {

	/**
	 * Gets true from onResult when a non-null behaviour arrives, and false from onError.
	 */
	private BehaviourListener listener;
	private Context context;
	private CommentPostPresenter dealPresenter;
	private TextView personText, attendancesText, commentCountText, providerNameText, providerTypeText, likeCountText, rateText;
	private ImageView coverImage, iconImage, likeImage, bookmarkImage;
	private LinearLayout commentLayout, rateLayout, likeLayout, rateTextLayout;
	private CustomRatingBar ratingBar;
	private TextView letRateText;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private ImageLoadingListener imageListener;
	private Deal deal;
	private UserProfile profile;
	private RelativeLayout backgroundLayout;
	/**
	 * Null until onResult delivers a value. Null counts as not liked and not bookmarked, so the
	 * first toggle sends true.
	 */
	private RatingInfo userBehaviour;

	/**
	 * The context is used for dialogs, toasts, presenters and image loader setup, separately from
	 * getActivity().
	 */
	public DealDetailFragment(Context context, Deal deal, BehaviourListener listener) {
		this.context = context;
		this.deal = deal;
		this.listener = listener;
	}

	private void bindViews(View view) {
		personText = (TextView) view.findViewById(R.id.tvPerson);
		coverImage = (ImageView) view.findViewById(R.id.imgCover);
		attendancesText = (TextView) view.findViewById(R.id.tvAttendancesNum);
		commentCountText = (TextView) view.findViewById(R.id.tvCmt);
		likeCountText = (TextView) view.findViewById(R.id.tvLike);
		iconImage = (ImageView) view.findViewById(R.id.img_icon);
		providerNameText = (TextView) view.findViewById(R.id.provider_name);
		providerTypeText = (TextView) view.findViewById(R.id.provider_type);
		commentLayout = (LinearLayout) view.findViewById(R.id.lnComment);
		likeImage = (ImageView) view.findViewById(R.id.imgLike);
		likeLayout = (LinearLayout) view.findViewById(R.id.lnLike);
		rateLayout = (LinearLayout) view.findViewById(R.id.lnRate);
		bookmarkImage = (ImageView) view.findViewById(R.id.imgBookMark);
		rateText = (TextView) view.findViewById(R.id.textRate);
		ratingBar = (CustomRatingBar) view.findViewById(R.id.dealRatingBar);
		letRateText = (TextView) view.findViewById(R.id.tvLetRate);
		rateTextLayout = (LinearLayout) view.findViewById(R.id.lnRateText);
		backgroundLayout = (RelativeLayout) view.findViewById(R.id.rlBackground);
	}

	private void toggleBookmark() {
		if (!Utility.isNetworkConnected(context)) {
			UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
		} else {
			if (profile == null) {
				requireLogin();
			} else {
				showProgress();
				// Sends the opposite of the current bookmark state: favorite true sends false, and
				// favorite false or no behaviour sends true.
				boolean saveMark = userBehaviour == null || !userBehaviour.isFavorite();
				dealPresenter.submitApproval(deal.getDealId(), String.valueOf(profile.getUserId()), saveMark);
			}
		}
	}

	private void toggleLike() {
		if (!Utility.isNetworkConnected(context)) {
			UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
		} else {
			if (profile == null) {
				requireLogin();
			} else {
				showProgress();
				// Same inversion as bookmarking: an unknown or unliked state sends a like.
				boolean saveLike = userBehaviour == null || !userBehaviour.isLike();
				dealPresenter.pushLike(deal.getDealId(), String.valueOf(profile.getUserId()), saveLike);
			}
		}
	}

	/**
	 * Rating needs sign-in but is not checked for network here; onRatingSubmitted does that after
	 * the dialog.
	 */
	private void openRateDialog() {
		if (profile == null) {
			requireLogin();
		} else {
			new RatingDialog(context, this).buildDialog().show();
		}
	}

	/**
	 * The label shows the submitted rate rounded to one place, while the bar shows the deal's
	 * average read after setRawRating.
	 */
	@Override
	public void onScore(final double rate) {
		hideProgress();
		letRateText.setVisibility(View.GONE);
		ratingBar.setVisibility(View.VISIBLE);
		rateTextLayout.setVisibility(View.VISIBLE);
		deal.setRawRating(rate);
		rateText.setText(String.valueOf(Utility.round(rate, 1)));
		double averageRating = deal.getAverageOfRating();
		ratingBar.setRating((float) averageRating);
	}

	@Override
	public void onResult(RatingInfo userDealBehaviour) {
		AppLogger.debugGalaxyGift("userDealBehaviour " + userDealBehaviour);
		this.hideProgress();
		this.userBehaviour = userDealBehaviour;
		if (userBehaviour == null) {
			return;
		}
		likeImage.setImageResource(userBehaviour.isLike() ? R.drawable.ic_gg_detail_ic_liked : R.drawable.ic_gg_detail_ic_like);

		if (userBehaviour.isFavorite()) {
			bookmarkImage.setImageResource(R.drawable.gg_offer_ic_bookmark_on);
			bookmarkImage.setBackgroundResource(R.drawable.ripple_bookmark_on);
		} else {
			bookmarkImage.setImageResource(R.drawable.gg_offer_ic_bookmark_off);
			bookmarkImage.setBackgroundResource(R.drawable.ripple_bookmark_off);
		}
		listener.onBehaviourSaved(true);
	}

	/**
	 * Runs two checks: local connectivity now, then server reachability in the background. The
	 * loading dialog stays up until the presenter calls back or the check fails.
	 */
	@Override
	public void onRatingSubmitted(double rate) {
		if (!Utility.isNetworkConnected(context)) {
			UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
		} else {
			AppLogger.debug("onRated", " star = " + rate);
			showProgress();
			Utility.checkServerConnectionAsync(new ResultSink() {
				@Override
				public <T> void accept(T object) {
					// The sink passes a Boolean, which is unboxed here.
					boolean ok = (Boolean) object;
					if (ok) {
						// The cast to int truncates, so 3.5 stars is sent as 3.
						dealPresenter.submitRating(deal.getDealId(), String.valueOf(profile.getUserId()), (int) rate);
					} else {
						hideProgress();
						UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
					}
				}
			});
		}
	}

	/**
	 * The new state is worked out with the same inversion toggleLike used, so the icon matches the
	 * value that was sent as long as userBehaviour did not change in between.
	 */
	@Override
	public void onCount(int count) {
		deal.setNumberOfLikes(count);
		hideProgress();
		boolean liked = userBehaviour == null || !userBehaviour.isLike();
		if (userBehaviour != null) {
			userBehaviour.setLike(liked);
		}
		likeImage.setImageResource(liked ? R.drawable.ic_gg_detail_ic_liked : R.drawable.ic_gg_detail_ic_like);
		likeCountText.setText(String.valueOf(count));
	}

	/**
	 * One handler serves like, bookmark, rating and the behaviour load, so the listener cannot
	 * tell which request failed.
	 */
	@Override
	public void onError(Throwable e) {
		this.hideProgress();
		listener.onBehaviourSaved(false);
	}

	/**
	 * The bookmark state is inverted the same way as in toggleBookmark; a toast and the icon pair
	 * show the result.
	 */
	@Override
	public void onSuccess() {
		boolean marked = userBehaviour == null || !userBehaviour.isFavorite();
		if (userBehaviour != null) {
			userBehaviour.setFavorite(marked);
		}
		hideProgress();
		if (marked) {
			Toast.makeText(context, getResources().getString(R.string.offer_marked), Toast.LENGTH_SHORT).show();
			bookmarkImage.setImageResource(R.drawable.gg_offer_ic_bookmark_on);
			bookmarkImage.setBackgroundResource(R.drawable.ripple_bookmark_on);
		} else {
			Toast.makeText(context, getResources().getString(R.string.offer_not_marked), Toast.LENGTH_SHORT).show();
			bookmarkImage.setImageResource(R.drawable.gg_offer_ic_bookmark_off);
			bookmarkImage.setBackgroundResource(R.drawable.ripple_bookmark_off);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lnLike:
				toggleLike();
				break;
			case R.id.lnComment:
				Intent commentItemIntent = new Intent(context, CommentActivity.class);
				commentItemIntent.putExtra("extra_deal_id", deal.getDealId());
				startActivity(commentItemIntent);
				break;
			case R.id.lnRate:
				openRateDialog();
				break;
			case R.id.imgBookMark:
				toggleBookmark();
				break;
			default:
				break;
		}
	}

	public interface BehaviourListener {
		void onBehaviourSaved(boolean success);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_banner_deal_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		imageLoader = ImageLoader.getInstance();
		// The loader is configured from DealDetailUtils before any displayImage call below.
		imageLoader.init(DealDetailUtils.createImageLoader(context));
		DisplayImageOptions.Builder configBuilder = new DisplayImageOptions.Builder();
		configBuilder.showImageOnLoading(R.drawable.gg_default);
		configBuilder.showImageForEmptyUri(R.drawable.gg_default);
		configBuilder.showImageOnFail(R.drawable.gg_default);
		configBuilder.cacheInMemory(true);
		configBuilder.cacheOnDisk(true);
		configBuilder.considerExifParams(true);
		imageOptions = configBuilder.build();
		imageListener = new FadeInImageListener();
		dealPresenter = new CommentPostPresenter(context, this);
		profile = PrefsStore.loadUserData(getContext(), "cache_user_profile");
		// The user's like and bookmark state is requested only when signed in; otherwise the icons
		// keep their layout defaults.
		if (profile != null)
			dealPresenter.loadUserDealBehaviour(String.valueOf(profile.getUserId()), deal.getDealId());
		providerNameText.setText(deal.getProviderName());
		// An empty short link shows the default banner drawable instead of loading an image.
		if (!TextUtils.isEmpty(deal.getShortLink())) {
			imageLoader.displayImage(deal.getShortLink(), coverImage, imageOptions, imageListener);
		} else {
			AppLogger.debugGalaxyGift("set default image for cover image");
			coverImage.setImageResource(R.drawable.gg_banner_default);
		}
		if (deal.getProviderImageLink() != null) {
			imageLoader.displayImage(deal.getProviderImageLink(), iconImage, imageOptions, imageListener);
		} else {
			iconImage.setImageResource(R.drawable.gg_banner_default);
		}
		// A used-code count of exactly 9 switches every label here from attendance wording to
		// recommendation wording.
		int id = 9 == deal.getCodeUsedCount() ? R.plurals.had_recommendations : R.plurals.had_attendances;
		// getSortOrder is used both to choose the plural form and as the number written into it.
		String attendanceNumStr = getResources().getQuantityString(id, deal.getSortOrder(), deal.getSortOrder());
		AppLogger.debugGalaxyGift("attendanceNumStr = " + attendanceNumStr);
		// the third word of the plural text is the count itself
		String[] str = attendanceNumStr.split(" ");
		attendancesText.setText(str[2]);
		// A count above 1 takes the plural label, and 0 or 1 the singular: with 5 the text reads
		// "persons_joined", with 1 "person_joined".
		if (Integer.parseInt(str[2]) > 1) {
			if (9 == deal.getCodeUsedCount()) {
				personText.setText(getString(R.string.recommendations));
			} else {
				personText.setText(getString(R.string.persons_joined));
			}
		} else {
			if (9 == deal.getCodeUsedCount()) {
				personText.setText(getString(R.string.recommendation));
			} else {
				personText.setText(getString(R.string.person_joined));
			}
		}
		commentCountText.setText(Utility.formatCount(deal.getNumberOfComments()));
		likeCountText.setText(Utility.formatCount(deal.getNumberOfLikes()));
		double averageRating = deal.getAverageOfRating();
		// An average of exactly 0 hides the bar and the number and shows the "let rate" prompt.
		if (averageRating == 0) {
			ratingBar.setVisibility(View.GONE);
			rateTextLayout.setVisibility(View.GONE);
			letRateText.setVisibility(View.VISIBLE);
		} else {
			letRateText.setVisibility(View.GONE);
			ratingBar.setVisibility(View.VISIBLE);
			rateTextLayout.setVisibility(View.VISIBLE);
			ratingBar.setRating((float) averageRating);
			// Unlike onScore, the unrounded average is printed here.
			rateText.setText(averageRating + "");
		}
		String tags = DealDetailUtils.getTagNames(deal);
		providerTypeText.setText(tags);
		// An unavailable deal hides the comment entry, so it cannot be clicked.
		if (!deal.isAvailable()) {
			commentLayout.setVisibility(View.GONE);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// banner keeps a 360:270 aspect ratio of the screen width
		ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 270 *
		// 1080 / 360 = 810 px.
		params.height = 270 * width / 360;
		backgroundLayout.setLayoutParams(params);
		rateLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		likeLayout.setOnClickListener(this);
		bookmarkImage.setOnClickListener(this);
	}

	/**
	 * hideProgress and showProgress do nothing when the host is not a BaseActivity.
	 */
	public void hideProgress() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).dismissLoadingDialog();
		}
	}

	public void showProgress() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showLoadingDialog();
		}
	}

	/**
	 * Used by like, bookmark and rate when no profile is cached.
	 */
	public void requireLogin() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showLoginRequiredDialog();
		}
	}
}
