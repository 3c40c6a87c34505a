/*
 * Calls the comment endpoints of the backend by handing Volley requests to ServerConnector's
 * queue, and exposes each public call as an RxJava Observable whose work starts only on
 * subscription, so each subscriber sends its own request. Each public call parses the JSON reply
 * with Gson into an ApiResponse, treats result code 0 as success, and reports other codes, parse
 * failures and network errors through onError. The headers map is shared state:
 * updateAuthorizationHeader rewrites it from the stored server token just before a request asks
 * for headers, and request classes in this package read it and context directly. Posting a comment
 * with images is a two-step chain in which the text POST must return a comment id before the image
 * upload can run.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.comment2.CommentDto;
import com.lanlatix.quatanggalaxy.data.comment2.CommentMapper;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.network.request.MultipartRequest;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import rx.Observable;
import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentRepository {

    /**
     * Shared header map; the multipart upload and PushCommentRequest return this same instance
     * from getHeaders right after updateAuthorizationHeader has rewritten it.
     */
    Map<String, String> headers;
    /**
     * Used to read preferences and, through PushCommentRequest, the device IMEI; package-private
     * so the request classes in this package can reach it.
     */
    Context context;
    private static final String EVENT_COMMENTS_URL = AppConfig.BASE_URL + "comment/event/";
    private static final String COMMENT_URL = AppConfig.BASE_URL + "comment";
    /**
     * Same base path as EVENT_COMMENTS_URL; replies differ only by the extra comment id path
     * segment that getReplyComments appends.
     */
    private static final String REPLY_COMMENTS_URL = AppConfig.BASE_URL + "comment/event/";
    private static final String COMMENT_IMAGES_URL = AppConfig.BASE_URL + "comment/images";
    private static final String LIKE_COMMENT_URL = AppConfig.BASE_URL + "like/comment";

    /**
     * One Gson instance reused to parse every response of this repository.
     */
    private Gson gson;

    public CommentRepository(Context context) {
        this.context = context;
        gson = new Gson();
        headers = new HashMap<>();
    }

    /**
     * Syncs the Authorization entry with the token stored under server_token in the
     * galaxy_gift_prefs preferences; an empty or missing token removes the entry so a previously
     * stored token is not sent. It is called from getHeaders, so it runs for each request rather
     * than once at construction.
     */
    final void updateAuthorizationHeader() {
        String serverToken = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        if (TextUtils.isEmpty(serverToken)) {
            AppLogger.debug("data_module", "Server token is null");
            headers.remove("Authorization");
        } else {
            AppLogger.debug("data_module", "accessToken is set");
            headers.put("Authorization", serverToken);
        }
    }

    /**
     * Second step of pushComment: uploads images for a comment the server has already created, and
     * this method, not pushComment, emits to and completes the subscriber passed in. When the
     * upload fails, the comment is still emitted without images, so the caller still gets the
     * comment the earlier POST created.
     */
    private void uploadCommentImages(String commentId, ArrayList<byte[]> imageArrayList,
                                     CommentDto comment, Subscriber<? super CommentModel> subscriber) {
        Uri.Builder builder = Uri.parse(COMMENT_IMAGES_URL).buildUpon();
        // The comment id travels in the query string, e.g. commentId 17 gives
        // .../comment/images?commentId=17.
        builder.appendQueryParameter("commentId", commentId);
        String url = builder.build().toString();

        AppLogger.debug("data_module", "uploadCommentImages: url = " + url);

        Response.Listener<com.android.volley.NetworkResponse> response = resultResponse -> {
            // Multipart responses arrive as raw bytes, so the body is decoded into a String before
            // Gson parses it.
            String resultString = new String(resultResponse.data);
            AppLogger.debug("data_module", "uploadCommentImages: resultResponse = " + resultString);
            try {
                Type type = new KeyListTypeToken(this).getType();
                ApiResponse apiResponse = (ApiResponse) gson.fromJson(resultString, type);
                // On success the returned value list replaces the DTO's images before mapping, so
                // the emitted model carries the uploaded image entries.
                if (apiResponse.getResultCode() == 0) {
                    AppLogger.debug("data_module", "uploadCommentImages: " + ((ArrayList) apiResponse.getValue()).size() + " images");
                    AppLogger.debug("data_module", "uploadCommentImages: subscriber = " + subscriber.toString());
                    comment.setImages((ArrayList) apiResponse.getValue());
                    CommentModel commentModel = CommentMapper.toCommentModel(comment);
                    // A null mapping completes the stream without emitting anything.
                    if (commentModel != null) {
                        AppLogger.debug("data_module", "uploadCommentImages: comment = " + commentModel.getId());
                        subscriber.onNext(commentModel);
                        subscriber.onCompleted();
                    } else {
                        AppLogger.error("data_module", "uploadCommentImages: comment is null");
                        subscriber.onCompleted();
                    }
                } else {
                    AppLogger.error("data_module", "uploadCommentImages: " + apiResponse.getMessage());
                    subscriber.onNext(CommentMapper.toCommentModel(comment));
                    subscriber.onCompleted();
                }
            } catch (Exception e) {
                AppLogger.error("data_module", "uploadCommentImages " + e.getMessage());
                subscriber.onNext(CommentMapper.toCommentModel(comment));
                subscriber.onCompleted();
            }

        };

        // A network failure of the upload is handled like a rejected upload: the server body is
        // logged when present and the comment without images is still delivered.
        Response.ErrorListener errorListener = error -> {
            if (error.networkResponse != null && error.networkResponse.data != null)
                AppLogger.debug("data_module", "uploadCommentImages VolleyError " + new String(error.networkResponse.data));
            subscriber.onNext(CommentMapper.toCommentModel(comment));
            subscriber.onCompleted();
        };

        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, url, response, errorListener) {
            @Override
            protected Map<String, DataPart> getByteData() {
                // pushComment calls the upload only with a non-empty list, so element 0 exists;
                // the body holds a single part named image1 with an empty file name and a wildcard
                // image MIME type.
                Map<String, DataPart> map = new HashMap<>();
                map.put("image1", new DataPart("", imageArrayList.get(0), "image/*"));
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Refreshes the token right before the queue reads the headers, then returns the
                // shared map.
                updateAuthorizationHeader();
                return headers;
            }
        };
        // 20-second timeout, zero retries and a backoff multiplier of 1, so a slow upload fails
        // after one attempt instead of being posted again.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                1.0F));
        ServerConnector.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * Loads one page of top-level comments for an event, highest id first; isOverview shrinks the
     * page to a single comment. Example: eventId 42, pageNum 2, isOverview false builds
     * .../comment/event/42?pageNum=2&pageSize=15&sortBy=id&sortOrder=descending. The URL is built
     * when this method is called, while the request is only sent on subscription.
     */
    public Observable<List<CommentModel>> getComments(String eventId, int pageNum, boolean isOverview) {
        Uri.Builder builder = Uri.parse(EVENT_COMMENTS_URL).buildUpon();
        builder.appendPath(eventId);
        builder.appendQueryParameter("pageNum", String.valueOf(pageNum));
        builder.appendQueryParameter("pageSize", isOverview ? "1" : "15");
        builder.appendQueryParameter("sortBy", "id");
        builder.appendQueryParameter("sortOrder", "descending");
        String url = builder.build().toString();
        AppLogger.debug("data_module", "getComments: url = " + url + ", overview case is " + isOverview);
        // Nothing is sent until subscription; each subscriber triggers its own GET.
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = jsonObject -> {
                AppLogger.debug("data_module", "getComments: jsonObject " + jsonObject);
                try {
                    TypeToken<ApiResponse<PagedResponse<CommentDto>>> token = new CommentListTypeToken(this);
                    // The JSONObject Volley already parsed is turned back into text so Gson can
                    // read it against the token's nested generic type.
                    ApiResponse<PagedResponse<CommentDto>> apiResponse = gson.fromJson(jsonObject.toString(), token.getType());
                    if (apiResponse.getResultCode() == 0) {
                        // A success code with no value or no list is reported as an error, so
                        // CommentMapper is not handed a null list.
                        if (apiResponse.getValue() == null || apiResponse.getValue().getList() == null) {
                            AppLogger.error("data_module", "Response with success code but value is null");
                            subscriber.onError(new Throwable("Response with success code but value is null"));
                        } else {
                            subscriber.onNext(CommentMapper.toCommentModelList(apiResponse.getValue().getList()));
                        }
                    } else {
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                    subscriber.onCompleted();
                } catch (JsonParseException e) {
                    AppLogger.error("data_module", "getComments: " + e.getMessage());
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            };
            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "getComments: Connect server error: msg = " + volleyError.getMessage());
                subscriber.onError(volleyError);
                subscriber.onCompleted();
            };
            // Built with this repository and context; the GET has no body and uses the same
            // 20-second, no-retry policy as the other calls.
            TokenRequest request = new TokenRequest(this, context, Request.Method.GET, url, null, listener, errorListener);
            request.setRetryPolicy(new DefaultRetryPolicy(20000,
                    0, 1.0F));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Loads one page of replies under a comment, always 15 per page, highest id first; the event
     * id and comment id become two path segments, e.g. event 42, comment 17, page 1 give
     * .../comment/event/42/17?pageNum=1&pageSize=15&sortBy=id&sortOrder=descending.
     */
    public Observable<List<CommentModel>> getReplyComments(String eventId, String commentId, int pageNum) {
        Uri.Builder builder = Uri.parse(REPLY_COMMENTS_URL).buildUpon();
        builder.appendPath(eventId)
                .appendPath(commentId);
        builder.appendQueryParameter("pageNum", String.valueOf(pageNum));
        builder.appendQueryParameter("pageSize", "15");
        builder.appendQueryParameter("sortBy", "id");
        builder.appendQueryParameter("sortOrder", "descending");
        String url = builder.build().toString();
        AppLogger.debug("data_module", "getReplyComments: url = " + url);
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = jsonObject -> {
                try {
                    AppLogger.debug("data_module", "getReplyComments: jsonObject = " + jsonObject.toString());
                    Type type = new PagedBankTypeToken(this).getType();
                    ApiResponse<PagedResponse<CommentDto>> apiResponse = gson.fromJson(jsonObject.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        // Same rule as getComments: a success code without a value or list becomes
                        // an error.
                        if (apiResponse.getValue() == null || apiResponse.getValue().getList() == null) {
                            AppLogger.error("data_module", "Response with success code but value is null");
                            subscriber.onError(new Throwable("Response with success code but value is null"));
                        } else {
                            subscriber.onNext(CommentMapper.toCommentModelList(apiResponse.getValue().getList()));
                        }
                    } else
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    subscriber.onCompleted();
                } catch (JsonParseException e) {
                    AppLogger.error("data_module", "getComments: " + e.getMessage());
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            };
            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "getComments: Connect server error: msg = " + volleyError.getMessage());
                subscriber.onError(volleyError);
                subscriber.onCompleted();
            };
            HeadersOnlyRequest request = new HeadersOnlyRequest(this, context, Request.Method.GET, url, null, listener, errorListener);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                    1.0F));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Posts a comment, as a reply when parentId is non-empty, and emits the created comment. With
     * images, emission is handed to uploadCommentImages once the text POST has succeeded; without
     * them, the comment is emitted here.
     */
    public Observable<CommentModel> pushComment(String customer, String event, String content, String parentId,
                                         ArrayList<byte[]> images) {
        AppLogger.debug("data_module", "pushComment");
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("data_module", "pushComment: response = " + response.toString());
                try {
                    TypeToken<ApiResponse<CommentDto>> token = new CommentResponseTypeToken(this);
                    ApiResponse<CommentDto> apiResponse = gson.fromJson(response.toString(), token.getType());
                    if (apiResponse.getResultCode() == 0) {
                        CommentDto comment = apiResponse.getValue();
                        // A success reply without a comment or without an id counts as a failure,
                        // because the id is needed to attach images.
                        if (comment == null || TextUtils.isEmpty(comment.getId())){
                            AppLogger.error("data_module", "pushComment: Value response is 0");
                            subscriber.onError(new Throwable("Value response is 0"));
                        } else {
                            // A null or empty image list skips the upload step.
                            if (images != null && images.size() > 0) {
                                AppLogger.debug("data_module", "pushComment: subscriber = " + subscriber.toString());
                                // The same subscriber is passed along; returning right after skips
                                // the onCompleted below, which would otherwise close the stream
                                // before the upload's result could be emitted.
                                uploadCommentImages(comment.getId(), images, comment, subscriber);
                                // The image upload completes the subscriber itself
                                return;
                            } else {
                                subscriber.onNext(CommentMapper.toCommentModel(comment));
                            }
                        }
                    } else {
                        AppLogger.error("data_module", "pushComment value == 0" + apiResponse.getMessage());
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "pushComment: Exception = " + e.getMessage());
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            };
            Response.ErrorListener errorListener = volleyError -> {
                // When the server sent an error body, its text becomes the error message so the
                // caller sees the server's reason; otherwise the Volley error itself is passed on.
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    AppLogger.error("data_module", "pushComment: " + new String(volleyError.networkResponse.data));
                    subscriber.onError(new Throwable(new String(volleyError.networkResponse.data)));
                } else {
                    AppLogger.error("data_module", "pushComment: " + volleyError.getMessage());
                    subscriber.onError(volleyError);
                }
                subscriber.onCompleted();
            };
            // COMMENT_URL is fixed; the comment fields travel in the JSON body built by
            // PushCommentRequest.getBody, not in the URL.
            PushCommentRequest request = new PushCommentRequest(this, context, Request.Method.POST, COMMENT_URL, null, listener, errorListener, customer, event, content, parentId);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                    1.0F));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Posts to the like endpoint, with commentId, customerId and isLike handed to
     * LikeDealCommentRequest, then emits the integer value of a successful reply.
     */
    public Observable<Integer> likeComment(String commentId, String customerId, boolean isLike) {
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("data_module", "likeADealComment: " + response.toString());
                try {
                    Type type = new IntegerTypeToken(this).getType();
                    ApiResponse<Integer> apiResponse = gson.fromJson(response.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        // Unboxing a null value throws here, and the catch below turns that into
                        // onError.
                        int likeCount = apiResponse.getValue();
                        AppLogger.debug("data_module", "likeADealComment: " + likeCount);
                        subscriber.onNext(likeCount);
                    } else {
                        AppLogger.error("data_module", "likeADealComment error " + apiResponse.getMessage());
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "likeADealComment: " + e.getMessage());
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "likeADealComment: Connect server error: msg = " + volleyError.getMessage());
                subscriber.onError(volleyError);
                subscriber.onCompleted();
            };

            LikeDealCommentRequest request = new LikeDealCommentRequest(this, context, Request.Method.POST, LIKE_COMMENT_URL, null, listener, errorListener, isLike, commentId, customerId);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                    1.0F));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }
}
