/*
 * Receives the server reachability result started by SubmitClickListener and sends the rating and
 * comment through the activity's presenters, or shows the network dialog when the server cannot be
 * reached.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.ResultSink;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment.CommentPresenter;
import com.lanlatix.quatanggalaxy.presentation.deal_detail.post.CommentPostPresenter;

import java.util.ArrayList;

class SubmitResultListener implements ResultSink{
    final SubmitClickListener listener;

    SubmitResultListener(SubmitClickListener listener){
        this.listener = listener;
    }

    @Override
    public <M> void accept(M networkState) {
        // The result is cast to Boolean, so the sink must be given a Boolean.
        if ((Boolean) networkState) {
            if (listener.activity.isRatingChanged) {
                CommentPostPresenter ratingPresenter = listener.activity.ratingPresenter;
                // The rating bar's float is truncated to an int, so 3.5 stars are sent as 3.
                ratingPresenter.submitRating(listener.dealId,
                        String.valueOf(listener.profile.getUserId()),
                        (int) listener.activity.ratingBar.getRating());
            } else {
                // Marking the unsent part done in advance means the request actually sent decides,
                // in its callback, when the screen closes.
                listener.activity.isRatingDone = true;
            }

            if (!TextUtils.isEmpty(listener.activity.commentText)) {
                CommentPresenter commentPresenter = listener.activity.commentPresenter;
                String userId = String.valueOf(listener.profile.getUserId());
                // The comment is posted with an empty string and an empty list of byte arrays as
                // its remaining arguments.
                commentPresenter.submitComment(userId,
                        listener.dealId,
                        listener.activity.commentText,
                        "",
                        new ArrayList<byte[]>());
            } else {
                listener.activity.isCommentDone = true;
            }
        } else {
            listener.activity.dismissLoadingDialog();
            listener.activity.showNoNetworkDialog();
        }
    }
}
