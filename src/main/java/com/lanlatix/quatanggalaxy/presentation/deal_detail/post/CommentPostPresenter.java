/*
 * Sends a user's actions on a deal through a DataRequestHandler and passes each reply to the
 * PostCallback. The actions are a rating-info lookup, a rating, a favourite choice and a like.
 * Each method pairs one request type with its own success callback, and every failure goes to
 * onError.
 */
package com.lanlatix.quatanggalaxy.presentation.deal_detail.post;

import android.content.Context;

import com.lanlatix.quatanggalaxy.data.model.RatingInfo;
import com.lanlatix.quatanggalaxy.core.task.BaseInteractor;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

public class CommentPostPresenter implements Marker {
    private PostCallback callback;
    private BaseInteractor interactor;

    public CommentPostPresenter(Context context, PostCallback callback) {
        this.callback = callback;
        this.interactor = new DataRequestHandler(context, null, null);
    }

    public void loadUserDealBehaviour(String userId, String dealId) {
        RequestObserver<RatingInfo> poster = new RequestObserver<RatingInfo>() {
            @Override
            public void onSuccess(RatingInfo result) {
                super.onSuccess(result);
                callback.onResult(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
            }
        };
        interactor.execute(new DataRequestHandler.LookupRequest(userId, dealId), poster);
    }

    public void submitRating(String dealId, String userId, int rating) {
        RequestObserver<Double> poster = new RequestObserver<Double>() {
            @Override
            public void onSuccess(Double result) {
                super.onSuccess(result);
                // The Double result is unboxed into onScore's double parameter, so a null result
                // would throw here.
                callback.onScore(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
            }
        };
        interactor.execute(new DataRequestHandler.SubscriptionRequest(dealId, userId,
                rating), poster);
    }

    public void submitApproval(String dealId, String userId, boolean isFavourite) {
        RequestObserver<Boolean> poster = new RequestObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);
                // The server's Boolean is not read; any success calls onSuccess.
                callback.onSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
            }
        };
        interactor.execute(new DataRequestHandler.PreferenceRequest(dealId, userId,
                isFavourite), poster);
    }

    public void pushLike(String dealId, String userId, boolean isLiked) {
        RequestObserver<Integer> poster = new RequestObserver<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                super.onSuccess(result);
                // As in submitRating, the Integer is unboxed into an int, so a null count would
                // throw.
                callback.onCount(result);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                callback.onError(e);
            }
        };
        interactor.execute(new DataRequestHandler.ConfigRequest
                (dealId, userId, isLiked), poster);
    }
}
