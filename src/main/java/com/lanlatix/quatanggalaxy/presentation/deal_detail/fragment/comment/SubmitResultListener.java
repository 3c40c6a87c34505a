/*
 * Reacts to a boolean result by reloading the activity's comments or, on false, hiding its loading
 * view.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment;

import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.ResultSink;

class SubmitResultListener implements ResultSink {
    final CommentActivity activity;

    SubmitResultListener(CommentActivity acti) {
        this.activity = acti;
    }

    @Override
    public <M> void accept(M m) {
        // m must be a Boolean: any other type fails the cast, and null fails unboxing. A dealId of
        // "-1" loads through supportPresenter with "4" instead, and an empty dealId loads nothing.
        if ((Boolean) m) {
            if (activity.dealId.equals("-1")) {
                activity.supportPresenter.getComments("4",
                        activity.pageNum, false);
                return;
            }
            if (!TextUtils.isEmpty(activity.dealId)) {
                activity.commentPresenter.loadComments(activity.dealId, activity.pageNum, true, false);
            }
        } else {
            activity.hideLoading();
        }
    }
}
