/*
 * Shows a deal's comments in a RecyclerView, where a null entry in the list stands for a load-more
 * spinner row. Each bound comment gets its avatar, author name, time, text, first image, like
 * count and reply count. Its click handlers send likes, replies and mentions to the
 * CommentListener and open an image preview screen. Arrays indexed by position hold whether the
 * text is collapsed or expanded and the local like state, so a like tap updates the row at once.
 * The list given to the constructor is the one the adapter changes, so setComments, addComments
 * and the load-more calls change the caller's list as well.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.common.FadeInImageListener;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.library.LibraryPreviewActivity;

import android.os.Handler;
import android.os.Looper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Uses view type 0 for comment rows and 1 for the null placeholder row. Mode 1 gives rows 32dp
 * avatars, and its reply button asks for a mention instead of opening a reply.
 */
class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * True while a null placeholder sits at the end of comments, so addLoadMore and removeLoadMore
     * keep at most one placeholder.
     */
    private boolean loadingMore = false;
    private Context context;
    private CommentListener listener;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions, avatarOptions;
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener avatarDisplayer;
    private List<CommentModel> comments;
    /**
     * Comment type from the constructor; only the value 1 changes behaviour here.
     */
    private int mode;
    /**
     * Runs on the main looper; it defers collapseComment until after the current bind returns.
     */
    private Handler poster = new Handler(Looper.getMainLooper());
    /**
     * Parallel arrays indexed by adapter position, not by comment id, so each entry describes
     * whatever comment now sits at that index.
     */
    private boolean expanded[], truncatable[], liked[];
    private int likeCounts[];

    CommentAdapter(Context context, CommentListener listener, List<CommentModel> dataSet, int commentType) {
        this.mode = commentType;
        this.listener = listener;
        this.context = context;
        this.comments = dataSet;
        imageLoader = ImageLoader.getInstance();
        {
            // Comment pictures show the default drawable while loading or for an empty URL, are
            // scaled exactly to the view, are cached in memory and on disk, and follow EXIF
            // orientation.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.gg_default);
            builder.showImageForEmptyUri(R.drawable.gg_default);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
            builder.cacheOnDisk(true);
            builder.cacheInMemory(true);
            builder.considerExifParams(true);
            this.imageOptions = builder.build();
        }
        {
            // The no-avatar drawable covers loading, failure and a null or empty URL, so a comment
            // without an author still gets a placeholder.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnFail(R.drawable.gg_nav_ic_non_avatar);
            builder.showImageOnLoading(R.drawable.gg_nav_ic_non_avatar);
            builder.showImageForEmptyUri(R.drawable.gg_nav_ic_non_avatar);
            builder.cacheOnDisk(true);
            builder.cacheInMemory(true);
            builder.considerExifParams(true);
            this.avatarOptions = builder.build();
        }
        avatarDisplayer = new FadeInImageListener();
        // Each array starts with 5000 slots and grows when a higher position is bound.
        expanded = new boolean[5000];
        truncatable = new boolean[5000];
        liked = new boolean[5000];
        likeCounts = new int[5000];
    }

    /**
     * Grows all four arrays together to size, or to double their length if that is larger. For
     * example, binding position 5000 on 5000-slot arrays asks for 5001 and gets 10000. Old values
     * are kept, and new slots start false or zero.
     */
    private void ensureCapacity(int size) {
        if (size > expanded.length) {
            int n = Math.max(size, expanded.length * 2);
            expanded = Arrays.copyOf(expanded, n);
            truncatable = Arrays.copyOf(truncatable, n);
            liked = Arrays.copyOf(liked, n);
            likeCounts = Arrays.copyOf(likeCounts, n);
        }
    }

    /**
     * Cuts text longer than three lines down to its first three lines plus " ... " and the
     * see-more label, and marks the position truncatable so a tap can restore the full text. It
     * does nothing once the position is expanded, so a tapped comment stays full when it is bound
     * again.
     */
    private void collapseComment(CommentViewHolder holder, int position) {
        if (holder.commentView.getLineCount() > 3 && !expanded[position]) {
            truncatable[position] = true;
            String[] arr = new String[3];
            int l, r;
            for (int i = 0; i < 3; ++i) {
                // getLineStart and getLineEnd give the character offsets of each laid-out line,
                // and the subsequence keeps any line break at the end of that line.
                l = holder.commentView.getLayout().getLineEnd(i);
                r = holder.commentView.getLayout().getLineStart(i);
                arr[i] = holder.commentView.getText().subSequence(r, l).toString();
            }

            String fillup = " ... " + context.getResources().getString(R.string.see_more);

            // A long third line loses as many trailing characters as the suffix has, so the suffix
            // takes their place. A short third line has its line breaks removed so the suffix
            // joins it on the same line.
            if (arr[2].length() > fillup.length()) {
                arr[2] = arr[2].substring(0, arr[2].length() - fillup.length()) + fillup;
            } else {
                arr[2] = arr[2].replaceAll(System.getProperty("line.separator"), "") + fillup;
            }

            String finalComment = arr[0] + arr[1] + arr[2];
            // Adding back the five characters of " ... " makes the span start at the label. For
            // example, an 8-character label gives a 13-character suffix, so in a 100-character
            // result the bold coloured span covers indices 92 to 100.
            int start = finalComment.length() - fillup.length() + 5;

            Spannable str = new SpannableString(finalComment);
            if (start >= 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorIndicatorCircle));
                str.setSpan(colorSpan, start, finalComment.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                str.setSpan(styleSpan, start, finalComment.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.commentView.setText(str, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the null load-more placeholder too when it is present.
        return comments.size();
    }

    /**
     * Adds one to the reply count of the first top-level comment with this id and redraws every
     * row. Children are not searched, and with no match nothing changes.
     */
    void incrementReplyCount(String sourceId) {
        for (CommentModel cm : comments) {
            if (cm.getId().equals(sourceId)) {
                AppLogger.debugGalaxyGift("update child comments success");
                cm.setTotalReply(cm.getTotalReply() + 1);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes the server's like state and count into the matching comment, checking each top-level
     * comment and then its non-null children. The labeled break stops both loops on a child match.
     * No notify is sent, so rows show the new values only at their next bind, when the position
     * arrays are reloaded from the model.
     */
    void updateCommentState(String commentId, boolean status, int likeCount) {
        outer:
        for(CommentModel cm : comments){
            if(cm.getId().equals(commentId)){
                cm.setLiked(status);
                cm.setLikeCount(likeCount);
                AppLogger.debugGalaxyGift("update");
                break;
            }
            if (cm.getChildren() == null) {
                continue;
            }
            for (CommentModel cmR : cm.getChildren()) {
                if (cmR == null) {
                    continue;
                }
                if (cmR.getId().equals(commentId)) {
                    cmR.setLiked(status);
                    cmR.setLikeCount(likeCount);
                    break outer;
                }
            }
        }
    }

    /**
     * Replaces the contents of the shared list and clears the expanded and truncatable flags, so
     * new comments at old positions start collapsed. liked and likeCounts are reloaded from the
     * models at bind.
     */
    public void setComments(List<CommentModel> comments){
        this.comments.clear();
        this.comments.addAll(comments);
        Arrays.fill(expanded, false);
        Arrays.fill(truncatable, false);
        notifyDataSetChanged();
    }

    /**
     * Keeps only comments that have text or at least one image and are not already in the list, as
     * judged by CommentModel.equals. A reload inserts them at the front and resets the expansion
     * flags because every position shifts; otherwise they are appended at the end.
     */
    public void addComments(List<CommentModel> comments, boolean isReload) {
        List<CommentModel> nonVoid = new ArrayList<>();
        for (CommentModel cm : comments) {
            if (!TextUtils.isEmpty(cm.getContent()) || (cm.getImages() != null && cm.getImages().size() != 0)) {
                if (!this.comments.contains(cm)) {
                    nonVoid.add(cm);
                }
            }
        }
        if (isReload) {
            Arrays.fill(expanded, false);
            Arrays.fill(truncatable, false);
        }
        this.comments.addAll(isReload ? 0 : this.comments.size(), nonVoid);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets a comment row; any other type gets the load-more spinner.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.deal_detail_item_comment, parent, false);
            return new CommentViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.load_more_item, parent, false);
        return new LoadMoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AppLogger.debugGalaxyGift("position " + position);
        if (holder instanceof CommentViewHolder) {
            final CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // Keeps this holder out of the recycle pool, so RecyclerView does not give it to
            // another position while the posted collapse task and the click listeners still
            // capture this position.
            commentHolder.setIsRecyclable(false);
            final CommentModel comment = comments.get(position);
            // Grows the state arrays before index position is written.
            ensureCapacity(position + 1);
            // Each bind replaces any local like taps with the model's values.
            liked[position] = comment.isLiked();
            likeCounts[position] = comment.getLikeCount();
            // The compact mode shrinks the avatar to 32dp square; the admin label is set again
            // just below from isAdmin in every mode.
            if (mode == 1) {
                commentHolder.adminCommentView.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams imgUserParams = commentHolder.avatarView.getLayoutParams();
                imgUserParams.width = dpToPx(32);
                imgUserParams.height = dpToPx(32);
                commentHolder.avatarView.setLayoutParams(imgUserParams);
            }
            if (comment.isAdmin()) {
                commentHolder.adminCommentView.setVisibility(View.VISIBLE);
            } else {
                commentHolder.adminCommentView.setVisibility(View.GONE);
            }
            final UserProfile author = comment.getCustomer();
            // A null author passes a null URI, which avatarOptions turns into the no-avatar
            // drawable, and the name falls back to an empty string.
            imageLoader.displayImage(author != null ? author.getAvatar() : null, commentHolder.avatarView, avatarOptions,                    avatarDisplayer);
            commentHolder.userNameView.setText(AppUtils.normalizeName(commentHolder.userNameView.getContext(), author != null ? author.getFullNameOrEmpty() : ""));
            commentHolder.timeView.setText(AppUtils.formatMillis(comment.getCreateTime(), "dd/MM/yyyy, H:mm"));

            String content = comment.getContent();
            if (!TextUtils.isEmpty(content)) {
                content = content.trim();
            }

            // Requires context to be an Activity; the screen width is used to size the picture
            // frame.
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int screenWidth = metrics.widthPixels;

            if (comment.getImages() != null && comment.getImages().size() > 0) {
                // The picture frame takes a third of the screen width, for example 360 pixels on a
                // 1080-pixel screen, and only the first image is shown.
                commentHolder.pictureLayout.getLayoutParams().width = screenWidth / 3;
                AppLogger.debugGalaxyGift("comment image link : " + comment.getImages().get(0));
                imageLoader.displayImage(comment.getImages().get(0), commentHolder.pictureView, imageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    // This list belongs to the listener created for this bind, so it starts empty
                    // on every bind.
                    private List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        commentHolder.pictureProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        AppLogger.debugGalaxyGift("comment image link load Complete: loadedImage = " + loadedImage);
                        commentHolder.pictureProgress.setVisibility(View.GONE);
                        if (loadedImage != null) {
                            ImageView imageView = (ImageView) view;
                            int imageWidth = imageView.getWidth();
                            if (imageWidth > 0) {
                                // Keeps the bitmap's aspect ratio at the view's laid-out width: a
                                // 300-pixel-wide view showing an 800 by 600 bitmap becomes 225
                                // pixels high. A width of 0 means the view is not laid out yet, so
                                // its size is left unchanged.
                                int imageHeight = (int) (imageWidth * (((float) loadedImage.getHeight()) / ((float) loadedImage.getWidth())));
                                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                                params.width = imageWidth;
                                params.height = imageHeight;
                                imageView.setLayoutParams(params);
                            }
                            // The fade-in runs only the first time this listener completes a
                            // given URI.
                            boolean firstDisplay = !loadedUrls.contains(imageUri);
                            if (firstDisplay) {
                                com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                                loadedUrls.add(imageUri);
                            }
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        commentHolder.pictureProgress.setVisibility(View.GONE);
                        AppLogger.debugGalaxyGift("comment image link load failed ");
                    }
                });
                commentHolder.pictureLayout.setVisibility(View.VISIBLE);
            } else {
                commentHolder.pictureLayout.setVisibility(RelativeLayout.GONE);
            }

            // Comments with no text hide the text view; addComments lets image-only comments
            // through.
            if (TextUtils.isEmpty(content)) {
                commentHolder.commentView.setVisibility(View.GONE);
            } else {
                commentHolder.commentView.setText(content);
                // Posted to the main looper so the line count is read after this bind, against the
                // full trimmed text just set.
                poster.post(() -> collapseComment(commentHolder, position));
                commentHolder.commentView.setVisibility(View.VISIBLE);
            }
            // On a click, this trimmed full text comes back only for positions that
            // collapseComment marked truncatable, and expanded is set so later binds skip
            // collapsing.
            final String fullYetTrimmedComment = content;
            commentHolder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (truncatable[position]) {
                        expanded[position] = true;
                        commentHolder.commentView.setText(fullYetTrimmedComment);
                    }
                }
            });
            // Counts of 1000 or more show whole thousands through the body_k string; for example,
            // 1999 passes "1" into that string.
            if (comment.getLikeCount() >= 1000) {
                commentHolder.likeCountView.setText(context.getString(R.string.body_k,
                        String.valueOf(comment.getLikeCount() / 1000)));
            } else {
                commentHolder.likeCountView.setText(String.valueOf(comment.getLikeCount()));
            }
            int totalReply = comment.getTotalReply();
            if (totalReply > 0) {
                commentHolder.replyCountView.setVisibility(View.VISIBLE);
                commentHolder.replyCountView.setText(context.getString(R.string.view_more_sbody_comments, Integer.toString(totalReply)));
            }
            // Needs a cached user profile; without one it asks BaseActivity for the login dialog,
            // so context must also be a BaseActivity. A tap flips liked and the count in the
            // position arrays and redraws the icon and count at once. It then passes the model,
            // whose fields are not changed here, to onLikeToggled.
            commentHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfile profile = PrefsStore.loadUserData(context, "cache_user_profile");
                    if (profile == null) {
                        ((BaseActivity) context).showLoginRequiredDialog();
                        return;
                    }
                    if (liked[position]) {
                        liked[position] = false;
                        likeCounts[position]--;
                        commentHolder.likeIcon.setImageResource(R.drawable.ic_gg_detail_ic_like);
                    } else {
                        liked[position] = true;
                        likeCounts[position]++;
                        commentHolder.likeIcon.setImageResource(R.drawable.ic_gg_detail_ic_liked);
                    }
                    // Same thousands rule as at bind, applied to the local count.
                    if (likeCounts[position] >= 1000) {
                        commentHolder.likeCountView.setText(context.getString(R.string.body_k,
                               String.valueOf(likeCounts[position] / 1000)));
                    } else {
                        commentHolder.likeCountView.setText(String.valueOf(likeCounts[position]));
                    }
                    if (listener != null) {
                        listener.onLikeToggled(comment);
                    }
                }
            });
            if (comment.isAdminReply()){
                commentHolder.adminStickIcon.setVisibility(View.VISIBLE);
            }
            // At bind the icon follows the model's state, not the liked array.
            if (comment.isLiked()) {
                commentHolder.likeIcon.setImageResource(R.drawable.ic_gg_detail_ic_liked);
            } else {
                commentHolder.likeIcon.setImageResource(R.drawable.ic_gg_detail_ic_like);
            }
            // Opening the replies reports isToPost false; the reply button below reports true.
            commentHolder.replyCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentAction(comment, comment.getId(), false);
                }
            });
            commentHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserProfile userProfile = PrefsStore.loadUserData(context, "cache_user_profile");
                    // In mode 1 the button passes the author's name to mention, or null when there
                    // is no author or the logged-in user is the author. This branch needs no
                    // login.
                    if (mode == 1) {
                        final UserProfile customer = comment.getCustomer();
                        listener.onMentionUser(
                                customer != null && (userProfile == null
                                        || (userProfile.getUserId() != customer.getUserId()))
                                        ? comment.getCustomer().getFullNameOrEmpty() : null);
                    } else {
                        // Outside mode 1, replying needs a cached profile.
                        if (userProfile == null) {
                            ((BaseActivity) context).showLoginRequiredDialog();
                        } else {
                            listener.onCommentAction(comment, comment.getId(), true);
                        }
                    }
                }
            });
            // Opens the preview screen with all of the comment's image URLs, although the row
            // shows only the first.
            commentHolder.pictureView.setOnClickListener(view -> {
                Intent intent = new Intent(context, LibraryPreviewActivity.class);
                intent.putStringArrayListExtra("extra_list_url", comment.getImages());
                intent.putExtra("image_position_key", -1); //-1 when comment image
                AppUtils.startActivitySafely(context, intent);
            });
            if (comment.getTotalReply() > 0 && comment.getChildren() != null) {
                ArrayList<CommentModel> sites = comment.getChildren();
                AppLogger.debugGalaxyGift("Comment Adapter: comments "+ sites.size());
                String commentChild = "";
                if(sites.size() > 0  && sites.get(0) != null){
                    commentChild = sites.get(0).getContent();
                    if (!TextUtils.isEmpty(commentChild)) {
                        commentChild = commentChild.trim();
                    }
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the load-more placeholder; all other entries are comment rows.
        return this.comments.get(position) != null ?
                0 : 1;
    }

    /**
     * Expects the placeholder to be the last element, where addLoadMore puts it. After the removal
     * the list size equals the removed index.
     */
    public void removeLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            comments.remove(comments.size() - 1);
            notifyItemRemoved(comments.size());
        }
    }

    /**
     * Appends one null placeholder and notifies its last index; the flag stops a second
     * placeholder from being added.
     */
    public void addLoadMore() {
        if (!loadingMore) {
            comments.add(null);
            notifyItemInserted(comments.size() - 1);
            loadingMore = true;
        }
    }

    /**
     * Multiplies dp by the screen density and rounds; for example, 32dp at density 2.75 gives 88
     * pixels.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * (context.getResources().getDisplayMetrics().density));
    }

    /**
     * Holds the row's views, looked up once by id from deal_detail_item_comment.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        View likeLayout;
        ImageView pictureView, avatarView, likeIcon, adminStickIcon;
        TextView adminCommentView, likeCountView, userNameView, timeView,
                commentView, replyCountView, replyButton;
        ProgressBar pictureProgress;
        RelativeLayout pictureLayout;

        CommentViewHolder(View view) {
            super(view);
            likeLayout = view.findViewById(R.id.lnLike);
            replyButton = (TextView) view.findViewById(R.id.tvReply);
            avatarView = (ImageView) view.findViewById(R.id.imgUser);
            likeIcon = (ImageView) view.findViewById(R.id.imgLike);
            userNameView = (TextView) view.findViewById(R.id.tvUserName);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            commentView = (TextView) view.findViewById(R.id.tvComment);
            likeCountView = (TextView) view.findViewById(R.id.tvLike);
            replyCountView = (TextView) view.findViewById(R.id.tvReplyNumber);
            pictureView = (ImageView) view.findViewById(R.id.imgPicture);
            adminCommentView = (TextView) view.findViewById(R.id.adminComment);
            adminStickIcon = (ImageView) view.findViewById(R.id.imgAdminStick);
            pictureProgress = view.findViewById(R.id.progressImageComment);
            pictureLayout = view.findViewById(R.id.rlPicture);
        }
    }

    /**
     * Tints the spinner's indeterminate drawable gray with MULTIPLY.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View v) {
            super(v);
            ((ProgressBar)v.findViewById(R.id.progressBar1)).getIndeterminateDrawable().
                    setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }
}
