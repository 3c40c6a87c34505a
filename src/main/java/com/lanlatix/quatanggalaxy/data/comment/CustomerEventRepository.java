/*
 * Sends like, rate, favourite and share actions and loads a customer's information for one event,
 * using Volley requests wrapped in RxJava 1 Observables. Each public method builds its request
 * inside Observable.create, so nothing is sent until a subscription starts, and each new
 * subscription sends a new request. The listeners parse the JSON with Gson into ApiResponse, treat
 * resultCode 0 as success and emit the value; other codes and parse failures go to onError. The
 * shown request classes call refreshAuthHeader and read the headers map when Volley asks for
 * headers, so the Authorization value is the token stored at that moment.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.model.RatingInfo;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import rx.Observable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomerEventRepository {

    private static final String LIKE_URL = AppConfig.BASE_URL + "like";

    private static final String RATE_URL = AppConfig.BASE_URL + "rate";

    private static final String FAVOURITE_URL = AppConfig.BASE_URL + "favorite";

    /**
     * loadUserDealBehaviour appends customer and event to this as two path segments, giving
     * .../customerevent/information/<customer>/<event>.
     */
    private static final String INFO_URL = AppConfig.BASE_URL + "customerevent/information/";

    private static final String SHARE_URL = AppConfig.BASE_URL + "customer-share";

    /**
     * Used to read preferences and the device IMEI, and passed into every request this class
     * builds.
     */
    Context context;

    /**
     * One instance serves all the listeners here; putShareInfo also creates a second, local one.
     */
    private Gson gson;

    /**
     * A mutable map shared by every request this repository builds; refreshAuthHeader rewrites its
     * Authorization entry in place, and the request classes hand it, or a copy, to Volley.
     */
    Map<String, String> headers;

    /**
     * headers starts empty, so there is no Authorization entry until refreshAuthHeader first runs.
     */
    public CustomerEventRepository(Context context) {
        this.context = context;
        gson = new Gson();
        headers = new HashMap<>();
    }

    /**
     * Package-private so the request classes in this package can call it just before they return
     * headers; the token is read from the "galaxy_gift_prefs" file under "server_token" and stored
     * exactly as saved.
     */
    final void refreshAuthHeader() {
        String token = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        // TextUtils.isEmpty treats null and "" the same way, and the removal stops a token stored
        // by an earlier call from being sent again.
        if (TextUtils.isEmpty(token)) {
            AppLogger.debug("data_module", "Server token is null");
            headers.remove("Authorization");
        } else {
            AppLogger.debug("data_module", "accessToken is set");
            headers.put("Authorization", token);
        }
    }

    public Observable<RatingInfo> loadUserDealBehaviour(String customer, String event) {
        // appendPath encodes each argument as a single segment, so a slash inside customer is
        // percent-encoded and adds no extra path level.
        Uri.Builder uriBuilder = Uri.parse(INFO_URL).buildUpon();
        uriBuilder
                .appendPath(customer)
                .appendPath(event);
        String url = uriBuilder.build().toString();
        AppLogger.debug("data_module", "loadUserDealBehaviour: url = " + url);

        return Observable.create(emitter -> {
            Response.Listener<JSONObject> listener = (JSONObject response) -> {
                AppLogger.debug("data_module", "loadUserDealBehaviour: " + response.toString());
                try {
                    Type responseType = new CouponListTypeToken(CustomerEventRepository.this).getType();
                    ApiResponse<RatingInfo> userBehaviourResponse = gson.fromJson(response.toString(), responseType);
                    // Any non-zero resultCode becomes onError carrying the server's message.
                    if (userBehaviourResponse.getResultCode() == 0) {
                        RatingInfo userBehaviourInfo = userBehaviourResponse.getValue();
                        // A success response without a value ends in onError, not in a null
                        // emission.
                        if (userBehaviourInfo != null) {
                            emitter.onNext(userBehaviourInfo);
                        } else {
                            AppLogger.error("data_module", "loadUserDealBehaviour: Value response is null");
                            emitter.onError(new Throwable("Value response is null"));
                        }
                    } else {
                        AppLogger.error("data_module", "loadUserDealBehaviour: " + userBehaviourResponse.getMessage());
                        emitter.onError(new Throwable(userBehaviourResponse.getMessage()));
                    }
                    // onCompleted() follows onNext()/onError() on every path, whether it succeeds or fails.
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "loadUserDealBehaviour: " + e.getMessage());
                    // Gson syntax errors and other exceptions thrown while parsing end up here.
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            Response.ErrorListener errorListener = error -> {
                AppLogger.error("data_module", "loadUserDealBehaviour: Connect server error: msg = " + error.getMessage());
                Throwable throwable = error;
                NetworkResponse response = error.networkResponse;

                // When error.networkResponse and its data are both non-null, those bytes become the
                // message of a new Throwable. That Throwable replaces the original error.
                if (response != null && response.data != null) {
                    throwable = new Throwable(new String(response.data));
                }
                emitter.onError(throwable);
                emitter.onCompleted();
            };

            // A GET with a null jsonRequest, so the information is carried only by the URL path.
            Request<JSONObject> request = new ApiTokenRequest(CustomerEventRepository.this, context, Request.Method.GET, url, null, listener, errorListener);
            // Volley's DefaultRetryPolicy with a 20000 ms timeout and 0 retries: one timeout fails
            // the call and the request is not resent.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));

            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * The parameters come in as (event, customer), but PushRateRequest takes them as (customer,
     * event), so keep that order when changing either side.
     */
    public Observable<Double> pushRate(String event, String customer, int rateValue) {
        return Observable.create(emitter -> {
            Response.Listener<JSONObject> listener = (JSONObject response) -> {
                AppLogger.debug("data_module", "push rate: " + response.toString());
                try {
                    // The type from DoubleTypeToken lets Gson fill ApiResponse<Double>.
                    Type responseType = new DoubleTypeToken(CustomerEventRepository.this).getType();
                    ApiResponse<Double> pushDealRateResult = gson.fromJson(response.toString(), responseType);
                    if (pushDealRateResult.getResultCode() == 0) {
                        // If the value is null, unboxing it to double throws NullPointerException,
                        // and the catch below passes that to emitter.onError.
                        double rate = pushDealRateResult.getValue();
                        AppLogger.debug("data_module", "push rate: " + rate);
                        emitter.onNext(rate);
                    } else {
                        AppLogger.error("data_module", "push rate " + pushDealRateResult.getMessage());
                        emitter.onError(new Throwable(pushDealRateResult.getMessage()));
                    }

                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "push rate: " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            // Maps errors the same way as loadUserDealBehaviour: a response body, when present,
            // becomes the Throwable message.
            Response.ErrorListener errorListener = error -> {
                AppLogger.error("data_module", "push rate: Connect server error: msg = " + error.getMessage());
                Throwable throwable = error;
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    throwable = new Throwable(new String(response.data));
                }

                emitter.onError(throwable);
                emitter.onCompleted();
            };

            // Inside a lambda, this is the enclosing CustomerEventRepository, the same object the
            // listeners name as CustomerEventRepository.this.
            Request<JSONObject> request = new PushRateRequest(this, context, Request.Method.POST, RATE_URL, null, listener, errorListener, customer, event, rateValue);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * On success it emits a single true.
     */
    public Observable<Boolean> pushFavourite(String event, String customer, boolean isFavourite) {
        return Observable.create(emitter -> {
            Response.Listener<JSONObject> listener = (JSONObject response) -> {
                AppLogger.debug("data_module", "push favourite: " + response.toString());
                try {
                    Type responseType = new RateTypeToken(CustomerEventRepository.this).getType();
                    ApiResponse<Boolean> putFavouriteResponse = gson.fromJson(response.toString(), responseType);
                    if (putFavouriteResponse.getResultCode() == 0) {
                        // Emits the constant true, not the parsed Boolean, so a successful call
                        // with isFavourite false also emits true.
                        emitter.onNext(true);
                    } else {
                        AppLogger.error("data_module", "push favourite: " + putFavouriteResponse.getMessage());
                        emitter.onError(new Throwable(putFavouriteResponse.getMessage()));
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "push favourite: " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };
            // Unlike the other methods, the VolleyError is passed on unchanged, so any response
            // body is not turned into the error message.
            Response.ErrorListener errorListener = error -> {
                AppLogger.error("data_module", "push favourite: Connect server error: msg = " + error.getMessage());
                AppLogger.error("data_module", "getDeals: volleyError = " + error);
                emitter.onError(error);
                emitter.onCompleted();
            };

            // The arguments go in as isFavourite, customer, event, which differs from this
            // method's own parameter order.
            Request<JSONObject> request = new PushFavouriteRequest(this, context, Request.Method.POST, FAVOURITE_URL, null, listener, errorListener, isFavourite, customer, event);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Returns a raw Observable that emits the Integer value from a successful response.
     */
    public Observable putShareInfo(String eventId, String socialNetwork) {
        return Observable.create(emitter -> {
            // Nothing is appended, so the url is SHARE_URL as re-serialised by Uri; it is built
            // again on each subscription.
            Uri.Builder uriBuilder = Uri.parse(SHARE_URL).buildUpon();
            String url = uriBuilder.build().toString();
            AppLogger.debug("data_module", "putShareInfo.Url= " + url);

            Response.Listener<JSONObject> listener = (JSONObject response) -> {
                AppLogger.debug("data_module", "putShareInfo: " + response.toString());
                // There is no try/catch in this listener, so a parse exception is thrown out of
                // the listener and does not reach emitter.onError.
                Type responseType = new IntegerTypeToken2(this).getType();
                ApiResponse<Integer> result = gson.fromJson(response.toString(), responseType);
                if (result.getResultCode() == 0) {
                    AppLogger.debug("data_module", "putShareInfo: success");
                    Gson gson = new Gson();
                    // The same text is parsed a second time with a local Gson that shadows the
                    // field; the emitted Integer comes from this second parse and can be null.
                    ApiResponse<Integer> resultResponse = gson.fromJson(response.toString(), responseType);
                    emitter.onNext(resultResponse.getValue());

                } else {
                    AppLogger.debug("data_module", "putShareInfo: resultCode = " + result.getResultCode());
                    // The Throwable has no message; the result code is only logged.
                    emitter.onError(new Throwable());
                }
                emitter.onCompleted();
            };

            Response.ErrorListener errorListener = error -> {
                Throwable throwable = error;
                AppLogger.error("data_module", "putShareInfo: Connect server error: msg = " + error.getMessage());
                emitter.onError(throwable);
                emitter.onCompleted();
            };

            Request<JSONObject> request = new PutShareInfoRequest(this, context, Request.Method.POST, url, null, listener, errorListener, eventId, socialNetwork);
            // One retry with backoff 1.0: the first attempt times out after 20000 ms, and the
            // single resend gets 20000 + 20000 × 1.0 = 40000 ms, so the POST can reach the server
            // twice.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            // Queued through ServerConnector.addRequest with the context, not addToRequestQueue as
            // the other methods are.
            ServerConnector.getInstance().addRequest(context, request);
        });
    }

    public Observable<Integer> pushLike(String event, String customer, boolean isDealLiked) {
        // The cast to OnSubscribe<Integer> types the emitter so onNext takes the unboxed int.
        return Observable.create((Observable.OnSubscribe<Integer>) emitter -> {
            Response.Listener<JSONObject> listener = (JSONObject response) -> {
                AppLogger.debug("data_module", "push like: " + response.toString());
                try {
                    Type responseType = new IntegerTypeToken2(CustomerEventRepository.this).getType();
                    ApiResponse<Integer> pushDealRateResult = gson.fromJson(response.toString(), responseType);
                    if (pushDealRateResult.getResultCode() == 0) {
                        // If the value is null, unboxing it to int throws NullPointerException,
                        // and the catch below passes that to emitter.onError.
                        int likeNumber = pushDealRateResult.getValue();
                        AppLogger.debug("data_module", "pushLike: " + likeNumber);
                        emitter.onNext(likeNumber);
                    } else {
                        AppLogger.error("data_module", "pushLike " + pushDealRateResult.getMessage());
                        emitter.onError(new Throwable(pushDealRateResult.getMessage()));
                    }

                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "pushLike: " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            Response.ErrorListener errorListener = error -> {
                AppLogger.error("data_module", "pushLike: Connect server error: msg = " + error.getMessage());
                Throwable throwable = error;
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    throwable = new Throwable(new String(response.data));
                }

                emitter.onError(throwable);
                emitter.onCompleted();
            };

            // The arguments go in as isDealLiked, customer, event.
            Request<JSONObject> request = new PushLikeRequest(this, context, Request.Method.POST, LIKE_URL, null, listener, errorListener, isDealLiked, customer, event);
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }
}
