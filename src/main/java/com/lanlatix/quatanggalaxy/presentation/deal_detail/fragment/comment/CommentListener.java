/*
 * Callbacks through which CommentPresenter delivers loaded comments, replies, posted comments,
 * errors and like counts, and through which CommentAdapter reports like taps, reply actions and
 * mentions.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment;

import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;

import java.util.List;

public interface CommentListener {
    void onCommentsLoaded(List<CommentModel> result, boolean isReload);
    void onRepliesLoaded(List<CommentModel> result);
    void onCommentPosted(String parentId, CommentModel result);
    void onPostError(int postType, Throwable e);
    void onLikeCountUpdated(String commentId, boolean isUpVote, int likeCount);
    void onLikeToggled(CommentModel model);
    void onCommentAction(CommentModel model, String commentId, boolean isToPost);
    void onMentionUser(String customer);
}
