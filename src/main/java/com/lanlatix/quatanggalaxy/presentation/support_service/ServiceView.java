/*
 * Callback contract for support-service screens: on top of the ProgressCallback loading hooks, it
 * adds notifications for comment pages, deal detail, event results, refreshed deals, plain
 * messages and a loaded user profile.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.ProgressCallback;

public interface ServiceView extends ProgressCallback {
    void onLikeToggled(PagedResponse<CommentModel> pagedResponse);

    void onDealDetailLoaded(CommentModel dealDetail, String eventCount);

    void onEventResult(String action, boolean success, int resultCode);

    void onDealsRefreshed(PagedResponse<CommentModel> response);

    void onMessage(String message);

    void onCommentLoaded(UserProfile warrantyInfo);
}
