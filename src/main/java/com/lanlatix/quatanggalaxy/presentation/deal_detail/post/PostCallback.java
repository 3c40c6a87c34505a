/*
 * Receives the results of CommentPostPresenter's requests: an average score, rating info, a like
 * count, success or an error.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.post;

import com.lanlatix.quatanggalaxy.data.model.RatingInfo;

public interface PostCallback {
    void onScore(double aver);
    void onResult(RatingInfo result);
    void onCount(int likeCount);
    void onError(Throwable e);
    void onSuccess();
}
