/*
 * Wraps three Volley calls to the customer search endpoints as RxJava 1 Observables: two GETs that
 * fetch keyword data and one POST that sends keys to delete. Each Observable builds and queues a
 * new request only when subscribed, so every subscription sends its own request. All requests read
 * the repository's single header map, which is refreshed from the stored server token at the
 * moment the headers are requested. The two GETs emit the parsed value only for result code 0 with
 * a non-null value, and report onError otherwise. The delete call emits the value for code 0 and
 * otherwise reports the server message.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.event.model.SearchKeywords;
import com.lanlatix.quatanggalaxy.event.model.SearchSuggestions;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class SearchKeyRepository {
    private Gson gson;
    private Context context;

    /**
     * These URLs are fixed at class load from AppConfig.BASE_URL; the delete URL ends in a slash,
     * and the keys travel in the body, not the path.
     */
    private static final String searchTextUrl = AppConfig.BASE_URL
            + "customer/seach-text-by-customer";
    private static final String deleteTextUrl = AppConfig.BASE_URL
            + "customer/delete-text-search/";
    private static final String mostKeysUrl = AppConfig.BASE_URL
            + "customer/most-keys-search";
    /**
     * Shared by reference with every request this repository builds; updateAuthHeader mutates it
     * in place, so a token change affects any request that reads its headers afterwards.
     */
    Map<String, String> headers;

    public SearchKeyRepository(Context context) {
        this.context = context;
        gson = new Gson();
        headers = new HashMap<>();
    }

    /**
     * Called from each request's getHeaders, so the token is read from preferences at send time
     * rather than when the Observable is created. An empty or missing token removes the
     * Authorization entry, so a token set earlier is not sent.
     */
    final void updateAuthHeader() {
        String serverToken = PrefsStore.getStringPref(context, "galaxy_gift_prefs",
                "server_token");
        if (TextUtils.isEmpty(serverToken)) {
            AppLogger.debug("data_module", "Server token is null");
            headers.remove("Authorization");
        } else {
            AppLogger.debug("data_module", "accessToken is set");
            headers.put("Authorization", serverToken);
        }
    }

    /**
     * Each subscription builds and queues a new GET to mostKeysUrl. Nothing is sent until
     * something subscribes, and no code here cancels the request on unsubscribe.
     */
    public Observable<SearchKeywords> getMostKeysSearch() {
        return Observable.create(new Observable.OnSubscribe<SearchKeywords>() {
            @Override
            public void call(Subscriber<? super SearchKeywords> subscriber) {
                final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppLogger.error("data_module",
                                    "getMostKeysSearch: jsonObject = " + response.toString());
                            // The type from ResultListTypeToken is handed to Gson, and the result
                            // is read as ApiResponse<SearchKeywords>.
                            Type type = new ResultListTypeToken(SearchKeyRepository.this).getType();
                            ApiResponse<SearchKeywords> result = gson.fromJson(response.toString(),
                                    type);
                            // Result code 0 is the only success path; any other code becomes an
                            // onError whose message carries the code, for example code 2 gives
                            // "result fail : 2".
                            if (result.getResultCode() == 0) {
                                SearchKeywords value = result.getValue();
                                // A success code with no value is still treated as an error for
                                // subscribers.
                                if (value != null) {
                                    subscriber.onNext(value);
                                } else {
                                    AppLogger.error("data_module",
                                            "getMostKeysSearch: Value response is empty");
                                    Throwable t = new Throwable("Value response is empty");
                                    subscriber.onError(t);
                                }
                            } else {
                                AppLogger.error("data_module",
                                        "getMostKeysSearch: result fail = " + result.getResultCode());
                                Throwable t = new Throwable("result fail : " + result.getResultCode());
                                subscriber.onError(t);
                            }
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            // Parse failures, for example a body Gson cannot map, end up here as
                            // onError instead of propagating out of the listener.
                            AppLogger.error("data_module",
                                    "getMostKeysSearch: " + e.getMessage());
                            subscriber.onError(e);
                            subscriber.onCompleted();
                        }
                    }
                };

                final Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AppLogger.error("data_module",
                                "getMostKeysSearch: volleyError = " + String.valueOf(volleyError));
                        Throwable t = volleyError;
                        // When the server sent a body with the error, those bytes decoded as text
                        // become the Throwable's message; for example, a 401 with body
                        // {"message":"x"} yields that JSON string. With no body, as on a timeout,
                        // the VolleyError itself is passed on.
                        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                            t = new Throwable(new String(volleyError.networkResponse.data));
                        }
                        subscriber.onError(t);
                        subscriber.onCompleted();
                    }
                };

                final Request<JSONObject> request = new MostKeysSearchRequest(SearchKeyRepository.this,
                        context,
                        Request.Method.GET,
                        mostKeysUrl,
                        null,
                        listener,
                        errorListener);
                // Volley's DefaultRetryPolicy with a 20000 ms timeout, zero retries and backoff
                // multiplier 1.0, so a single attempt waits up to 20 seconds before the error
                // listener fires.
                request.setRetryPolicy(new DefaultRetryPolicy(20000,
                        0,
                        1.0F));
                ServerConnector.getInstance().addToRequestQueue(request);
            }
        });
    }

    /**
     * Returns a raw Observable that emits the server's list value. The keys list is held by
     * reference and serialized only when Volley asks for the body, so it must still hold at least
     * one key at send time.
     */
    public Observable removeSearchKeyHistory(ArrayList<String> keys) {
        return Observable.create(new Observable.OnSubscribe<Object>() {

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                AppLogger.debug("data_module", "removeSearchKeyHistory size: " + keys.size());
                Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                        AppLogger.debug("data_module", "removeSearchKeyHistory: response = " + response.toString());
                        if (response != null) {
                            Type type = new RemoveKeysTypeToken(SearchKeyRepository.this).getType();
                            ApiResponse<ArrayList<String>> apiResponse = gson.fromJson(response.toString(),
                                    type);
                            // A null parse result or a non-zero code both end in onError: a
                            // non-zero code carries the server's message, and a null result
                            // carries a generic "Server error". The value emitted on success is
                            // not null-checked.
                            if (apiResponse != null && apiResponse.getResultCode() == 0) {
                                subscriber.onNext(apiResponse.getValue());
                            } else {
                                AppLogger.error("data_module",
                                        "removeSearchKeyHistory value == 0" + apiResponse);
                                if (apiResponse != null) {
                                    subscriber.onError(new Throwable(apiResponse.getMessage()));
                                } else {
                                    subscriber.onError(new Exception("Server error"));
                                }
                            }
                            subscriber.onCompleted();
                        }
                    }
                };

                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError volleyError) {
                        AppLogger.error("data_module",
                                "removeSearchKeyHistory: volleyError = " + String.valueOf(volleyError));
                        // Unlike the GET calls, this passes the raw VolleyError on without
                        // extracting the response body.
                        subscriber.onError(volleyError);
                        subscriber.onCompleted();
                    }
                };
                // POST to deleteTextUrl with a null JSON object; the body comes from
                // RemoveSearchKeyRequest.getBody as a JSON array of the keys.
                final Request<JSONObject> request = new RemoveSearchKeyRequest(SearchKeyRepository.this, context, Request.Method.POST, deleteTextUrl, null, listener,
                        errorListener, keys);
                request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
                ServerConnector.getInstance().addRequest(context, request);
            }
        });
    }

    /**
     * Same flow as getMostKeysSearch, but against searchTextUrl and parsed through
     * SearchHistoryTypeToken into ApiResponse<SearchSuggestions>; each subscription sends its own
     * GET.
     */
    public Observable<SearchSuggestions> getSearchKeyHistory() {
        return Observable.create(new Observable.OnSubscribe<SearchSuggestions>() {
            @Override
            public void call(Subscriber<? super SearchSuggestions> subscriber) {
                final Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            AppLogger.error("data_module",
                                    "getSearchKeyHistory: jsonObject = " + response.toString());
                            Type type = new SearchHistoryTypeToken(SearchKeyRepository.this).getType();
                            ApiResponse<SearchSuggestions> result = gson.fromJson(response.toString(),
                                    type);
                            // Emits only for code 0 with a non-null value. A null value gives
                            // onError "Value response is null", and any other code gives "result
                            // fail : <code>".
                            if (result.getResultCode() == 0) {
                                SearchSuggestions searchHistory = result.getValue();
                                if (searchHistory != null) {
                                    subscriber.onNext(searchHistory);
                                } else {
                                    AppLogger.error("data_module",
                                            "getSearchKeyHistory: Value response is null");
                                    Throwable t = new Throwable("Value response is null");
                                    subscriber.onError(t);
                                }
                            } else {
                                AppLogger.error("data_module",
                                        "getSearchKeyHistory: result fail = " + result.getResultCode());
                                Throwable t = new Throwable("result fail : " + result.getResultCode());
                                subscriber.onError(t);
                            }
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            AppLogger.error("data_module",
                                    "getSearchKeyHistory: " + e.getMessage());
                            subscriber.onError(e);
                            subscriber.onCompleted();
                        }
                    }
                };

                final Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        AppLogger.error("data_module",
                                "getSearchKeyHistory: volleyError = " + String.valueOf(volleyError));
                        Throwable t = volleyError;
                        // Uses the server's error body as the message when there is one, as
                        // getMostKeysSearch does.
                        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                            t = new Throwable(new String(volleyError.networkResponse.data));
                        }
                        subscriber.onError(t);
                        subscriber.onCompleted();
                    }
                };

                final Request<JSONObject> request = new SearchKeyHistoryRequest(SearchKeyRepository.this,
                        context,
                        Request.Method.GET,
                        searchTextUrl,
                        null,
                        listener,
                        errorListener);
                // One attempt with a 20-second timeout, the same policy as the other requests
                // here.
                request.setRetryPolicy(new DefaultRetryPolicy(20000,
                        0,
                        1.0F));
                ServerConnector.getInstance().addToRequestQueue(request);
            }
        });
    }
}
