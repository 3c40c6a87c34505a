/*
 * Signs users in or registers them against the backend's REST API for four account types, fetches
 * the signed-in profile, checks an account, logs out and records an elite-mode flag. login and
 * register pick an authorize method by the profile's type string. That method POSTs to a token
 * endpoint and, on success, calls checkEliteMode and then getAuthorizationUser, which GETs
 * authorization/me and hands the profile to the RxJava subscriber. Requests are queued through
 * ServerConnector and answered later in Volley listeners. Shared state is the headers map and the
 * galaxy_gift_prefs keys server_token and IS_ELITE_MODE, and handleError turns HTTP failures into
 * the app's exception types.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.AppUtils;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.remote.dto.AuthToken;
import com.lanlatix.quatanggalaxy.data.remote.dto.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.model.session.AuthInfo;
import com.lanlatix.quatanggalaxy.network.error.DetailedMessageException;
import com.lanlatix.quatanggalaxy.network.error.EmptyException;
import com.lanlatix.quatanggalaxy.network.error.MessageException;
import com.lanlatix.quatanggalaxy.network.error.PlainException;
import com.lanlatix.quatanggalaxy.network.request.JsonRequest;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;
import com.lanlatix.quatanggalaxy.user.repository.cache.prefs.SharedPrefsUserCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import rx.Observable;
import rx.Subscriber;

import java.io.File;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implement User data source by Rest APIs
 */
public class UserRestApiDataSource {
    private static final String TAG = "USER_DATA";
    /**
     * Used for preference access, the package manager and request queueing by every method here.
     */
    Context context;
    /**
     * Shared by every request whose getHeaders() returns this map, so it is read when the request is built
     * and sent, not copied when queued. The Samsung flow adds the token, logout clears it.
     */
    private Map<String, String> headers;

    /**
     * Seeds the shared headers from the stored token, so requests built later carry Authorization
     * without a new sign-in. An empty or missing token is taken to mean nobody is signed in, and
     * the cached profile and device prefs are wiped so that stale data from an earlier session is
     * not shown.
     */
    public UserRestApiDataSource(Context context){
        this.context = context;
        headers = new HashMap<>();
        String serverToken = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        if (TextUtils.isEmpty(serverToken)) {
            AppLogger.debug(TAG, "UserLoginRestApiDataSource.init => Server token is null. User is not login");
            PrefsStore.clearPrefs(context, "cache_user_profile");
            PrefsStore.clearPrefs(context, "cache_user_devices");
            headers.clear();
        } else {
            AppLogger.debug(TAG, "Server token found");
            // The pref value is used as the whole header value; authorizeSamsungAccount stores it
            // as token type and access token joined by one space.
            headers.put("Authorization", serverToken);
        }
    }

    /**
     * Handle server error response.
     */
    private Exception handleError(VolleyError error){
        // Maps a Volley failure to the exception the subscriber receives. NoConnectionError is
        // tested first because it carries no response. Otherwise the HTTP status picks a
        // DetailedMessageException tag, a PlainException or a MessageException. A status not
        // listed, an error with no networkResponse, or a null error becomes a plain Exception that
        // wraps the error's text, e.g. "Exception: null" for a null error.
        AppLogger.error(TAG,"handleError="+error);
        if(error instanceof NoConnectionError){
            // A fresh NoConnectionError is returned, so the original error's message and cause are
            // not passed on.
            return new NoConnectionError();
        } else if (error != null && error.networkResponse != null) {
            AppLogger.error(TAG, "handleError message " + error.getMessage() + " handleError errorCode= " + error.networkResponse.statusCode);
            switch (error.networkResponse.statusCode) {
                // 400 and 403 give the same tag, so a caller cannot tell the two statuses apart
                // from the result.
                case 400:
                case 403:
                    return new DetailedMessageException("WRONG_INFO");
                case 402:
                    /**
                     * Account is not verified
                     */
                    return new DetailedMessageException("NOT_VERIFY");
                case 404:
                    return new PlainException();
                case 405:
                    /**
                     * Account does not exist on server
                     */

                    return new DetailedMessageException("NOT_EXISTS");
                // On 401 the profile cache is emptied through clearCache, both prefs and file, and
                // the stored token is removed. The next getUserInfo subscription then finds no
                // token and fails at once with MessageException without sending a request. The
                // in-memory headers map keeps its Authorization entry.
                case 401:
                    /**
                     * Clear cached profile and server token
                     */
                    clearCache("cache_user_profile");
                    PrefsStore.removePrefKey(context,"galaxy_gift_prefs","server_token");
                    return new MessageException();
                // Any other status, e.g. 500, falls through to the generic Exception below.
                default:
                    break;
            }

        }
        return new Exception("Exception: " + error);
    }

