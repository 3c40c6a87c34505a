/*
 * Sends comment requests for a deal through a DataRequestHandler and turns each result into a call
 * on the CommentListener given at construction. Each method builds a one-off RequestObserver and
 * passes it to the interactor with a request object, and the observer reports success or failure.
 * Load failures come back as a null list, and a failed post reports post type 0. A failed like
 * toggle does not call the listener at all. When a post completes, the file at the recent-upload
 * path is deleted if it exists.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.fragment.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.core.task.BaseInteractor;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CommentPresenter implements Marker {
    private Context context;
    private BaseInteractor interactor;
    private CommentListener listener;

    public CommentPresenter(Context context, CommentListener listener) {
        this.context = context;
        this.listener = listener;
        this.interactor = new DataRequestHandler(context, null, null);
    }

    /**
     * dealId becomes the first value of the CountRequest, and isInit is passed back unchanged with
     * the result.
     */
    public void loadComments(final String dealId, int pageIndex, final boolean isInit, boolean useCache) {
        RequestObserver<List<CommentModel>> poster = new RequestObserver<List<CommentModel>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure calls onCommentsLoaded with null instead of a list, so listeners must
                // handle a null result.
                listener.onCommentsLoaded(null, isInit);
                AppLogger.error("GalaxyGift", "getComments error = " + e);
            }

            @Override
            public void onSuccess(List<CommentModel> result) {
                super.onSuccess(result);
                listener.onCommentsLoaded(result, isInit);
            }
        };
        interactor.execute(new DataRequestHandler.CountRequest(dealId, pageIndex, useCache), poster);
    }

    /**
     * Loads one page of replies to commentId; a failure arrives as onRepliesLoaded(null).
     */
    void loadReplies(String dealId, String commentId, int pageIndex) {
        RequestObserver<List<CommentModel>> poster = new RequestObserver<List<CommentModel>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onRepliesLoaded(null);
                AppLogger.error("GalaxyGift", "getRepliedComments " + e.getMessage());
            }

            @Override
            public void onSuccess(List<CommentModel> result) {
                super.onSuccess(result);
                listener.onRepliesLoaded(result);
            }
        };
        interactor.execute(new DataRequestHandler.ItemRequest(dealId, commentId, pageIndex), poster);
    }

    /**
     * Uploads the comment text with any image byte arrays; parentId goes into the request and is
     * also handed back on success.
     */
    public void submitComment(final String userId, String dealId, final String content, final String parentId, final ArrayList<byte[]> images) {
        RequestObserver<CommentModel> poster = new RequestObserver<CommentModel>() {
            @Override
            public void onSuccess(CommentModel result) {
                super.onSuccess(result);
                // parentId is passed back unchanged together with the new comment.
                listener.onCommentPosted(parentId, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                listener.onPostError(0, e);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // When the request completes, removes any file left at the recent-upload path.
                final File file = new File(AppConfig.RECENT_UPLOAD_PATH);
                if(file.exists()){
                    file.delete();
                }
            }
        };
        interactor.execute(new DataRequestHandler.UploadRequest(userId, dealId, content, parentId, images), poster);
    }

    /**
     * On success, commentId, isUpVote and the server's count go to onLikeCountUpdated; on failure
     * only the base observer handles the error.
     */
    public void toggleLike(final String commentId, String userId, final boolean isUpVote) {
        RequestObserver<Integer> poster = new RequestObserver<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                super.onSuccess(result);
                listener.onLikeCountUpdated(commentId, isUpVote, result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        };
        interactor.execute(new DataRequestHandler.ToggleRequest(commentId, userId, isUpVote), poster);
    }
}
