/*
 * Builds the requests behind a comment and support screen and sends their results to a
 * ServiceView. The constructor picks the data source once from the comment type. Each public
 * method wraps its arguments in a request object and runs it on that source with an observer.
 * Observers pass results to the view only after setView has stored a non-null view, so a request
 * made before then still runs but its result is dropped. loadWarrantyStatus is the exception: it
 * builds its own UserInteractor instead of using the shared source.
 */
package com.lanlatix.quatanggalaxy.presentation.support_service;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.core.task.BaseInteractor;
import com.lanlatix.quatanggalaxy.core.task.DataRequestHandler;
import com.lanlatix.quatanggalaxy.core.task.LocalDataInteractor;
import com.lanlatix.quatanggalaxy.core.task.RequestObserver;
import com.lanlatix.quatanggalaxy.core.task.UserInteractor;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.presentation.common.Marker;

import com.android.volley.ServerError;

import java.net.ConnectException;
import java.util.ArrayList;

public class SupportServicePresenter implements Marker {

    /**
     * Set once in the constructor and never reassigned. Methods that test its concrete type send
     * different requests for each type, or nothing at all.
     */
    private BaseInteractor source;
    /**
     * Null until setView. Every observer checks for null before calling it, so results that arrive
     * while it is unset are discarded.
     */
    private ServiceView view;

    public enum CommentType {
        DEAL_COMMENT("DEAL_COMMENT"),
        SERVICE_SUPPORT_COMMENT("SERVICE_SUPPORT_COMMENT");

        protected String value;

        CommentType(String value) {
            this.value = value;
        }
    }

    /**
     * commentType must be non-null, because its value is read at once. Each constant has a
     * distinct value, so the string comparison matches only DEAL_COMMENT, and
     * SERVICE_SUPPORT_COMMENT falls to LocalDataInteractor.
     */
    public SupportServicePresenter(Context context, CommentType commentType) {
        if (commentType.value.equals(CommentType.DEAL_COMMENT.value)) {
            source = new DataRequestHandler(context, null, null);
        } else {
            source = new LocalDataInteractor(context, null, null);
        }
    }

    public void trackServiceUsingTime (int type, long totalTime) {
        // The request goes to whichever source was chosen, and its Integer result is only logged.
        // The activity passes 3 with a duration in milliseconds.
        source.execute(new LocalDataInteractor.ReceiptRequest(type, totalTime), new ServiceUsingTimeSubscriber());
    }

    /**
     * Logs the outcome only and never touches the view.
     */
    private class ServiceUsingTimeSubscriber extends RequestObserver<Integer> {
        @Override
        public void onNext(Integer isSuccess) {
            super.onNext(isSuccess);

            AppLogger.debugGalaxyGift("ServiceUsingTimeSubscriber : isSuccess : " + isSuccess);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            AppLogger.debug("GalaxyGift", "ServiceUsingTimeSubscriber : onError");
        }

        @Override
        public void onCompleted() {
            super.onCompleted();

        }
    }

    void loadWarrantyStatus(Context context) {
        UserInteractor interactor = new UserInteractor(context, null, null);
        // A new UserInteractor is built on every call, independent of source. The profile arrives
        // at view.onCommentLoaded through WarrantyStatusSubscriber.
        interactor.execute(new UserInteractor.LogoutRequest(), new WarrantyStatusSubscriber());
    }

    public void setView(ServiceView view) {
        this.view = view;
    }

    /**
     * Retrieve Child Comment Items
     *
     * @param parentId  ParentCommentID
     * @param pageIndex The page index
     * @param isNewLoad Whether the loading is initial loading
     */
    public void getChildComments(String serviceCenterId, String parentId, int pageIndex, boolean isNewLoad) {
        // The request depends on the concrete source type. serviceCenterId is forwarded only on the
        // LocalDataInteractor branch. A source of any other type sends nothing.
        if (source instanceof DataRequestHandler) {
            source.execute(new DataRequestHandler.CountRequest(parentId, pageIndex, isNewLoad), new GettingChildCommentSubscriber());
        } else if (source instanceof LocalDataInteractor) {
            source.execute(new LocalDataInteractor.SearchRequest(serviceCenterId, parentId, pageIndex), new GettingChildCommentSubscriber());
        }
    }

