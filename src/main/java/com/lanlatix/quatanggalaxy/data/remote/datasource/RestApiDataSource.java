/*
 * Wraps the app's REST endpoints as RxJava 1 Observables built with Observable.create, so each
 * subscription builds and queues a new Volley request on ServerConnector's queue. On a reply, the
 * listener parses the JSON with the shared Gson through a TypeToken subclass into an ApiResponse.
 * It treats resultCode 0 as success and emits the mapped value, and otherwise calls onError with
 * the server message; Volley failures also go to onError. The headers map is shared state:
 * addAuthorizationHeader fills it from the stored server token, and SessionAwareRequest and the
 * image upload copy it under its lock when sending. SessionAwareRequest turns an HTTP 401 into a
 * local logout, and pushComment chains into uploadCommentImages when images are attached.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.MultipartRequest;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.local.DataStore;
import com.lanlatix.quatanggalaxy.warranty.model.ServiceCenter;
import com.lanlatix.quatanggalaxy.data.comment2.CommentDto;
import com.lanlatix.quatanggalaxy.data.comment2.CommentMapper;
import com.lanlatix.quatanggalaxy.data.comment2.CommentModel;
import com.lanlatix.quatanggalaxy.data.comment2.SummaryData;
import com.lanlatix.quatanggalaxy.warranty.model.DeviceInfo;

import rx.Observable;
import rx.Subscriber;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RestApiDataSource implements DataStore {
    /**
     * Every endpoint is fixed at class load from AppConfig.BASE_URL; path segments and query
     * parameters are added per call with Uri.Builder.
     */
    private static final String regionUrl = AppConfig.BASE_URL + "centernetwork/region";
    private static final String likeUrl = AppConfig.BASE_URL + "like/service/comment";
    private static final String commentsUrl = AppConfig.BASE_URL + "commentservice/all";
    private static final String commentUrl = AppConfig.BASE_URL + "commentservice";
    /**
     * Built from commentsUrl, so reply listing goes to BASE_URL + "commentservice/all/child".
     */
    private static final String childCommentsUrl = commentsUrl + "/child";
    private static final String warrantyCheckUrl = AppConfig.BASE_URL + "warranty/check";
    private static final String commentImageUrl = AppConfig.BASE_URL + "commentservice/image";
    private static final String privilegeUrl = AppConfig.BASE_URL + "privilege";
    private static final String behaviorUrl = AppConfig.BASE_URL + "behavior";

    /**
     * Used for preferences, for the package manager in clearCache and for the login redirect after
     * a 401.
     */
    Context context;
    /**
     * One map is shared by every request, and getHeaders copies this same instance when sending, so a later
     * addAuthorizationHeader call changes what requests still in the queue send.
     */
    Map<String, String> headers;
    /**
     * Gson is thread-safe, so this one instance parses the responses of every listener.
     */
    private Gson gson;

    public RestApiDataSource(Context context) {
        this.context = context;
        gson = new Gson();
        headers = new HashMap<>();
    }

    /**
     * Re-reads the token on each call, so a token stored or removed since the last request takes
     * effect. An empty or missing token removes the header instead of sending a blank value. The
     * raw token string is the whole header value, with no scheme prefix. The lock matches the one
     * getHeaders takes when copying the map on Volley's network thread.
     */
    final void addAuthorizationHeader(){
        String accessToken = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        synchronized (headers) {
        if(TextUtils.isEmpty(accessToken)){
            AppLogger.debug("DEBUG_data_module_service", "DealRestApiDataSource: Server token is null");
            headers.remove("Authorization");
        }else {
            AppLogger.debug("DEBUG_data_module_service", "accessToken is set");
            headers.put("Authorization", accessToken);
        }
        }
    }

    /**
     * Second step of pushComment, called from its response listener with the created comment's id
     * and the same subscriber, so this method, not pushComment, delivers the final onNext or
     * onError. Only the first byte array in imgList is sent; the caller passes this method only a
     * non-empty list.
     */
    private void uploadCommentImages(final String primaryKey, final ArrayList<byte[]> imgList,
                                     final CommentDto commentDto,
                                     Subscriber<? super CommentModel> subscriber) {
        AppLogger.debug("DEBUG_data_module_service", "uploadSupportServiceImage");

        addAuthorizationHeader();

        // The comment id goes in the query, e.g. primaryKey "42" gives BASE_URL +
        // "commentservice/image?commentId=42".
        Uri uri = Uri.parse(commentImageUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("commentId", primaryKey);
        String strUrl = builder.build().toString();

        AppLogger.debug("DEBUG_data_module_service", "uploadSupportServiceImage url = " + strUrl);

        // A reply with an HTTP status becomes an Exception whose message is that code, for example
        // "500"; a timeout or lost connection has no networkResponse and gives "failed".
        Response.ErrorListener errorListener = error -> {
            AppLogger.debug("DEBUG_data_module_service", "uploadSupportServiceImage onErrorResponse = " + error);
            error.printStackTrace();
            if (error != null && error.networkResponse != null) {
                subscriber.onError(new Exception(String.valueOf(error.networkResponse.statusCode)));
            } else {
                subscriber.onError(new Exception("failed"));
            }
            subscriber.onCompleted();
        };

        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, strUrl,
            response -> {
                AppLogger.debug("DEBUG_data_module_service", "uploadSupportServiceImage get response = " + response);
                // The multipart listener receives the raw NetworkResponse, so the body bytes are
                // decoded to text here before Gson; Android's default charset is UTF-8.
                String strResponse = new String(response.data);
                try {
                    Type type = new StringListResponseType(this).getType();
                    ApiResponse<ArrayList<String>> apiResponse = gson.fromJson(strResponse, type);
                    // On success the server returns the stored image URLs, which replace the DTO's
                    // images before it is mapped, so the emitted model carries them; any other
                    // result code gives an Exception with message "1".
                    if (apiResponse.getResultCode() == 0) {
                        AppLogger.debug("DEBUG_data_module_service", "uploadSupportServiceImage get response RESULT_CODE_SUCCESS");
                        commentDto.setImages(apiResponse.getValue());
                        subscriber.onNext(CommentMapper.toCommentModel(commentDto));
                    } else {
                        subscriber.onError(new Exception("1"));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }, errorListener) {
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // A single part named "image1" with file name image1.jpg and type image/jpeg,
                // whatever format the bytes hold.
                params.put("image1", new DataPart("image1.jpg", imgList.get(0), "image/jpeg"));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // PutTrackingRequest leaves a JSON Content-Type in the shared map; sent here it
                // would replace the multipart type and its boundary.
                Map<String, String> multipartHeaders;
                synchronized (headers) {
                    // Copies under the same lock addAuthorizationHeader writes under, so the
                    // removal below leaves the shared map untouched.
                    multipartHeaders = new HashMap<>(headers);
                }
                multipartHeaders.remove("Content-Type");
                return multipartHeaders;
            }
        };

        // Waits up to 50,000 ms and never retries: retry rethrows, which Volley takes as giving
        // up, so one timeout goes straight to errorListener. With retries, the same upload could
        // be sent to the server again.
        RetryPolicy retryPolicy = new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        };
        multipartRequest.setRetryPolicy(retryPolicy);
        // add the request object to the queue to be executed
        ServerConnector.getInstance().addToRequestQueue(multipartRequest);
    }

    /**
     * Shared by the region lookup. The Authorization header is refreshed when this method is
     * called, not when the Observable is subscribed, and each subscription sends its own GET. On
     * success the page's ServiceCenter list is mapped to SummaryData and emitted once; a success
     * code with a null value becomes onError.
     */
    private Observable<List<SummaryData>> fetchServiceCenters(String url){
        addAuthorizationHeader();

        AppLogger.debug("DEBUG_data_module_service", "getServiceCenters: " + url);
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("DEBUG_data_module_service", "getServiceCenters: " + response.toString());
                try {
                    // The TypeToken subclass carries the full generic type
                    // ApiResponse<PagedResponse<ServiceCenter>>, which Gson cannot recover from a
                    // plain Class because of erasure.
                    Type type = new ItemPageResponseType(this).getType();
                    ApiResponse<PagedResponse<ServiceCenter>> apiResponse = gson.fromJson(response.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        if (apiResponse.getValue() != null) {
                            List<SummaryData> items = CommentMapper.toSummaryDataList(apiResponse.getValue().getList());
                            AppLogger.debug("DEBUG_data_module_service", "getServiceCenters: size = "+items.size());
                            subscriber.onNext(items);
                        } else {
                            AppLogger.error("DEBUG_data_module_service", "getServiceCenters: Value response is null");
                            subscriber.onError(new Throwable("Value response is null"));
                        }
                    } else {
                        AppLogger.error("DEBUG_data_module_service", "getServiceCenters " + apiResponse.getMessage());
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("DEBUG_data_module_service", "getServiceCenters " + e.getMessage());
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            };
            Response.ErrorListener errorListener = error -> {
                AppLogger.error("DEBUG_data_module_service", "getServiceCenters: Connect server error: msg = " + error.getMessage());
                subscriber.onError(error);
                subscriber.onCompleted();
            };
            // The null JSON argument means the GET has no body; SessionAwareRequest adds the
            // shared headers and the 401 handling.
            SessionAwareRequest itemRequest = new SessionAwareRequest(Request.Method.GET, url, null, listener, errorListener);
            ServerConnector.getInstance().addToRequestQueue(itemRequest);
        });
    }

    /**
     * Maps region codes to path names: 3 is South, 2 is Central, and any other value, including 1,
     * 0 or negatives, falls to North.
     */
    public Observable<List<SummaryData>> getServiceCentersByRegion(int region, double lat, double lng) {
        String strRegion = null;
        switch (region) {
            case 3:
                strRegion = "South";
                break;
            case 2:
                strRegion = "Central";
                break;
            default:
                strRegion = "North";
                break;
        }

        Uri uri = Uri.parse(regionUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendPath(strRegion);

        // Coordinates are sent only when both are real numbers, so passing Double.NaN for either
        // omits location. Example: region 2, lat 10.5, lng 106.7 gives BASE_URL +
        // "centernetwork/region/Central?lat=10.5&lng=106.7".
        if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
            builder.appendQueryParameter("lat", String.valueOf(lat));
            builder.appendQueryParameter("lng", String.valueOf(lng));
        }

        String strUrl = builder.build().toString();
        return fetchServiceCenters(strUrl);
    }

    /**
     * Sends a PUT to privilegeUrl through PushTimeUsingRequest, which receives id and minutes.
     * Unlike the GET methods it does not call addAuthorizationHeader itself.
     */
    public Observable<Integer> pushServiceTimeUsing(final int id, final long minutes) {
        AppLogger.debug("DEBUG_data_module_service", "pushServiceTimeUsing: url = "+privilegeUrl);
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("DEBUG_data_module_service", "pushServiceTimeUsing response = " + response.toString());
                try {
                    Type type = new StringResponseType(this).getType();
                    ApiResponse<String> apiResponse = gson.fromJson(response.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        // The server's value is not read: success always emits 0. The server-error
                        // branch below calls onError without onCompleted.
                        subscriber.onNext(0);
                        subscriber.onCompleted();
                    } else {
                        AppLogger.error("DEBUG_data_module_service", "pushServiceTimeUsing value == 0" + apiResponse.getMessage());
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                } catch (Exception ex) {
                    AppLogger.error("DEBUG_data_module_service", "pushServiceTimeUsing: Exception = " + ex.getMessage());
                    subscriber.onError(ex);
                    subscriber.onCompleted();
                }
            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.debug("DEBUG_data_module_service", "pushServiceTimeUsing: volleyError msg = " + volleyError);
                subscriber.onError(volleyError);
                subscriber.onCompleted();
            };

            PushTimeUsingRequest request = new PushTimeUsingRequest(this, Request.Method.PUT,
                    privilegeUrl, null, listener, errorListener, id, minutes);

            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * The IMEI becomes a path segment, e.g. "ABC123" gives BASE_URL + "warranty/check/ABC123", and
     * Uri.Builder percent-encodes any reserved characters. Only the status string of the returned
     * DeviceInfo is emitted.
     */
    public Observable<String> checkImeiStatus(String imei) {
        addAuthorizationHeader();

        Uri uri = Uri.parse(warrantyCheckUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendPath(imei);

        String strUrl = builder.build().toString();

        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("DEBUG_data_module_service", "checkIMEIStatus: " + response.toString());
                try {
                    Type type = new ItemResponseType(this).getType();
                    ApiResponse<DeviceInfo> apiResponse = gson.fromJson(response.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        if (apiResponse.getValue() != null) {
                            subscriber.onNext(apiResponse.getValue().getStatus());
                        } else {
                            AppLogger.error("DEBUG_data_module_service", "checkIMEIStatus: Value response is null");
                            subscriber.onError(new Throwable("Value response is null"));
                        }
                    } else {
                        AppLogger.error("DEBUG_data_module_service", "checkIMEIStatus " + apiResponse.getMessage());
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("DEBUG_data_module_service", "checkIMEIStatus " + e.getMessage());
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("DEBUG_data_module_service", "checkIMEIStatus: Connect server error: msg = " + volleyError);
                subscriber.onError(volleyError);
                subscriber.onCompleted();
            };

            SessionAwareRequest request = new SessionAwareRequest(Request.Method.GET, strUrl, null, listener, errorListener);

            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Fetches one page of 15 comments in descending order; page 2 gives BASE_URL +
     * "commentservice/all?pageNum=2&pageSize=15&sortOrder=descending".
     */
    public Observable<PagedResponse<CommentModel>> getComments(String serviceCenterId, int page) {
        addAuthorizationHeader();

        Uri uri = Uri.parse(commentsUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("pageNum", String.valueOf(page));
        builder.appendQueryParameter("pageSize", "15");
        builder.appendQueryParameter("sortOrder", "descending");

        String strUrl = builder.build().toString();
        AppLogger.debug("DEBUG_data_module_service", "getComments: url = " + strUrl);
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("DEBUG_data_module_service", "getComment "+response.toString());
                try {
                    Type type = new CommentPageResponseType(this).getType();
                    ApiResponse<PagedResponse<CommentDto>> apiResponse = gson.fromJson(response.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        // A success reply without a value or list emits null rather than an error,
                        // so subscribers must accept a null page here; getReplyComments turns the
                        // same case into onError.
                        if(apiResponse.getValue()==null || apiResponse.getValue().getList()==null){
                            AppLogger.error("DEBUG_data_module_service", "Response with success code but value is null");
                            subscriber.onNext(null);
                        } else {
                            List<CommentModel> list =
                                    CommentMapper.toCommentModelList(apiResponse.getValue().getList());
                            AppLogger.debug("DEBUG_data_module_service", "total comment"+apiResponse.getValue().getTotalCount());
                            // The mapped list is wrapped in a new PagedResponse that keeps the
                            // server's total count alongside this page's items.
                            subscriber.onNext(new PagedResponse<>(new ArrayList<>(list),
                                    apiResponse.getValue().getTotalCount()));
                        }
                    } else {
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                    subscriber.onCompleted();
                } catch (JsonParseException ex) {
                    AppLogger.error("DEBUG_data_module_service", "getComments: " + ex.getMessage());
                    subscriber.onError(ex);
                    subscriber.onCompleted();
                }
            };

            Response.ErrorListener errorListener = error -> {
                AppLogger.error("DEBUG_data_module_service", "getComments: Connect server error: msg = " + error.toString());
                subscriber.onError(error);
                subscriber.onCompleted();
            };

            HeaderOnlyRequest commentRequest = new HeaderOnlyRequest(this,
                    Request.Method.GET, strUrl, null, listener, errorListener);

            ServerConnector.getInstance().addToRequestQueue(commentRequest);
        });
    }

    /**
     * Same paging as getComments, plus a parentId filter and sortBy=id. Example: parentId "7",
     * page 1 gives BASE_URL +
     * "commentservice/all/child?parentId=7&pageNum=1&pageSize=15&sortBy=id&sortOrder=descending".
     */
    public Observable<PagedResponse<CommentModel>> getReplyComments(String serviceCenterId, String parentId, int page) {
        addAuthorizationHeader();

        Uri uri = Uri.parse(childCommentsUrl);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter("parentId", parentId);
        builder.appendQueryParameter("pageNum", String.valueOf(page));
        builder.appendQueryParameter("pageSize", "15");
        builder.appendQueryParameter("sortBy", "id");
        builder.appendQueryParameter("sortOrder", "descending");

        String strUrl = builder.build().toString();
        AppLogger.debug("DEBUG_data_module_service", "getReplyComments: url = " + strUrl);
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("DEBUG_data_module_service", "getReplyComments "+response.toString());
                try {
                    Type type = new CommentPageListResponseType(this).getType();
                    ApiResponse<PagedResponse<CommentDto>> apiResponse = gson.fromJson(response.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        if(apiResponse.getValue()==null || apiResponse.getValue().getList()==null){
                            AppLogger.error("DEBUG_data_module_service", "Response with success code but value is null");
                            subscriber.onError(new Throwable("Response with success code but value is null"));
                        } else {
                            List<CommentModel> list =
                                    CommentMapper.toCommentModelList(apiResponse.getValue().getList());
                            subscriber.onNext(new PagedResponse<>(new ArrayList<>(list),
                                    apiResponse.getValue().getTotalCount()));
                        }
                    } else {
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                    subscriber.onCompleted();
                } catch (JsonParseException ex) {
                    AppLogger.error("DEBUG_data_module_service", "getComments: " + ex.getMessage());
                    subscriber.onError(ex);
                    subscriber.onCompleted();
                }
            };

            Response.ErrorListener errorListener = error -> {
                AppLogger.error("DEBUG_data_module_service", "getComments: Connect server error: msg = " + error.getMessage());
                subscriber.onError(error);
                subscriber.onCompleted();
            };
            SessionAwareRequest message = new SessionAwareRequest(Request.Method.GET,
                    strUrl, null, listener, errorListener);
            ServerConnector.getInstance().addToRequestQueue(message);
        });
    }

    /**
     * Two-step post: PushCommentRequest creates the comment first, and only after the server
     * returns its id are the images uploaded against that id. The list is copied at call time, so
     * later changes to the caller's list do not change what is uploaded, though the byte arrays
     * themselves are shared. A null list means a text-only comment.
     */
    public Observable<CommentModel> pushComment(String customer, String serviceSupport,
                                                String content, String idParent,
                                                ArrayList<byte[]> imgList) {
        addAuthorizationHeader();
        final ArrayList<byte[]> imgArrList = new ArrayList<>();
        if(imgList!=null){
            imgArrList.addAll(imgList);
        }
        return Observable.create(subscriber -> {
            Response.Listener<JSONObject> listener = response-> {
                AppLogger.debug("DEBUG_data_module_service", "pushComment response = " + response.toString());
                try {
                    Type type = new CommentResponseType(this).getType();
                    ApiResponse<CommentDto> apiResponse = gson.fromJson(response.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        CommentDto prs = apiResponse.getValue();
                        // A missing DTO ends the stream with onError and returns without
                        // onCompleted.
                        if(prs == null || TextUtils.isEmpty(String.valueOf(prs.getId()))){
                            AppLogger.error("DEBUG_data_module_service", "pushComment: Value response is 0");
                            subscriber.onError(new Throwable("Value response is 0"));
                            return;
                        }
                        // With images, the subscriber is handed to uploadCommentImages and this
                        // listener emits nothing itself.
                        if (imgArrList != null && imgArrList.size() > 0) {
                            uploadCommentImages(String.valueOf(prs.getId()), imgArrList, prs, subscriber);
                        } else {
                            subscriber.onNext(CommentMapper.toCommentModel(prs));
                            subscriber.onCompleted();
                        }
                    }else{
                        AppLogger.error("DEBUG_data_module_service", "pushComment value == 0"+apiResponse.getMessage());
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                } catch (Exception ex) {
                    AppLogger.error("DEBUG_data_module_service", "pushComment: Exception = " + ex.getMessage());
                    subscriber.onError(ex);
                    subscriber.onCompleted();
                }
            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.debug("DEBUG_data_module_service", "pushComment: volleyError msg = " + volleyError.getMessage());
                subscriber.onError(volleyError);
                subscriber.onCompleted();
            };
            PushCommentRequest pushCommentRequest = new PushCommentRequest(this, Request.Method.POST,
                    commentUrl, null, listener, errorListener, customer, serviceSupport, content, idParent);
            ServerConnector.getInstance().addToRequestQueue(pushCommentRequest);
        });
    }

    /**
     * Posts a like or unlike for commentId depending on isLike, then emits the Integer value
     * returned by the server.
     */
    public Observable<Integer> likeComment(String commentId, String customerId, boolean isLike) {
        return Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("DEBUG_data_module_service", "like a comment on Service: " + response.toString());
                try {
                    Type type = new CountResponseType(this).getType();
                    ApiResponse<Integer> apiResponse = gson.fromJson(response.toString(), type);
                    if (apiResponse.getResultCode() == 0) {
                        // Unboxing means a success reply with a null value throws
                        // NullPointerException here, which the catch below turns into onError.
                        int value = apiResponse.getValue();
                        AppLogger.debug("DEBUG_data_module_service", "likeAComment: "+value);
                        subscriber.onNext(value);
                    }else{
                        AppLogger.error("DEBUG_data_module_service", "likeAComment  error "+apiResponse.getMessage());
                        subscriber.onError(new Throwable(apiResponse.getMessage()));
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("DEBUG_data_module_service", "likeAComment: " + e.getMessage());
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            };

            Response.ErrorListener errorListener = error -> {
                AppLogger.error("DEBUG_data_module_service", "likeAComment: Connect server error: msg = " + error.getMessage());
                subscriber.onError(error);
                subscriber.onCompleted();
            };

            LikeCommentRequest request = new LikeCommentRequest(this, Request.Method.POST,
                    likeUrl, null, listener, errorListener, isLike, commentId, customerId);
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * An inner, non-static class, so it reaches the enclosing instance's context, headers and
     * clearCache. The service-center, IMEI and reply GETs use it; getComments uses
     * HeaderOnlyRequest.
     */
    public class SessionAwareRequest extends JsonObjectRequest {

        public SessionAwareRequest(int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public void deliverError(VolleyError error) {
            NetworkResponse networkResponse = error.networkResponse;
            // The logout path needs both a response and a body. A 401 with null data, any other
            // status, or a failure with no response falls through to super, which calls the
            // request's error listener.
            if (networkResponse != null && networkResponse.data != null) {
                switch (networkResponse.statusCode) {
                    // Session rejected by the server: drop the local session and go to login
                    case 401:
                        AppLogger.debug("USER_DATA", "deliverError : invalid session");
                        // Removes the cached profile and the stored token, so the next
                        // addAuthorizationHeader drops the Authorization header, then redirects.
                        // Returning here skips the error listener, so the subscriber gets neither
                        // onError nor onCompleted for this request.
                        clearCache("cache_user_profile");
                        PrefsStore.removePrefKey(context, "galaxy_gift_prefs", "server_token");
                        Utility.redirectToDuplicateLogin(context);
                        return;
                }
            }
            super.deliverError(error);
        }

        @Override
        public Map<String, String> getHeaders() {
            // Returns a copy taken under the lock, so a concurrent addAuthorizationHeader cannot
            // change the map while Volley reads it.
            synchronized (headers) {
                return new HashMap<>(headers);
            }
        }
    }

    /**
     * Clears a SharedPreferences file by name. For "cache_user_profile" its entries are first
     * cleared through PrefsStore, then <dataDir>/shared_prefs/cache_user_profile.xml is deleted if
     * it exists. Returns the delete result, and false when there is no PackageManager, no file, or
     * the package lookup fails. cacheName must not be null, since equals is called on it.
     */
    public boolean clearCache(String cacheName) {
        AppLogger.debugGalaxyGift("Clear cache: " + cacheName);
        try {
            if (cacheName.equals("cache_user_profile")) {
                PrefsStore.clearPrefs(context, "cache_user_profile");
            }

            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return false;
            }
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String dataDir = packageInfo.applicationInfo.dataDir;
            final String sharePrefsFilePath = dataDir + "/shared_prefs/" + cacheName + ".xml";
            File sharePrefsFile = new File(sharePrefsFilePath);
            if (sharePrefsFile.exists()) {
                AppLogger.debug("data_module", "Delete [share pref file] = " + sharePrefsFilePath);
                return sharePrefsFile.delete();
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error("data_module", e.getMessage());
        }
        return false;
    }

    /**
     * Returns a raw Observable whose value is the Integer from the reply. The URL is built inside
     * create, so at subscribe time, and the builder adds nothing, leaving behaviorUrl unchanged.
     */
    public Observable putTrackingGalaxyServices(final String service) {
        return Observable.create(subscriber -> {
            Uri uri = Uri.parse(behaviorUrl);
            Uri.Builder builder = uri.buildUpon();
            String url = builder.build().toString();
            AppLogger.debug("DEBUG_data_module_service", "putTrackingGalaxyServices.Url= " + url);
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("DEBUG_data_module_service", "putTrackingGalaxyServices: " + response.toString());
                Type type = new IntegerResponseType(this).getType();
                ApiResponse<Integer> apiResponse = gson.fromJson(response.toString(), type);
                // Both a null parse result and a nonzero code end as onError; the null case uses
                // the message "Server error".
                if (apiResponse != null && apiResponse.getResultCode() == 0) {
                    subscriber.onNext(apiResponse.getValue());
                } else {
                    AppLogger.debug("DEBUG_data_module_service", "putTrackingGalaxyServices.onResponse response = " + apiResponse);
                    if (apiResponse != null) {
                        subscriber.onError(new Exception(apiResponse.getMessage()));
                    } else {
                        subscriber.onError(new Exception("Server error"));
                    }
                }
                subscriber.onCompleted();
            };

            Response.ErrorListener errorListener = error -> {
                AppLogger.error("DEBUG_data_module_service", "putTrackingGalaxyServices: Connect server error: msg = " + error.getMessage());
                subscriber.onError(error);
                subscriber.onCompleted();
            };
            PutTrackingRequest request = new PutTrackingRequest(this, Request.Method.POST, url, null, listener, errorListener, service);
            // Waits 20 seconds per attempt and keeps Volley's default retry count and backoff,
            // unlike the image upload, which never retries.
            request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(20),
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }
}