    /**
     * Asks the backend whether the user's device is in elite mode and keeps the answer only in the
     * IS_ELITE_MODE pref. It returns before any reply arrives, and failures are only logged. Once
     * the pref holds a value other than empty or "false" (compared ignoring case), e.g. "true", no
     * further request is sent. userProfile must not be null, because getAuthInfo is called on it.
     */
    public void checkEliteMode(UserProfile userProfile) {
        /*
        If cached value = false, send request to backend to verify user.
         */
        String cachedValue = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "IS_ELITE_MODE");
        AppLogger.debug(TAG, "UserRestApiDataSource.Check elite mode after login or register, cached value = " + cachedValue);
        if (TextUtils.isEmpty(cachedValue) || cachedValue.equalsIgnoreCase("false")) {
            Uri.Builder builder = Uri.parse(AppConfig.BASE_URL
                    + "customerdevice/checkelite").buildUpon();

            // With no AuthInfo both parameters go out empty, so the URL ends in "imei=&model=" and
            // the request is still sent.
            String imei = "";
            String model = "";
            AuthInfo authInfo = userProfile.getAuthInfo();
            if (authInfo != null) {
                // getAccessKey is sent as imei and getToken as model; the token flows below put
                // the same pair into their request bodies.
                imei = authInfo.getAccessKey();
                model = authInfo.getToken();
            }

            builder.appendQueryParameter("imei", imei);
            builder.appendQueryParameter("model", model);

            String url = builder.build().toString();

            // The request sends the shared headers map, so Authorization is present only if the
            // constructor or authorizeSamsungAccount filled it. The Google, Facebook and phone
            // flows call this method without adding their new token to the map.
            AppLogger.debug(TAG, "===checkEliteModeByUser with header.size " + headers.size());
            Request<JSONObject> request
                    = new SessionJsonRequest(context,
                    0,
                    url,
                    null,
                    // response listener
                    jsonObject -> {
                        AppLogger.debug(TAG,
                                "===checkEliteModeByUser.response: " + jsonObject);
                        try {
                            // The Type from AccountResultType tells Gson what to build for the
                            // value, and the cast to DeviceInfo below relies on it. A nonzero
                            // resultCode or a null parse leaves the pref as it was.
                            Type type = new AccountResultType(this).getType();

                            Gson gson = new Gson();

                            ApiResponse parse = gson.fromJson(jsonObject.toString(), type);
                            if (parse != null) {
                                if (parse.getResultCode() == 0) {
                                    DeviceInfo deviceInfo = (DeviceInfo) parse.getValue();
                                    // String.valueOf stores the mode as text; a value of true is
                                    // stored as "true", which makes the test above skip later
                                    // checks.
                                    PrefsStore.putStringPref(context, "galaxy_gift_prefs", "IS_ELITE_MODE", String.valueOf(deviceInfo.getEliteMode()));
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            // Only malformed JSON is caught here; the pref keeps its previous
                            // value.
                            e.printStackTrace();
                            AppLogger.error(TAG, "===checkEliteModeByUser.JsonSyntaxException");
                        }
                    },
                    // error listener
                    volleyError -> {
                        AppLogger.error(TAG,
                                "===checkEliteModeByUser.onErrorResponse "
                                        + volleyError);
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    return UserRestApiDataSource.this.headers;
                }

            };
            // Volley's DefaultRetryPolicy with a 20 s first timeout, one retry and backoff 1.0
            // adds timeout × 1.0 to the timeout before retrying, so the retry waits up to 40 s.
            // Every request in this class uses these same numbers.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    1,
                    1.0F));
            // Only queued; the method returns before any response.
            ServerConnector.getInstance().addRequest(context, request);
        }
    }

    /**
     * Deletes a shared-preferences file by name, found at the app data dir plus "/shared_prefs/"
     * plus the name plus ".xml", e.g. "cache_user_devices" gives
     * <dataDir>/shared_prefs/cache_user_devices.xml. It returns true only when the file existed
     * and File.delete succeeded. It returns false when the package manager is null, the file is
     * absent or the package lookup fails.
     */
    public boolean clearCache(String cacheType) {
        AppLogger.debugGalaxyGift("Clear cache: " + cacheType);
        try {
            // Only the profile cache is emptied through PrefsStore before its file is deleted; any
            // other name goes straight to file deletion.
            if (cacheType.equals("cache_user_profile")) {
                PrefsStore.clearPrefs(context, "cache_user_profile");
            }

            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) return false;

            String packageName = context.getPackageName();
            // Looks up this app's own package. NameNotFoundException is caught below and yields
            // false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            String dataDir = packageInfo.applicationInfo.dataDir;
            String sharedPrefsDir = "/shared_prefs/";
            String deletedPath = dataDir + sharedPrefsDir + cacheType + ".xml";

            File deletedFile = new File(deletedPath);
            if (deletedFile.exists()) {
                AppLogger.debug("data_module", "Delete [share pref file] = " + deletedPath);
                return deletedFile.delete();
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error("data_module", e.getMessage());
        }
        return false;
    }

    /**
     * Fetches the profile that belongs to serverToken and finishes the subscriber with it or with
     * an error. It uses its own header map, not the shared one, so it works with a token that was
     * never stored, as in the Google, Facebook and phone flows. isSaveToCache replaces the cached
     * profile, and accessKey becomes the emitted profile's user key.
     */
    private void getAuthorizationUser(Subscriber<? super UserProfile> e, boolean isSaveToCache,
                                      String serverToken, String accessKey) {

        Map<String, String> authHeader =new HashMap<>();
        authHeader.put("Authorization", serverToken);
        AppLogger.debug(TAG,"getAuthorizationUser=>header size= "+authHeader.values().size());
        // No server token: stop without sending a request
        if(TextUtils.isEmpty(serverToken) && authHeader.size()>0){
            // authHeader always holds one entry after the put, so this test turns on the token
            // alone. A null or "" token ends here with a DetailedMessageException made with no
            // argument.
            authHeader.clear();
            e.onError(new DetailedMessageException());
            e.onCompleted();
            return;
        }

        // A GET (Volley method 0) of authorization/me. JsonRequest gets the header map and
        // UserProfile.class and passes the parsed profile to the listener below.
        Request request =new JsonRequest<>(0,
                AppConfig.BASE_URL + "authorization/me",
                null,
                UserProfile.class,
                authHeader, userProfile -> {
                    AppLogger.debug(TAG,"getAuthorizationUser=>Got user model");
                    if (userProfile != null) {
                        AppLogger.debug(TAG,"trace 1 = " + userProfile.getUserId() + " ,name: " + userProfile.getFullName() );

                        // Only getUserInfo and authorizeSamsungAccount pass true; the Google,
                        // Facebook and phone flows leave the cached profile untouched.
                        if (isSaveToCache) {
                            AppLogger.debug(TAG,"getAuthorizationUser=>save user to cache");
                            SharedPrefsUserCache cache = new SharedPrefsUserCache(context);
                            // The old profile cache is cleared before the new one is saved, and
                            // what is saved is the value returned by AppUtils.copy, not the object
                            // handed to the subscriber.
                            cache.clearCache("cache_user_profile");

                            AppLogger.debug(TAG,"trace 2 = " + userProfile.getUserId() + " ,name: " + userProfile.getFullName() );
                            UserProfile temp = AppUtils.copy(userProfile);
                            cache.saveToCache(temp);

                            AppLogger.debug(TAG,"trace 3 = " + userProfile.getUserId() + " ,name: " + userProfile.getFullName() );
                        }

                        AppLogger.debug(TAG,"trace 4 = " + userProfile.getUserId() + " ,name: " + userProfile.getFullName() );

                        // Set after the cache write, on the object emitted next. getUserInfo
                        // passes null here, so its emitted profile carries a null key.
                        userProfile.setUserKey(accessKey);
                        e.onNext(userProfile);

                        e.onCompleted();

                    } else {
                        // A reply that parses to no profile counts as a failure even though the
                        // HTTP call succeeded.
                        e.onError(new DetailedMessageException("Server is not response"));
                        e.onCompleted();
                        AppLogger.error(TAG,"getAuthorizationUser server error");
                    }
                }, volleyError -> {
            AppLogger.error(TAG,"getAuthorizationUser.onErrorResponse");
            // The error goes through handleError, so a 401 here also removes the stored token and
            // the cached profile.
            e.onError(handleError(volleyError));
            e.onCompleted();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        ServerConnector.getInstance().addRequest(context, request);
    }

    /**
     * Trades the token kept in the profile's getAddressDetail field for a server token.
     * isRegisteredUser picks the URL suffix: register passes true and gets "/1", login passes
     * false and gets "/0". The profile is then fetched without caching, and the new token is not
     * stored in prefs or in the shared headers.
     */
    private void authorizeGoogleAccount(UserProfile userProfile, boolean isRegisteredUser,
                                        Subscriber<? super UserProfile> e){
        final String accessToken = userProfile.getAddressDetail();
        AppLogger.debug(TAG,"authorizeGoogleAccount"
                + " willRegisterUser= "+isRegisteredUser
                +" usedDevice = "+userProfile.getAuthInfo());

        Uri.Builder builder = Uri.parse(AppConfig.BASE_URL
                + "authorization/google/token/"
                + (isRegisteredUser ? 1 : 0)).buildUpon();
        String url = builder.build().toString();

        Request<JSONObject> getAuthorizationTokenRequest
                = new SessionJsonRequest(context,
                1,
                url,
                null,
                // response listener
                jsonObject -> {
                    if (jsonObject != null) {
                        String authorizationToken=null;
                        try {
                            // If either field is missing the token stays null.
                            // getAuthorizationUser then reports an error without sending a request.
                            authorizationToken = jsonObject.getString("token_type") + " " + jsonObject.getString("access_token");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        AppLogger.debug(TAG,"authorizeGoogleAccount.onResponse");
                        // The elite check and the profile fetch are both queued without waiting
                        // for each other. The elite request uses the shared headers, which this
                        // flow does not update.
                        checkEliteMode(userProfile);
                        // The token from getAddressDetail, not the server's access_token, becomes
                        // the emitted profile's user key.
                        getAuthorizationUser(e, false, authorizationToken,accessToken);
                    } else {
                        AppLogger.error(TAG,"authorizeGoogleAccount.onResponse jsonObject is null");
                        e.onError(new DetailedMessageException());
                        e.onCompleted();
                    }
                },
                // error listener
                volleyError -> {
                    AppLogger.error(TAG,"authorizeGoogleAccount.onErrorResponse: "+ volleyError.getCause());
                    // The raw VolleyError is passed on without handleError, so a 401 here does not
                    // clear the stored token or cache, and subscribers see Volley's own error
                    // types.
                    e.onError(volleyError);
                    e.onCompleted();
                }) {
            // Builds {"token": ..., "deviceInfo": {"deviceImei": ..., "deviceModel": ...}},
            // leaving deviceInfo out when the profile has no AuthInfo. A JSONException is logged
            // and whatever was built so far is sent. getBytes uses the platform default charset,
            // UTF-8 on Android.
            @Override
            public byte[] getBody() {

                JSONObject body = new JSONObject();
                JSONObject body_1 = new JSONObject();
                try {
                    body.put("token", accessToken);
                    AuthInfo usingDevice=userProfile.getAuthInfo();
                    if(usingDevice!=null){
                        AppLogger.debug(TAG,"authorizeGoogleAccount: User device= "+usingDevice.getAccessKey()+ " @ "+usingDevice.getToken());
                        body_1.put("deviceImei", usingDevice.getAccessKey());
                        body_1.put("deviceModel", usingDevice.getToken());
                        body.put("deviceInfo", body_1);
                    }
                    AppLogger.debug("data_module", "authorizeGoogleAccount: body_1 = " + body_1.toString());
                } catch (JSONException jsonError) {
                    AppLogger.error("data_module", "authorizeGoogleAccount: " + jsonError.getMessage());
                }
                return body.toString().getBytes();
            }
        };
        getAuthorizationTokenRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        ServerConnector.getInstance().addRequest(context, getAuthorizationTokenRequest);
    }

    /**
     * Signs in or registers with phone number and password. The flag is the reverse of the other
     * flows: login passes true and gets "/0", register passes false and gets "/1", so each call
     * reaches the same suffix as in the other flows. Only the login path fetches a token and a
     * profile.
     */
    private void authorizePhoneAccount(final UserProfile userProfile, boolean isRegisteredUser, Subscriber<? super UserProfile> e) {
        final String phone = userProfile.getPhoneNumber();
        // The value from getWardVi is sent as the body's password field.
        final String pass = userProfile.getWardVi();

        AppLogger.debug(TAG,"authorizePhoneAccount phoneNumber= " + phone);

        String url= AppConfig.BASE_URL +
                "authorization/phone/token/"
                + (isRegisteredUser ? 0 : 1);

        Uri.Builder builder = Uri.parse(url).buildUpon();
        url = builder.build().toString();
        AppLogger.debug(TAG,"authorizePhoneAccount url= "+ url);

        Request<JSONObject> userInfoRequest = new SessionJsonRequest(context,
                1,
                url,
                null,
                // response listener
                jsonObject -> {
                    AppLogger.debug(TAG,"authorizePhoneAccount.onResponse");
                    if (jsonObject != null) {
                        // Login path: the reply is parsed as an AuthToken through the Type from
                        // UserInfoType.
                        if(isRegisteredUser){
                            Type type = new UserInfoType(this).getType();
                            Gson gson = new Gson();
                            AuthToken parse = gson.fromJson(jsonObject.toString(), type);

                            // If parse is null both values stay null and the empty-token test
                            // below is skipped. getAuthorizationUser then receives a null token
                            // and reports an error without sending a request.
                            String authorizationToken =null;
                            if(parse!=null){
                                authorizationToken = parse.getTokenType() + " " + parse.getAccessToken();
                            }
                            String accessKey=null;
                            if(parse!=null){
                                accessKey = parse.getAccessToken();
                            }
                            AppLogger.debug(TAG,"authorizePhoneAccount.onResponse token parsed");
                            // When both token parts are empty the reply carries no token, and its
                            // resultCode decides the outcome with the same mapping as the register
                            // path.
                            if (parse != null && TextUtils.isEmpty(parse.getTokenType()) && TextUtils.isEmpty(parse.getAccessToken())) {
                                AppLogger.error(TAG,"authorizePhoneAccount.onResponse accessToken is not valid");
                                int resultCode;
                                try {
                                    resultCode = jsonObject.getInt("resultCode");
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                    AppLogger.error(TAG,"authorizePhoneAccount.onResponse cannot get response code from server");
                                    e.onError(new EmptyException());
                                    e.onCompleted();
                                    return;
                                }
                                switch (resultCode) {
                                    case 0:
                                        // Code 0 emits the profile that was passed in, unchanged,
                                        // without fetching authorization/me.
                                        e.onNext(userProfile);

                                        e.onCompleted();
                                        break;
                                    case 403:
                                        e.onError(new DetailedMessageException("WRONG_INFO"));
                                        e.onCompleted();
                                        break;
                                    case 402:
                                        e.onError(new DetailedMessageException("NOT_VERIFY"));
                                        e.onCompleted();
                                        break;
                                    case 405:
                                        e.onError(new DetailedMessageException("NOT_EXISTS"));
                                        e.onCompleted();
                                        break;
                                    default:
                                        e.onError(new EmptyException());
                                        e.onCompleted();
                                        break;
                                }
                            } else {
                                // Same follow-up as the token flows: the elite check, then the
                                // profile fetch with the access token as user key and no caching.
                                checkEliteMode(userProfile);
                                getAuthorizationUser(e, false, authorizationToken,accessKey);
                            }
                        }else {
                            // Register path: the reply carries no token. resultCode 0 emits the
                            // input profile; 403, 402 and 405 give WRONG_INFO, NOT_VERIFY and
                            // NOT_EXISTS; any other code or a missing resultCode gives
                            // EmptyException.
                            int resultCode;
                            try {
                                resultCode = jsonObject.getInt("resultCode");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                AppLogger.error(TAG,"authorizePhoneAccount.onResponse cannot get response code from server: JSONException");
                                e.onError(new EmptyException());
                                e.onCompleted();

                                return;
                            }
                            switch (resultCode) {
                                case 0:
                                    e.onNext(userProfile);

                                    e.onCompleted();
                                    break;
                                case 403:
                                    e.onError(new DetailedMessageException("WRONG_INFO"));
                                    e.onCompleted();
                                    break;
                                case 402:
                                    e.onError(new DetailedMessageException("NOT_VERIFY"));
                                    e.onCompleted();
                                    break;
                                case 405:
                                    e.onError(new DetailedMessageException("NOT_EXISTS"));
                                    e.onCompleted();
                                    break;
                                default:
                                    e.onError(new EmptyException());
                                    e.onCompleted();
                                    break;
                            }
                        }
                    } else {
                        AppLogger.error(TAG,"authorizePhoneAccount.onResponse cannot register phonenumber to server");
                        e.onError(new DetailedMessageException());
                        e.onCompleted();
                    }
                },
                // error listener
                volleyError -> {
                    // A 405 ends with NOT_EXISTS on both paths, because handleError maps 405 to
                    // that tag too; only the log line differs.
                    if(volleyError!=null && volleyError.networkResponse!=null
                            && volleyError.networkResponse.statusCode == 405){
                        /**
                         * Register case: reported through handleError.
                         */
                        if(!isRegisteredUser){
                            e.onError(handleError(volleyError));
                            e.onCompleted();
                            return;
                        }
                        AppLogger.error(TAG,"User login with unexists account");
                        e.onError(new DetailedMessageException("NOT_EXISTS"));
                        e.onCompleted();
                        return;
                    }
                    AppLogger.error(TAG,"authorizePhoneAccount.onErrorResponse");
                    Throwable volleyErrorCause;

                    if (volleyError!= null) {
                        volleyErrorCause = volleyError.getCause();
                        AppLogger.error(TAG,"volleyError = " + volleyErrorCause);

                        // Errors caused by a timeout, an unknown host or a refused connection are all
                        // reported as "timeout".
                        if (volleyError instanceof TimeoutError || volleyErrorCause instanceof TimeoutError || volleyErrorCause instanceof UnknownHostException
                                || volleyErrorCause instanceof ConnectException) {
                            // This test runs before handleError, so these cases never reach its
                            // status mapping. A NoConnectionError whose cause is a
                            // ConnectException is therefore reported as "timeout", not as a fresh
                            // NoConnectionError.
                            e.onError(new DetailedMessageException("timeout"));
                            e.onCompleted();
                            return;
                        }
                    }
                    // Any remaining failure, including a null volleyError, gets handleError's
                    // mapping.
                    e.onError(handleError(volleyError));
                    e.onCompleted();
                }
        ) {
            // Sends a flat body in which phoneNumber and userName both hold the phone number. The
            // device fields sit at the top level, unlike the nested deviceInfo object of the token
            // flows.
            @Override
            public byte[] getBody() {
                JSONObject body = new JSONObject();
                try {
                    body.put("phoneNumber", phone);
                    body.put("userName", phone);
                    body.put("password", pass);
                    AuthInfo usingDevice=userProfile.getAuthInfo();
                    if(usingDevice!=null){
                        AppLogger.debug(TAG,"authorizePhoneAccount: User device= "+usingDevice.getAccessKey()+ " @ "+usingDevice.getToken());
                        body.put("deviceImei", usingDevice.getAccessKey());
                        body.put("deviceModel", usingDevice.getToken());
                    }
                    AppLogger.debug("data_module", "authorizePhoneAccount: body built");
                } catch (JSONException jsonError) {
                    AppLogger.error("data_module", "authorizePhoneAccount: " + jsonError.getMessage());
                }
                return body.toString().getBytes();
            }

            // The returned map has only a content-type entry, so this request sends no
            // Authorization header even when the shared map holds one.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("content-type", "application/json");
                return params;
            }
        };
        userInfoRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        ServerConnector.getInstance().addRequest(context, userInfoRequest);
    }

    /**
     * Unlike the Google and Facebook flows, this one keeps the new server token, in the
     * server_token pref and in the shared headers. It also caches the fetched profile and maps
     * failures through handleError. Suffix "/1" comes from register and "/0" from login.
     */
    private void authorizeSamsungAccount(UserProfile userProfile, boolean isRegisteredUser,
                                         Subscriber<? super UserProfile> e){
        final String accessToken = userProfile.getAddressDetail();
        AppLogger.debug(TAG,"authorizeSamsungAccount"
                + " willRegisterUser= "+isRegisteredUser);

        Uri.Builder builder = Uri.parse(AppConfig.BASE_URL
                + "authorization/samsung/token/"
                + (isRegisteredUser ? 1 : 0)).buildUpon();
        String url = builder.build().toString();
        AppLogger.debug(TAG,"url = "+url);
        Request<JSONObject> getAuthorizationTokenRequest
                = new SessionJsonRequest(context,
                1,
                url,
                null,
                // response listener
                jsonObject -> {
                    if (jsonObject != null) {
                        String authorizationToken=null;
                        String userAccessToken=null;
                        try {
                            authorizationToken = jsonObject.getString("token_type") + " " + jsonObject.getString("access_token");
                            userAccessToken= jsonObject.getString("access_token");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        AppLogger.debug(TAG,"authorizeSamsungAccount.onResponse");
                        /**
                         * Set token
                         */
                        PrefsStore.putStringPref(context, "galaxy_gift_prefs", "server_token", authorizationToken);
                        // The token goes into the shared map before checkEliteMode because that
                        // request returns this map from getHeaders. Example: token_type "Bearer"
                        // and access_token "abc" give "Bearer abc" in both the pref and the
                        // header.
                        headers.put("Authorization", authorizationToken);

                        checkEliteMode(userProfile);
                        // The bare access_token becomes the user key, and true makes
                        // getAuthorizationUser replace the cached profile.
                        getAuthorizationUser(e, true, authorizationToken,userAccessToken);
                    } else {
                        AppLogger.error(TAG,"authorizeSamsungAccount.onResponse jsonObject is null");
                        e.onError(new DetailedMessageException());
                        e.onCompleted();
                    }
                },
                // error listener
                volleyError -> {
                    AppLogger.error(TAG,"authorizeSamsungAccount.onErrorResponse: "+ volleyError.getCause());
                    e.onError(handleError(volleyError));
                    e.onCompleted();
                }) {
            // Same body shape as authorizeGoogleAccount: token plus an optional nested deviceInfo.
            @Override
            public byte[] getBody() {

                JSONObject body = new JSONObject();
                JSONObject body_1 = new JSONObject();
                try {
                    body.put("token", accessToken);
                    AuthInfo usingDevice=userProfile.getAuthInfo();
                    if(usingDevice!=null){
                        AppLogger.debug(TAG,"authorizeSamsungAccount: User device= "+usingDevice.getAccessKey()+ " @ "+usingDevice.getToken());
                        body_1.put("deviceImei", usingDevice.getAccessKey());
                        body_1.put("deviceModel", usingDevice.getToken());
                        body.put("deviceInfo", body_1);
                    }
                    AppLogger.debug("data_module", "authorizeSamsungAccount: body_1 = " + body_1.toString());
                } catch (JSONException jsonError) {
                    AppLogger.error("data_module", "authorizeSamsungAccount: " + jsonError.getMessage());
                }
                return body.toString().getBytes();
            }
        };
        getAuthorizationTokenRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        ServerConnector.getInstance().addRequest(context, getAuthorizationTokenRequest);
    }

    /**
     * The token is read from prefs each time someone subscribes, not taken from the shared
     * headers. A token removed by a 401 therefore makes the next subscription fail at once with
     * MessageException. A successful fetch is cached and passed on with a null user key.
     */
    public Observable<UserProfile> getUserInfo(){
        return Observable.create((Observable.OnSubscribe<UserProfile>) e -> {
            String serverToken = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
            if (TextUtils.isEmpty(serverToken)) {
                AppLogger.debug(TAG,"UserLoginRestApiDataSource.getUserInfo User is not login");
                e.onError(new MessageException());
                e.onCompleted();
            } else {
                getAuthorizationUser(e, true, serverToken,null);
            }
        });
    }

    public Observable<Boolean> checkAccount(int type, UserProfile userProfile){
        return Observable.create((Observable.OnSubscribe<Boolean>) e -> {
            // type goes out as a query parameter, e.g. type 2 gives
            // ".../authorization/check-account?type=2", and CheckAccountRequest receives the
            // profile as its last argument.
            Uri.Builder builder = Uri.parse(AppConfig.BASE_URL
                    + "authorization/check-account").buildUpon();
            builder.appendQueryParameter("type", String.valueOf(type));
            String url = builder.build().toString();
            AppLogger.debug(TAG,"checkAccount.Url= "+url);
            Request<JSONObject> checkAccountRequest
                    = new CheckAccountRequest(this, context,
                    1,
                    url,
                    null,
                    // response listener
                    (Response.Listener<JSONObject>) jsonObject -> {
                        AppLogger.debug(TAG, "checkAccount.onResponse jsonObject = " + jsonObject);
                        if (jsonObject != null) {
                            // The Type from BooleanResultType decides what Gson puts in the value
                            // that is emitted on resultCode 0; any other code or a null parse
                            // gives an Exception.
                            Type type1 = new BooleanResultType(this).getType();
                            Gson gson = new Gson();
                            ApiResponse parse = gson.fromJson(jsonObject.toString(), type1);
                            if (parse != null && parse.getResultCode() == 0) {
                                ((rx.Observer) e).onNext(parse.getValue());
                            } else {
                                e.onError(new Exception("checkAccount: Cannot check account from server"));
                            }
                            // Runs after either the value or the error, once the reply was not
                            // null.
                            e.onCompleted();
                        }
                    },
                    // error listener
                    volleyError -> {
                        AppLogger.error(TAG,"checkAccount.onErrorResponse: " + "volleyError = " + volleyError.getMessage());
                        e.onError(handleError(volleyError));
                        e.onCompleted();
                    }, userProfile);
            checkAccountRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            ServerConnector.getInstance().addRequest(context, checkAccountRequest);
        });
    }

    /**
     * Sends a POST to customer/logout with the value from Utility.getDeviceImei as the imei
     * parameter, then emits true when the server answers. The shared headers are cleared right
     * after the request is queued, before any reply and whatever the outcome. The server_token
     * pref is not touched here.
     */
    public Observable<Boolean> logout(){
        return Observable.create((Observable.OnSubscribe<Boolean>) e -> {
            AppLogger.debug(TAG,"Logout from server. Clear header");
            Uri.Builder builder = Uri.parse(AppConfig.BASE_URL
                    + "customer/logout").buildUpon();
            // Add machine info
            String deviceImei = Utility.getDeviceImei(context);
            builder.appendQueryParameter("imei", deviceImei);

            String url = builder.build().toString();
            AppLogger.debug("data_module", "logoutForRemoveTokenOnServer: url = " + url);
            Request<JSONObject> logoutRequest = new LogoutRequest(this, context,
                    1,
                    url,
                    null,
                    // response listener
                    (Response.Listener<JSONObject>) jsonObject -> {
                        AppLogger.debug(TAG,"logout.onResponse : " + jsonObject.toString());
                        e.onNext(true);
                        e.onCompleted();
                    },
                    // error listener
                    volleyError -> {
                        AppLogger.error(TAG,"logout.onErrorResponse: " + volleyError);
                        // A ParseError still counts as a successful logout, e.g. when the reply
                        // body is not a JSON object. Every other failure ends with a plain
                        // Throwable.
                        if (volleyError instanceof ParseError) {
                            e.onNext(true);
                        } else {
                            AppLogger.error(TAG, "logout Cannot clear cache");
                            e.onError(new Throwable("logout Cannot clear cache"));
                        }
                        e.onCompleted();
                    });
            logoutRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
            ServerConnector.getInstance().addRequest(context, logoutRequest);

            /**
             * Clear the auth header
             */
            Map<String, String> headerMap = UserRestApiDataSource.this.headers;
            // Clearing the shared map removes Authorization from checkEliteMode's requests built
            // after this point.
            if (headerMap != null) {
                headerMap.clear();
            }
        });
    }

    /**
     * Dispatches on the type string, ignoring case. Google, Facebook and the SAMSUNG type get true
     * and phone gets false, so all four reach a "/1" endpoint. Any other type queues nothing, and
     * the subscriber never gets a callback.
     */
    public Observable<UserProfile> register(UserProfile userProfile){
        return Observable.create((Observable.OnSubscribe<UserProfile>) e -> {
            AppLogger.debug(TAG,"registerUser with type "+userProfile.getType());

            if ("GOOGLEPLUS".equalsIgnoreCase(userProfile.getType())){
                authorizeGoogleAccount(userProfile, true, e);
            } else if ("ME".equalsIgnoreCase(userProfile.getType())) {
                authorizePhoneAccount(userProfile, false, e);
            } else if("FACEBOOK".equalsIgnoreCase(userProfile.getType())){
                authorizeFacebookAccount(userProfile, true, e);
            }else if("SAMSUNG".equalsIgnoreCase(userProfile.getType())){
                authorizeSamsungAccount(userProfile, true, e);

            }}
        );
    }

    /**
     * Same steps as authorizeGoogleAccount, except that the emitted profile's user key is the
     * access_token from the reply rather than the getAddressDetail value.
     */
    private void authorizeFacebookAccount(UserProfile userProfile, boolean isRegisteredUser,
                                          Subscriber<? super UserProfile> e){
        final String accessToken = userProfile.getAddressDetail();
        AppLogger.debug(TAG,"authorizeFacebookAccount"
                + " willRegisterUser= "+isRegisteredUser);

        Uri.Builder builder = Uri.parse(AppConfig.BASE_URL
                + "authorization/facebook/token/"
                + (isRegisteredUser ? 1 : 0)).buildUpon();
        String url = builder.build().toString();

        Request<JSONObject> getAuthorizationTokenRequest
                = new SessionJsonRequest(context,
                1,
                url,
                null,
                // response listener
                jsonObject -> {
                    if (jsonObject != null) {
                        String authorizationToken=null;
                        String userAccessToken=null;
                        try {
                            // A missing field leaves the token null, and getAuthorizationUser then
                            // sends nothing and reports an error.
                            authorizationToken = jsonObject.getString("token_type") + " " + jsonObject.getString("access_token");
                            userAccessToken= jsonObject.getString("access_token");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        AppLogger.debug(TAG,"authorizeFacebookAccount.onResponse");
                        checkEliteMode(userProfile);
                        getAuthorizationUser(e, false, authorizationToken,userAccessToken);
                    } else {
                        AppLogger.error(TAG,"authorizeFacebookAccount.onResponse jsonObject is null");
                        e.onError(new DetailedMessageException());
                        e.onCompleted();
                    }
                },
                // error listener
                volleyError -> {
                    AppLogger.error(TAG,"authorizeFacebookAccount.onErrorResponse: "+ volleyError.getCause());
                    // As in the Google flow, the raw VolleyError goes to the subscriber without
                    // handleError's mapping or its 401 cleanup.
                    e.onError(volleyError);
                    e.onCompleted();
                }) {
            // Same body shape as authorizeGoogleAccount: token plus an optional nested deviceInfo.
            @Override
            public byte[] getBody() {

                JSONObject body = new JSONObject();
                JSONObject body_1 = new JSONObject();
                try {
                    body.put("token", accessToken);
                    AuthInfo usingDevice=userProfile.getAuthInfo();
                    if(usingDevice!=null){
                        AppLogger.debug(TAG,"authorizeFacebookAccount: User device= "+usingDevice.getAccessKey()+ " @ "+usingDevice.getToken());
                        body_1.put("deviceImei", usingDevice.getAccessKey());
                        body_1.put("deviceModel", usingDevice.getToken());
                        body.put("deviceInfo", body_1);
                    }
                    AppLogger.debug("data_module", "authorizeFacebookAccount: body_1 = " + body_1.toString());
                } catch (JSONException jsonError) {
                    AppLogger.error("data_module", "authorizeFacebookAccount: " + jsonError.getMessage());
                }
                return body.toString().getBytes();
            }
        };
        getAuthorizationTokenRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        ServerConnector.getInstance().addRequest(context, getAuthorizationTokenRequest);
    }

    /**
     * Mirror of register with the flags flipped, so all four types reach a "/0" endpoint. An
     * unrecognised type again sends nothing and leaves the subscriber waiting.
     */
    public Observable<UserProfile> login(UserProfile userProfile){
        return Observable.create((Observable.OnSubscribe<UserProfile>) e -> {
            AppLogger.debug(TAG,"UserLoginRestApiDataSource.login with type= "+userProfile.getType());
            if ("GOOGLEPLUS".equalsIgnoreCase(userProfile.getType())) {
                authorizeGoogleAccount(userProfile, false, e);
            } else if ("ME".equalsIgnoreCase(userProfile.getType())) {
                authorizePhoneAccount(userProfile, true, e);
            }else if("FACEBOOK".equalsIgnoreCase(userProfile.getType())){
                authorizeFacebookAccount(userProfile, false, e);
            }else if("SAMSUNG".equalsIgnoreCase(userProfile.getType())){
                authorizeSamsungAccount(userProfile, false, e);
            }
        });
    }


}