    public void likeComment(String customerId, String commentId, boolean isLike) {
        // Runs only with a LocalDataInteractor source, so on a DEAL_COMMENT presenter this call
        // does nothing.
        if (source instanceof LocalDataInteractor) {
            source.execute(new LocalDataInteractor.SortRequest(customerId, commentId, isLike), new RequestObserver<Integer>() {
                @Override
                public void onNext(Integer likeCount) {
                    super.onNext(likeCount);
                    if (view != null) {
                        // commentId and isLike are the captured call arguments, so the view gets
                        // back the toggled state alongside the count returned by the source.
                        view.onEventResult(commentId, isLike, likeCount);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (view != null && e != null) {
                        // Only a ConnectException reaches the view. Every other error ends at
                        // super.onError.
                        if (e instanceof ConnectException) {
                            view.hideLoading();
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }
            });
        }
    }

    /**
     * Retrieves all parent comments
     *
     * @param dealId    Deal ID
     * @param pageIndex Page Index
     */
    public void getComments(String dealId, int pageIndex, boolean isNewLoad) {

        // The DataRequestHandler branch reuses CountRequest, with dealId in the slot
        // getChildComments fills with parentId. The LocalDataInteractor branch drops isNewLoad.
        if (source instanceof DataRequestHandler) {
            source.execute(new DataRequestHandler.CountRequest(dealId, pageIndex, isNewLoad), new GettingCommentSubscriber());
        } else if (source instanceof LocalDataInteractor) {
            source.execute(new LocalDataInteractor.ItemRequest(dealId, pageIndex), new GettingCommentSubscriber());
        }
    }

    public void postTrackingInfo(String service) {
        // DistrictRequest is sent whatever the source type, and both outcomes are only logged.
        source.execute(new LocalDataInteractor.DistrictRequest(service), new RequestObserver<Integer>() {
            @Override
            public void onNext(Integer isSuccess) {
                super.onNext(isSuccess);
                AppLogger.debugGalaxyGift("postTrackingGalaxyServices : onNext: " + isSuccess);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("postTrackingGalaxyServices : onError = " + e + " ,message = " + e.getMessage());
            }
        });
    }

    /**
     * A page goes to onLikeToggled, the view's comments-loaded callback. Any non-null error hides loading, with no message shown.
     */
    public class GettingCommentSubscriber extends RequestObserver<PagedResponse<CommentModel>> {
        /**
         * A page goes to onLikeToggled, the view's comments-loaded callback.
         */
        @Override
        public void onNext(PagedResponse<CommentModel> pagedResponse) {
            super.onNext(pagedResponse);
            if (view != null) {
                view.onLikeToggled(pagedResponse);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null && e != null) {
                view.hideLoading();
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }

    /**
     * Same as GettingCommentSubscriber, but the page goes to onDealsRefreshed, the replies callback.
     */
    public class GettingChildCommentSubscriber extends RequestObserver<PagedResponse<CommentModel>> {
        /**
         * Replies go to onDealsRefreshed instead of onLikeToggled.
         */
        @Override
        public void onNext(PagedResponse<CommentModel> pagedResponse) {
            super.onNext(pagedResponse);
            if (view != null) {
                view.onDealsRefreshed(pagedResponse);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null && e != null) {
                view.hideLoading();
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }

    public void pushComment(final String userId, final String serviceCenterId, final String content, final String parentId, final ArrayList<byte[]> images) {
        // parentId is passed through unchanged, so the view can match the result to its originating
        // post.
        source.execute(new LocalDataInteractor.ShareRequest(userId, serviceCenterId, content, parentId, images), new RequestObserver<CommentModel>() {
            @Override
            public void onNext(CommentModel commentModel) {
                super.onNext(commentModel);
                AppLogger.debugGalaxyGift("PushingCommentSubscriber : onNext");
                if (view != null) {
                    // The created comment and the unchanged parentId go to the view together.
                    view.onDealDetailLoaded(commentModel, parentId);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLogger.debugGalaxyGift("PushingCommentSubscriber : onError");
                if (view != null && e != null) {
                    // A ConnectException only hides loading. Any other non-null error calls the
                    // same callback with a null model, so the view must treat null as a failed
                    // post.
                    if (e instanceof ConnectException) {
                        view.hideLoading();
                    } else {
                        view.onDealDetailLoaded(null, parentId);
                    }
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }
        });
    }

    /**
     * The raw response string goes to view.onMessage, which WarrantyInformationActivity splits on
     * '#'.
     */
    public class CheckIMEISubscriber extends RequestObserver<String> {
        @Override
        public void onNext(String response) {
            super.onNext(response);
            if (view != null) {
                view.onMessage(response);
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (view != null && e != null) {
                // Volley's ServerError maps to a fixed message. Any error other than a connection
                // failure reaches showError with null.
                if (e instanceof ConnectException) {
                    view.hideLoading();
                } else if (e instanceof ServerError) {
                    view.showError("Server error");
                } else {
                    view.showError(null);
                }
            }
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
        }
    }

    void checkImei(String imei) {
        // The IMEI goes out through the shared source as a ProfileRequest, and the reply comes
        // back through CheckIMEISubscriber.
        source.execute(new LocalDataInteractor.ProfileRequest(imei), new CheckIMEISubscriber());
    }

    private class WarrantyStatusSubscriber extends RequestObserver<UserProfile> {
        @Override
        public void onNext(UserProfile profile) {
            super.onNext(profile);
            if (view != null) {
                view.onCommentLoaded(profile);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Unlike the other observers, this one skips super.onError and reports a null profile,
            // so onCommentLoaded must accept null as the failure case.
            if (view != null) {
                view.onCommentLoaded((UserProfile) null);
            }
        }

        /**
         * Left empty and does not call super.onCompleted.
         */
        @Override
        public void onCompleted() {

        }
    }
}
