/*
 * Handles the complete button. It checks the deal id, the profile and whether there is anything to
 * send, then confirms network and server reachability before SubmitResultListener sends the data.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

class SubmitClickListener implements View.OnClickListener {
    final RatingAndCommentActivity activity;
    final String dealId;
    final UserProfile profile;

    SubmitClickListener(RatingAndCommentActivity activity,
                               String dealId,
                               UserProfile profile) {
        this.activity = activity;
        this.dealId = dealId;
        this.profile = profile;
    }

    @Override
    public void onClick(View view) {
        // Without a deal id or a profile nothing can be sent, so the user sees a failure toast and
        // the screen closes.
        if (dealId == null || profile == null) {
            Toast.makeText(activity, R.string.status_unsuccessfully, Toast.LENGTH_LONG).show();
            activity.finish();
            return;
        }

        // No rating change and an empty comment mean there is nothing to submit.
        if (!activity.isRatingChanged && TextUtils.isEmpty(activity.commentText)) {
            activity.finish();
            return;
        }
        if (AppUtils.isNetworkConnected(activity)) {
            activity.showLoadingDialog();
            // The loader stays up until SubmitResultListener or one of the activity's callbacks
            // dismisses it.
            Utility.checkServerConnectionAsync(new SubmitResultListener(this));
        } else {
            activity.showNoNetworkDialog();
        }
    }
}
