/*
 * Shows a preview of the first comment on a deal, with like, reply and "view more" actions.
 * onViewCreated binds the views, builds image options, reads the cached profile and, for an
 * available deal, asks CommentPresenter to load comments. The presenter reports back through
 * onCommentsLoaded, which fills the views from the first comment and then tells the
 * CommentsReadyListener. Liking changes the count and icon here first, then sends the new state to
 * the presenter. Clicks on reply, "view more" and "view all" open CommentActivity with different
 * boolean extras.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.model.Deal;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.common.UiUtils;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentActivity;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentPresenter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CommentItemFragment extends Fragment implements CommentListener, View.OnClickListener {

	/**
	 * Called at the end of every onCommentsLoaded call, whether or not a comment was found.
	 */
	private CommentsReadyListener listener;
	private Context context;
	private Deal deal;
	private TextView commentsCountText, likeLastText, commentNameText, commentContentText, commentTimeText,
			viewMoreText, replyText, adminReplyText;
	private RelativeLayout commentLayout, commentRootLayout, pictureLayout;
	private ImageView likeCommentImage, avatarImage, pictureImage;
	private ProgressBar commentProgress, pictureProgress;
	private LinearLayout viewAllLayout;
	/**
	 * liked and likeCount hold the state of the comment on screen; toggleLike changes them here
	 * and sends the new value to the server.
	 */
	private boolean liked;
	private int likeCount;
	private DisplayImageOptions pictureOptions, avatarOptions;
	private ImageLoadingListener imageListener;
	private CommentPresenter commentPresenter;
	/**
	 * Null means no user is signed in; liking and replying call requireLogin instead.
	 */
	private UserProfile profile;
	/**
	 * The first comment from the last load, or null when none arrived; toggleLike does nothing
	 * while this is null.
	 */
	private CommentModel comment;
	private ImageLoader imageLoader;

	public interface CommentsReadyListener {
		void onCommentsReady();
	}

	/**
	 * The context is kept apart from the fragment's host; onCommentsLoaded casts it to Activity to
	 * read the screen width, so it must be an Activity whenever a comment has images.
	 */
	CommentItemFragment(Context context, Deal deal, CommentsReadyListener listener) {
		this.context = context;
		this.deal = deal;
		this.listener = listener;
	}

	private void bindViews(View view) {
		commentLayout = (RelativeLayout) view.findViewById(R.id.ltComment);
		commentRootLayout = (RelativeLayout) view.findViewById(R.id.rlComment);
		adminReplyText = (TextView) view.findViewById(R.id.tvGalaxyAdminReply);
		likeCommentImage = (ImageView) view.findViewById(R.id.imgLikeComment);
		viewAllLayout = (LinearLayout) view.findViewById(R.id.view_all_comment);
		avatarImage = (ImageView) view.findViewById(R.id.imgUserAvatar);
		commentNameText = (TextView) view.findViewById(R.id.commentName);
		commentContentText = (TextView) view.findViewById(R.id.commentContent);
		likeLastText = (TextView) view.findViewById(R.id.tvLikeLast);
		viewMoreText = (TextView) view.findViewById(R.id.viewMoreComment);
		replyText = (TextView) view.findViewById(R.id.tvReply);
		commentsCountText = (TextView) view.findViewById(R.id.numberComment);
		commentTimeText = (TextView) view.findViewById(R.id.commentTime);
		commentProgress = (ProgressBar) view.findViewById(R.id.loadingComment);
		pictureImage = (ImageView) view.findViewById(R.id.imgPicture);
		pictureProgress = (ProgressBar) view.findViewById(R.id.progressImageComment);
		pictureLayout = (RelativeLayout) view.findViewById(R.id.rlPicture);
	}

	/**
	 * Checks in this order: network, then sign-in, then a loaded comment. Only after all three
	 * pass does the like state change.
	 */
	private void toggleLike() {
		if (!Utility.isNetworkConnected(context)) {
			UiUtils.showMessageDialog(context, R.string.connection_error_for_getting_deal, R.string.notice);
		} else {
			if (profile == null) {
				requireLogin();
			} else {
				if (comment == null)
					return;
				// The flag is flipped before the presenter call, so the call carries the new
				// state, not the old one.
				if (liked) {
					liked = false;
					likeCount--;
					likeCommentImage.setImageResource(R.drawable.ic_gg_detail_ic_like);
				} else {
					liked = true;
					likeCount++;
					likeCommentImage.setImageResource(R.drawable.ic_gg_detail_ic_liked);
				}
				commentPresenter.toggleLike(comment.getId(), String.valueOf(profile.getUserId()), liked);
				// Integer division drops the remainder: 1500 likes show as body_k with "1", and
				// 999 shows as "999".
				if (likeCount >= 1000) {
					likeLastText.setText(context.getString(R.string.body_k, String.valueOf(likeCount / 1000)));
				} else {
					likeLastText.setText(String.valueOf(likeCount));
				}
			}
		}
	}

	@Override
	public void onLikeToggled(CommentModel comment) {

	}

	@Override
	public void onCommentsLoaded(List<CommentModel> comments, boolean hasMore) {
		// Only the first element is used. An empty list, a null list or a null first element
		// clears comment, but the progress bar is still hidden and the listener still notified
		// below.
		if (comments != null && comments.size() > 0 && comments.get(0) != null) {
			comment = comments.get(0);
			// A null avatar URL shows the no-avatar drawable directly; a non-null URL goes through
			// the image loader with the fade-in listener.
			if (comment.getCustomer().getAvatar() != null) {
				imageLoader.displayImage(comment.getCustomer().getAvatar(), avatarImage, avatarOptions, imageListener);
			} else {
				avatarImage.setImageResource(R.drawable.gg_nav_ic_non_avatar);
			}
			commentNameText.setText(AppUtils.normalizeName(context, comment.getCustomer().getFullNameOrEmpty()));
			commentTimeText.setText(AppUtils.formatMillis(comment.getCreateTime(), "dd/MM/yyyy, H:mm"));
			final String s = comment.getContent();
			if (TextUtils.isEmpty(s)) {
				commentContentText.setVisibility(View.GONE);
			} else {
				commentContentText.setVisibility(View.VISIBLE);
			}
			commentContentText.setText(s);
			// Posting runs the collapse after the view has been through layout with the new text,
			// so the collapse sees its line count.
			commentContentText.post(() -> DealDetailUtils.collapseLongText(context, commentContentText));
			// tapping the content shows the full text again
			commentContentText.setOnClickListener(v -> commentContentText.setText(s));
			likeCount = comment.getLikeCount();
			if (likeCount >= 1000) {
				likeLastText.setText(context.getString(R.string.body_k, String.valueOf(likeCount / 1000)));
			} else {
				likeLastText.setText(String.valueOf(likeCount));
			}
			// A reply count of "0" hides the link; any other value fills in the count text.
			String totalReply = Integer.toString(comment.getTotalReply());
			if (!totalReply.equals("0")) {
				viewMoreText.setText(getResources().getString(R.string.view_more_sbody_comments,
						totalReply));
			} else {
				viewMoreText.setVisibility(View.GONE);
			}
			if (comment.isAdmin()) {
				adminReplyText.setVisibility(View.VISIBLE);
			} else {
				adminReplyText.setVisibility(View.GONE);
			}
			// The like icon is synced from the server only for a signed-in user; otherwise it
			// keeps its layout default.
			if (profile != null) {
				if (comment.isLiked()) {
					liked = true;
					likeCommentImage.setImageResource(R.drawable.ic_gg_detail_ic_liked);
				} else {
					liked = false;
					likeCommentImage.setImageResource(R.drawable.ic_gg_detail_ic_like);
				}
			}
			commentLayout.setVisibility(View.VISIBLE);
			// Only the first image is shown, in a box one third of the screen width wide, for
			// example 360 px on a 1080 px screen.
			if (comment.getImages() != null && comment.getImages().size() > 0) {
				DisplayMetrics dm = new DisplayMetrics();
				((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				pictureLayout.getLayoutParams().width = width / 3;
				// A new listener is made for each load, so displayedUrls only remembers URLs this
				// one listener has already shown.
				imageLoader.displayImage(comment.getImages().get(0), pictureImage, pictureOptions, new SimpleImageLoadingListener() {
					private List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						pictureProgress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						pictureProgress.setVisibility(View.GONE);
						if (bitmap != null) {
							ImageView imageView = (ImageView) view;
							int currentWidth = imageView.getWidth();
							// The width is 0 before layout, and then the view keeps its size.
							// Otherwise the height follows the bitmap's ratio: width 300 with an
							// 800x600 bitmap gives 300 * 0.75 = 225.
							if (currentWidth > 0) {
								int currentHeight = (int) (currentWidth * (bitmap.getHeight() / (float) bitmap.getWidth()));
								ViewGroup.LayoutParams params = imageView.getLayoutParams();
								params.width = currentWidth;
								params.height = currentHeight;
								imageView.setLayoutParams(params);
							}
							// The fade-in plays only the first time this listener completes a
							// given URL.
							if (!displayedUrls.contains(imageUri)) {
								FadeInBitmapDisplayer.animate(imageView, 500);
								displayedUrls.add(imageUri);
							}
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						pictureProgress.setVisibility(View.GONE);
					}
				});
				pictureLayout.setVisibility(View.VISIBLE);
			} else {
				pictureLayout.setVisibility(View.GONE);
			}
		} else {
			comment = null;
		}
		commentProgress.setVisibility(View.GONE);
		listener.onCommentsReady();
	}

	@Override
	public void onCommentPosted(String replyId, CommentModel result) {

	}

	@Override
	public void onLikeCountUpdated(String commentId, boolean like, int count) {

	}

	@Override
	public void onCommentAction(CommentModel commentModel, String action, boolean res) {

	}

	@Override
	public void onRepliesLoaded(List<CommentModel> comments) {

	}

	@Override
	public void onPostError(int position, Throwable e) {

	}

	@Override
	public void onMentionUser(String userId) {

	}

	@Override
	public void onClick(View view) {
		// Each case sets up the intent, the extra key and the extra value. Traced: tvReply puts
		// extra_comment_reply and extra_comment_type, both true. viewMoreComment puts
		// extra_comment_reply true. view_all_comment puts extra_comment_reply false. The like
		// image toggles with no intent.
		Intent intent;
		boolean extraValue = true;
		String extraKey = "extra_comment_reply";
		switch (view.getId()) {
			case R.id.imgLikeComment:
				toggleLike();
				return;
			case R.id.tvReply:
				if (profile == null) {
					requireLogin();
					return;
				}
				intent = new Intent(context, CommentActivity.class);
				intent.putExtra("extra_deal_id", deal.getDealId());
				intent.putExtra("extra_comment_reply", true);
				extraKey = "extra_comment_type";
				break;
			case R.id.viewMoreComment:
				intent = new Intent(context, CommentActivity.class);
				intent.putExtra("extra_deal_id", deal.getDealId());
				break;
			case R.id.view_all_comment:
				intent = new Intent(context, CommentActivity.class);
				intent.putExtra("extra_deal_id", deal.getDealId());
				extraValue = false;
				break;
			default:
				return;
		}
		intent.putExtra(extraKey, extraValue);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_comment_deal_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views must be bound first, because everything below writes to them.
		bindViews(view);
		imageLoader = ImageLoader.getInstance();
		// Avatar options use the no-avatar drawable while loading, for an empty URI and on
		// failure.
		DisplayImageOptions.Builder configBuilder = new DisplayImageOptions.Builder();
		configBuilder.showImageOnLoading(R.drawable.gg_nav_ic_non_avatar);
		configBuilder.showImageForEmptyUri(R.drawable.gg_nav_ic_non_avatar);
		configBuilder.showImageOnFail(R.drawable.gg_nav_ic_non_avatar);
		configBuilder.cacheInMemory(true);
		configBuilder.cacheOnDisk(true);
		configBuilder.considerExifParams(true);
		avatarOptions = configBuilder.build();
		// Picture options have no loading placeholder (the progress bar covers that) and scale
		// EXACTLY.
		DisplayImageOptions.Builder configBuilderV2 = new DisplayImageOptions.Builder();
		configBuilderV2.showImageForEmptyUri(R.drawable.gg_default);
		configBuilderV2.showImageOnFail(R.drawable.gg_default);
		configBuilderV2.imageScaleType(ImageScaleType.EXACTLY);
		configBuilderV2.cacheInMemory(true);
		configBuilderV2.cacheOnDisk(true);
		configBuilderV2.considerExifParams(true);
		pictureOptions = configBuilderV2.build();
		imageListener = new FadeInImageListener();
		// Read once per view creation; toggleLike and onClick use this cached value.
		profile = PrefsStore.loadUserData(getContext(), "cache_user_profile");
		commentProgress.setVisibility(View.VISIBLE);
		commentPresenter = new CommentPresenter(context, this);
		commentsCountText.setText(getResources().getString(R.string.all_comment_deal,
				deal.getNumberOfComments()));
		// For an unavailable deal the whole comment block is hidden and no load is requested.
		if (!deal.isAvailable()) {
			commentRootLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
			commentProgress.setVisibility(View.GONE);
		} else {
			commentPresenter.loadComments(deal.getDealId(), 0, false, true);
		}
		// Listeners are attached last, after the presenter and profile they depend on are set.
		viewAllLayout.setOnClickListener(this);
		viewMoreText.setOnClickListener(this);
		replyText.setOnClickListener(this);
		likeCommentImage.setOnClickListener(this);
	}

	/**
	 * Does nothing when the host activity is not a BaseActivity.
	 */
	public void requireLogin() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).showLoginRequiredDialog();
		}
	}
}
