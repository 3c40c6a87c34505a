/*
 * Exposes the app's backend calls as RxJava 1 Observables backed by Volley requests. Each method's
 * OnSubscribe runs on every subscription: it builds a URL from AppConfig.BASE_URL, creates a
 * request class with listener lambdas, sets a DefaultRetryPolicy and enqueues the request through
 * ServerConnector. The listeners parse the JSON reply with Gson, usually into an ApiResponse where
 * resultCode 0 means success, and pass the value or an error to the subscriber. The headers map is
 * the shared state: DeviceInfoRequest and ForceApkVersionRequest call updateAuthorization, which
 * syncs the Authorization entry with the stored token, and then copy the map.
 */
package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.model2.ConfigEntry;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;
import com.lanlatix.quatanggalaxy.remote.contract.ClientContract;

import rx.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerDataSource implements ClientContract {

    /**
     * Used only by getForceApkVersion; the other parsers create their own Gson.
     */
    private Gson gson;
    /**
     * Package-private so the request classes in this package can read it; the only key this class
     * writes is Authorization, which updateAuthorization adds or removes.
     */
    Map<String, String> headers;
    Context context;

    private ServerConnector requestManager;

    public ServerDataSource(Context context) {
        this.context = context;

        gson = new Gson();
        headers = new HashMap<>();
        // getTermOfUse, getGuideMeList, verifyAndroidId and registerAndroidId enqueue through this
        // reference; the other methods call ServerConnector.getInstance() each time.
        requestManager = ServerConnector.getInstance();
    }

    /**
     * Reads the token on every call, so a token that is saved or cleared in preferences takes
     * effect on the next request without rebuilding this object.
     */
    final void updateAuthorization() {
        String token = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        // isEmpty treats both null and "" as no token; removing the key then keeps a token from an
        // earlier call from still being sent.
        if (TextUtils.isEmpty(token)) {
            AppLogger.debug("data_module", "Server token is null");
            headers.remove("Authorization");
        } else {
            AppLogger.debug("data_module", "accessToken is set");
            headers.put("Authorization", token);
        }
    }

    /**
     * Fetches a config object from device-info/force-apk-info; the request is sent only once the
     * Observable is subscribed, and again for each new subscription.
     */
    public Observable getForceApkVersion() {
        return Observable.create((Observable.OnSubscribe<Object>) emitter -> {
            Response.Listener listener = (Response.Listener<JSONObject>) response -> {
                try {
                    AppLogger.error("data_module", "getForceApkVersion: jsonObject = " + response.toString());

                    // Gson needs the full generic type to build ApiResponse<AppConfig>; if parsing
                    // yields null, getResultCode throws NullPointerException, which the catch
                    // below turns into onError, as it does for malformed JSON.
                    Type type = new ShopResponseType(this).getType();
                    ApiResponse<com.lanlatix.quatanggalaxy.event.model.AppConfig> responseApi = gson.fromJson(response.toString(), type);
                    int resultCode = responseApi.getResultCode();
                    // Any non-zero code, for example 1, becomes an error whose message is "result
                    // fail : 1".
                    if (resultCode == 0) {
                        com.lanlatix.quatanggalaxy.event.model.AppConfig config = responseApi.getValue();
                        if (config != null) {
                            ArrayList loadAds = config.getAdsSettings();
                            AppLogger.error("data_module", "getForceApkVersion: loadAds setting: " + loadAds);

                            // A null or empty list leaves the stored ad setting untouched; a
                            // non-empty list replaces it with its JSON array text, so two entries
                            // become a two-element array.
                            if (loadAds != null && loadAds.size() > 0) {
                                Gson emgGson = new Gson();
                                PrefsStore.putStringPref(context, "galaxy_gift_prefs", "KEY_AD_SETTING_MODE", emgGson.toJson(loadAds));
                            }

                            // The config is emitted after the ad setting is stored, so a
                            // subscriber that reads that preference sees the new value.
                            emitter.onNext(config);
                        } else {
                            AppLogger.error("data_module", "getForceApkVersion: Value response is null");
                            emitter.onError(new Throwable("Value response is null"));
                        }
                    } else {
                        AppLogger.error("data_module", "getForceApkVersion: result fail = " + resultCode);
                        emitter.onError(new Throwable("result fail : " + resultCode));
                    }
                    emitter.onCompleted();
                } catch (Exception e) {
                    AppLogger.error("data_module", "getForceApkVersion: " + e.getMessage());
                    emitter.onError(e);
                    emitter.onCompleted();
                }
            };

            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("data_module", "getForceApkVersion: volleyError = " + volleyError);
                NetworkResponse networkResponse = volleyError.networkResponse;
                byte[] data = networkResponse != null ? networkResponse.data : null;
                Throwable error;
                // When the server replied with a body, the error message is that body decoded as
                // text, so subscribers see the server's explanation; failures without a
                // networkResponse, such as timeouts, pass the VolleyError itself.
                if (data != null) {
                    error = new Throwable(new String(data));
                } else
                    error = volleyError;

                emitter.onError(error);
                emitter.onCompleted();
            };

            Request<JSONObject> request = new ForceApkVersionRequest(this, context, Request.Method.GET, AppConfig.BASE_URL + "device-info/force-apk-info", null, listener, errorListener);
            // 20 s timeout and zero retries, so a single failed attempt goes straight to
            // errorListener.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Loads one common-setting entry by code and emits it as a ConfigEntry.
     */
    public Observable<ConfigEntry> getTermOfUse(String code) {
        return Observable.create((Observable.OnSubscribe<ConfigEntry>) emitter -> {
            // For code "abc" the URL becomes BASE_URL + "common-setting/abc?version=0";
            // appendQueryParameter encodes the query value.
            Uri builtUri = Uri
                    .parse(AppConfig.BASE_URL + "common-setting/" + code)
                    .buildUpon()
                    .appendQueryParameter("version", "0")
                    .build();

            String requestUrl = builtUri.toString();
            AppLogger.debug("USER_DATA", "getTermOfUse Url= " + requestUrl);

            Request<JSONObject> request = new DefaultHeaderRequest(this, context, Request.Method.GET, requestUrl, null,
                    (Response.Listener<JSONObject>) response -> {
                        AppLogger.debug("USER_DATA", "getTermOfUse onResponse jsonObject= " + response);

                        // Emits only for a non-null response; the reply is parsed straight into
                        // ConfigEntry with no resultCode check.
                        if (response != null) {
                            Type type = new DetailResponseType(this).getType();
                            ConfigEntry responseApi = new Gson().fromJson(response.toString(), type);

                            emitter.onNext(responseApi);
                            emitter.onCompleted();
                        }
                    },
                    (Response.ErrorListener) volleyError -> {
                        AppLogger.error("USER_DATA", "getTermOfUse onErrorResponse");
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    });

            // One retry: with Volley's default backoff multiplier, the timeout for the second
            // attempt grows from 20 s to 40 s.
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestManager.addRequest(context, request);
        });
    }

    public Observable putDeviceInfo(String aId, String appVersion, String token, double longitude, double latitude) {
        // The URL is fixed when putDeviceInfo is called, not when the Observable is subscribed.
        String url = AppConfig.BASE_URL + "device-info/" + aId;
        return Observable.create((Observable.OnSubscribe<Object>) emitter -> {
            // A successful response emits "SUCCESS" and completes; a Volley error is passed to
            // onError.
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("data_module", "putDeviceInfo: " + response.toString());
                // The reply body is only logged; subscribers receive the constant "SUCCESS"
                // whatever the server returned.
                emitter.onNext("SUCCESS");
                emitter.onCompleted();
            };

            Response.ErrorListener errorResponse = volleyError -> {
                AppLogger.error("data_module", "putDeviceInfo: volleyError = " + volleyError);
                emitter.onError(volleyError);
            };

            // DeviceInfoRequest writes its own body from these arguments (aId under "imei",
            // appVersion under "apkVersion", token under "fcmToken"), so the null jsonRequest is
            // not what gets sent.
            Request<JSONObject> request = new DeviceInfoRequest(this, context, Request.Method.PUT, url, null, listener, errorResponse, aId, appVersion, token, longitude, latitude);
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Sends device details with POST to device-info; unlike putDeviceInfo, it also passes
     * enableNotification to its request class.
     */
    public Observable postDeviceInfo(String aId, String appVersion, String token, double longitude, double latitude, boolean enableNotification) {
        return Observable.create((Observable.OnSubscribe<Object>) emitter -> {
            String url = AppConfig.BASE_URL + "device-info";
            Response.Listener<JSONObject> listener = response -> {
                AppLogger.debug("data_module", "postDeviceInfo: " + response.toString());
                emitter.onNext("SUCCESS");
                emitter.onCompleted();
            };

            Response.ErrorListener errorResponse = volleyError -> {
                AppLogger.error("data_module", "postDeviceInfo: volleyError = " + volleyError);
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            // enableNotification comes before longitude and latitude here, which is a different
            // order from this method's own parameters.
            Request<JSONObject> request = new PostDeviceInfoRequest(this, context, Request.Method.POST, url, null, listener, errorResponse, aId, appVersion, token, enableNotification, longitude, latitude);
            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    /**
     * Fetches the guide list as a PagedResponse<GuideInfo>, parsed directly from the reply with no
     * resultCode check.
     */
    public Observable<PagedResponse<GuideInfo>> getGuideMeList() {
        return Observable.create((Observable.OnSubscribe<PagedResponse<GuideInfo>>) emitter -> {
            String url = AppConfig.BASE_URL + "common-setting/guide/";
            // buildUpon().build() with no changes gives back the same URL, trailing slash
            // included.
            Uri builtUri = Uri.parse(url).buildUpon().build();

            String requestUrl = builtUri.toString();
            AppLogger.debug("USER_DATA", "getGuideMeList Url= " + requestUrl);

            Request<JSONObject> request = new HeaderOnlyRequest(this, context, Request.Method.GET, requestUrl, null,
                    (Response.Listener<JSONObject>) response -> {
                        AppLogger.debug("USER_DATA", "getGuideMeList onResponse jsonObject= " + response);

                        if (response != null) {
                            Type type = new ListResponseType(this).getType();
                            PagedResponse<GuideInfo> responseApi = new Gson().fromJson(response.toString(), type);

                            emitter.onNext(responseApi);
                            emitter.onCompleted();
                        }
                    },
                    (Response.ErrorListener) volleyError -> {
                        AppLogger.error("USER_DATA", "getGuideMeList onErrorResponse");
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    });

            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestManager.addRequest(context, request);
        });
    }

    /**
     * Posts feature to the behavior endpoint through TrackingRequest and emits the Integer found
     * in an ApiResponse whose resultCode is 0.
     */
    public Observable putTrackingGalaxyServices(String feature) {
        return Observable.create((Observable.OnSubscribe<Object>) emitter -> {
            Uri builtUri = Uri
                    .parse(AppConfig.BASE_URL + "behavior")
                    .buildUpon()
                    .build();

            String requestUrl = builtUri.toString();
            AppLogger.debug("data_module", "putTrackingGalaxyServices.Url= " + requestUrl);

            Request<JSONObject> request = new TrackingRequest(this, context, Request.Method.POST, requestUrl, null,
                    (Response.Listener<JSONObject>) response -> {
                        AppLogger.debug("data_module", "putTrackingGalaxyServices: " + response.toString());
                        Type type = new IntegerResponseType(this).getType();
                        ApiResponse<Integer> responseApi = new Gson().fromJson(response.toString(), type);

                        // Any other outcome becomes an error carrying the server's message, or
                        // "Server error" when Gson produced no object.
                        if (responseApi != null && responseApi.getResultCode() == 0)
                            emitter.onNext(responseApi.getValue());
                        else {
                            AppLogger.debug("data_module", "putTrackingGalaxyServices.onResponse response = " + responseApi);

                            if (responseApi != null) {
                                emitter.onError(new Exception(responseApi.getMessage()));
                            } else {
                                emitter.onError(new Exception("Server error"));
                            }
                        }

                        emitter.onCompleted();
                    },
                    (Response.ErrorListener) volleyError -> {
                        AppLogger.error("data_module", "putTrackingGalaxyServices: Connect server error: msg = " + volleyError.getMessage());
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    },
                    feature);

            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Enqueued through ServerConnector.getInstance() rather than requestManager, using the
            // same addRequest(context, ...) call.
            ServerConnector.getInstance().addRequest(context, request);
        });
    }

    /**
     * Sends a GET to register-imei/ followed by Utility.getAndroidId(), read at subscription time,
     * and emits the DeviceInfo returned for this device.
     */
    public Observable<DeviceInfo> verifyAndroidId() {
        return Observable.create((Observable.OnSubscribe<DeviceInfo>) emitter -> {
            String url = AppConfig.BASE_URL + "register-imei/" + Utility.getAndroidId();
            Uri builtUri = Uri
                    .parse(url)
                    .buildUpon()
                    .build();

            String requestUrl = builtUri.toString();
            AppLogger.debug("USER_DATA", "verifyAndroidId.Url= " + requestUrl);

            Request<JSONObject> request = new VerifyAndroidIdRequest(this, context, Request.Method.GET, requestUrl, null,
                    (Response.Listener<JSONObject>) response -> {
                        AppLogger.debug("USER_DATA", "verifyAndroidId.onResponse jsonObject = " + response);

                        if (response != null) {
                            Type type = new KeywordListResponseType(this).getType();
                            ApiResponse<DeviceInfo> apiResponse = new Gson().fromJson(response.toString(), type);

                            // Success needs both a parsed response and resultCode 0; every other
                            // reply becomes the same fixed error message, so the server's own
                            // message is not passed on.
                            if (apiResponse != null && apiResponse.getResultCode() == 0) {
                                emitter.onNext(apiResponse.getValue());
                            } else {
                                emitter.onError(new Exception("verifyAndroidId: Cannot check IMEI from server"));
                            }

                            emitter.onCompleted();
                        }
                    },
                    (Response.ErrorListener) volleyError -> {
                        AppLogger.error("USER_DATA", "verifyAndroidId.onErrorResponse: volleyError = " + volleyError.getMessage());
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    });

            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestManager.addRequest(context, request);
        });
    }

    /**
     * Registers aId with a POST to register-imei/register, handing aId to RegisterAndroidIdRequest
     * as its last argument; resultCode 0 emits 0, any other code emits an error.
     */
    public Observable<Integer> registerAndroidId(String aId) {
        return Observable.create((Observable.OnSubscribe<Integer>) emitter -> {
            String url = AppConfig.BASE_URL + "register-imei/register";
            Uri builtUri = Uri
                    .parse(url)
                    .buildUpon()
                    .build();

            String requestUrl = builtUri.toString();
            AppLogger.debug("data_module", "registerAndroidId.Url= " + requestUrl);

            Request<JSONObject> request = new RegisterAndroidIdRequest(this, context, Request.Method.POST, requestUrl, null,
                    (Response.Listener<JSONObject>) response -> {
                        AppLogger.debug("data_module", "registerAndroidId jsonObject = : " + response.toString());
                        Type type = new StringResponseType(this).getType();
                        ApiResponse<String> apiResponse = new Gson().fromJson(response.toString(), type);

                        if (apiResponse.getResultCode() == 0) {
                            AppLogger.debug("data_module", "registerAndroidId: success");
                            ApiResponse<String> value = new Gson().fromJson(response.toString(), type);

                            // Emits the constant 0 rather than any value taken from the reply.
                            emitter.onNext(0);
                        } else {
                            AppLogger.debug("data_module", "registerAndroidId: resultCode = " + apiResponse.getResultCode());
                            // The error carries no message, so subscribers learn only that it
                            // failed; the result code appears only in the log above.
                            emitter.onError(new Throwable());
                        }
                        emitter.onCompleted();
                    },
                    (Response.ErrorListener) volleyError -> {
                        AppLogger.error("data_module", "registerAndroidId: Connect server error: msg = " + volleyError.getMessage());
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    },
                    aId);

            request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestManager.addRequest(context, request);
        });
    }
}
