/*
 * Calls the user backend for profile updates, account linking, hobbies, avatar upload, TV
 * registration and verification, and PS-code submission. Each call is wrapped in an rx Observable
 * whose body builds a Volley request and queues it on ServerConnector when subscribed. The
 * constructor reads the stored server token once into the headers map, and the request subclasses
 * and the anonymous profile request send that map. Replies are read with Gson into ApiResponse
 * through TypeToken subclasses, then passed on as onNext or onError followed by onCompleted.
 * updateUserInfo checks the session and cached profile before handing the emitter to
 * updateUserToServer, which completes it.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.network.error.BaseException;
import com.lanlatix.quatanggalaxy.network.error.MessageException;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.remote.mapper.ProfileJsonMapper;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import rx.Observable;
import rx.Subscriber;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remote data source class to interact with UserProfile object
 */

public class UserRemoteDataSource {
    /**
     * Header map shared by every request this source builds; the constructor fills it with at most
     * the Authorization entry, and the request subclasses return it directly as their headers.
     */
    Map<String, String> headers;
    /**
     * Used to read prefs and to queue each request.
     */
    Context context;
    /**
     * Used here only by verifyTv, to run checkEliteMode after a successful verification.
     */
    private UserRestApiDataSource restApiSource;

    /**
     * Instantiates a new User remote data source.
     *
     * @param context the context
     */
    public UserRemoteDataSource(Context context) {
        this.context = context;
        this.headers = new HashMap<>();
        // The token is read once here and nothing in this class rewrites headers afterwards, so a
        // later login is not seen by this object; updateUserInfo reads the pref again for its own
        // check.
        String serverToken = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
        // isEmpty is true for both null and an empty string, so a missing pref counts as logged
        // out and the cached profile and device prefs are wiped.
        if (TextUtils.isEmpty(serverToken)) {
            AppLogger.debug("USER_DATA", "UserInfoRestApiDataSource Server token is null. User is not login");
            PrefsStore.clearPrefs(context, "cache_user_profile");
            PrefsStore.clearPrefs(context, "cache_user_devices");
            headers.clear();
        } else {
            AppLogger.debug("USER_DATA", "UserInfoRestApiDataSource: server token found");
            // The token goes in exactly as stored, with no scheme prefix added by this code.
            headers.put("Authorization", serverToken);
        }
        // Built after the token check, so any cache clearing above has already happened.
        this.restApiSource = new UserRestApiDataSource(context);
    }

    /**
     * Update user info to server.
     *
     * @param user    the user
     * @param emitter the emitter
     */
    private void updateUserToServer(final UserProfile user, final Subscriber<? super UserProfile> emitter) {
        // Every path through this method ends with onCompleted: both listeners call it and so does
        // the JSONException branch, so callers must not complete the emitter themselves.
        AppLogger.debug("USER_DATA", "updateUserToServer: user id =" + user.getUserId()
                + "User Avartar = " + user.getAvatar() + "district id = " + user.getDistrictCodeValue());

        try {
            // toJson may throw JSONException, in which case no request is queued and the catch
            // below reports the error.
            final JSONObject jsonObject = ProfileJsonMapper.toJson(user);
            AppLogger.debug("USER_DATA", "updateUserToServer: jsonObject to update: " + jsonObject);
            AppLogger.debug("USER_DATA", "updateUserToServer: update user url: " + AppConfig.BASE_URL
                    + "customer/" + user.getUserId());

            // PUT to customer/{id}; for example, a user id of 42 gives BASE_URL + "customer/42".
            Request<JSONObject> jsonRequest = new SessionJsonRequest(context,
                    Request.Method.PUT,
                    AppConfig.BASE_URL + "customer/" + user.getUserId(),
                    jsonObject,
                    response -> {
                        AppLogger.debug("USER_DATA", "updateUserToServer.onResponse: " + response);
                        // A null reply is treated as a failure, the same as a non-zero result
                        // code.
                        if (response == null) {
                            AppLogger.error("USER_DATA", "updateUserToServer.onResponse: ERROR");
                            emitter.onError(new BaseException());

                        } else {
                            Gson gson = new Gson();
                            // Only the result code is needed, so the raw ApiResponse class is
                            // enough; 0 means the server accepted the update.
                            ApiResponse apiResponse = gson.fromJson(response.toString(), ApiResponse.class);
                            if (apiResponse != null && apiResponse.getResultCode() == 0) {
                                // Update user success
                                AppLogger.debug("USER_DATA", "updateUserToServer.onResponse: Done");
                                // Emits the profile that was sent, not one read back from the
                                // server.
                                emitter.onNext(user);

                            } else {
                                AppLogger.error("USER_DATA", "updateUserToServer.onResponse: ERROR");
                                emitter.onError(new BaseException());
                            }
                        }

                        // Reached after both the success and the failure branch, so each reply
                        // ends the stream.
                        emitter.onCompleted();
                    },
                    volleyError -> {
                        AppLogger.error("USER_DATA", "updateUserToServer.onErrorResponse");
                        // The VolleyError is passed through unchanged, unlike the BaseException
                        // used for a bad reply.
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    }) {
                // Replaces the default body so the hobby list can be appended as a categoryNames
                // array of strings. For example, {"name":"A"} with hobbies [x, y] becomes
                // {"name":"A","categoryNames":["x","y"]}. With null hobbies the mapped JSON is
                // sent unchanged.
                @Override
                public byte[] getBody() {
                    AppLogger.debug("data_module", "updateUserToServer: body = " + jsonObject.toString());
                    String body = jsonObject.toString();
                    // A non-null list must hold at least one entry, since get(0) is read before
                    // the loop adds the rest with leading commas.
                    if (user.getHobbies() != null) {
                        List<String> hobbies = user.getHobbies();
                        StringBuilder categoryNames = new StringBuilder("[\"");
                        categoryNames.append(hobbies.get(0) + "\"");
                        for (int i = 1; i < hobbies.size(); i++) {
                            categoryNames.append(",\"");
                            categoryNames.append(hobbies.get(i) + "\"");
                        }
                        categoryNames.append("]");
                        // Drops the closing brace from JSONObject.toString() so the extra field
                        // can be added and the object closed again.
                        body = body.substring(0, body.length() - 1);
                        body += ",\"categoryNames\":"
                                + categoryNames.toString() + "}";
                    }
                    AppLogger.debug("data_module", "updateUserToServer: body = " + body);
                    return body.getBytes();
                }


                @Override
                public Map<String, String> getHeaders() {
                    // Sends the shared map, so the Authorization token read in the constructor
                    // goes with the update.
                    return headers;
                }
            };

            // 20000 ms first timeout, one retry, backoff multiplier 1.0; Volley adds timeout times
            // multiplier before each retry, so the retry waits up to 40000 ms.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            // ServerConnector queues the request; the listeners above run when Volley delivers the
            // reply.
            ServerConnector.getInstance().addRequest(context, jsonRequest);


        } catch (JSONException e) {
            e.printStackTrace();
            AppLogger.error("USER_DATA", "updateUserToServer JSONException = " + e);
            // Reported as a BaseException rather than the JSONException, after the cause is
            // logged.
            emitter.onError(new BaseException());
            emitter.onCompleted();
        }
    }

    /**
     * Link samsung account source.
     *
     * @param accountType the account type
     * @param accessToken the access token
     * @return the source
     */
    public Observable<Integer> linkSamsungAccount(int accountType, String accessToken) {
        // Everything inside create runs on each subscribe, so every subscriber sends its own POST.
        return Observable.create(emitter -> {
            Uri builtUri = Uri.parse(AppConfig.BASE_URL
                    + "authorization/link-non-samsungaccount").buildUpon().build();

            final String url1 = builtUri.toString();
            AppLogger.debug("USER_DATA", "linkSamsungAccount.Url= " + url1);

            // Posts with no JSON body. The access token and account type are handed to
            // LinkSamsungAccountRequest instead.
            Request<JSONObject> stringRequest = new LinkSamsungAccountRequest(this,
                    context,
                    Request.Method.POST,
                    url1,
                    null,
                    jsonObject -> {
                        AppLogger.debug("USER_DATA", "linkSamsungAccount.onResponse jsonObject = " + jsonObject);
                        // With a null body this listener emits nothing and does not complete the
                        // stream.
                        if (jsonObject != null) {
                            Type typeToken = new StringResultType(this).getType();
                            Gson gson = new Gson();
                            // StringResultType gives the ApiResponse<String> type, though only the
                            // result code is used.
                            ApiResponse<String> apiResponse = gson.fromJson(jsonObject.toString(), typeToken);
                            // Any result code is emitted as a value, success or not, so the
                            // subscriber decides what each code means.
                            emitter.onNext(apiResponse.getResultCode());
                            emitter.onCompleted();
                        }
                    },
                    volleyError -> {
                        AppLogger.error("USER_DATA", "linkSamsungAccount.onErrorResponse: volleyError = " + volleyError);
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    }, accessToken, accountType);
            // Same 20000 ms timeout and single retry as the other JSON calls.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            ServerConnector.getInstance().addRequest(context, stringRequest);
        });
    }

    /**
     * Register tv source.
     *
     * @param user the user
     * @return the source
     */
    public Observable registerTv(final UserProfile user) {
        // Returned as a raw Observable; on a parsed reply it emits the result code as a String.
        return Observable.create(emitter -> {
            AppLogger.debug("USER_DATA", "===registerTV with " + user.getAlternatePhone() + " " + user.getPhoneNumber());
            String url = Uri.parse(AppConfig.BASE_URL
                    + "customerdevice/registerTV").buildUpon().build().toString();
            // Built by hand rather than through ProfileJsonMapper, so only these two fields are
            // sent.
            JSONObject jsonObject = new JSONObject();
            try {
                // The serial number is taken from the profile's alternate-phone field and the
                // phone from its phone number.
                jsonObject.put("serialTV", user.getAlternatePhone());
                jsonObject.put("phone", user.getPhoneNumber());
                AppLogger.debug("USER_DATA", "JSON obj luxury TV " + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogger.error("USER_DATA", "Error put Luxury TV to JSON obj");
                // Fails before any request is built; the return ends the subscribe body, so
                // nothing is queued.
                emitter.onError(new Exception("Error put Luxury TV to JSON obj"));
                emitter.onCompleted();
                return;
            }
            AppLogger.debug("USER_DATA", "url " + url);
            Request<JSONObject> stringRequest = new RegisterTvRequest(this,
                    context,
                    Request.Method.POST,
                    url,
                    jsonObject,
                    response -> {
                        AppLogger.debug("USER_DATA", "===registerTV.response: " + response);
                        try {
                            Type typeToken = new RegisterTvTypeToken(this).getType();
                            Gson gson = new Gson();
                            // RegisterTvTypeToken reads the value as a String, though only the
                            // result code is passed on.
                            ApiResponse<String> result = gson.fromJson(response.toString(), typeToken); // Deserialize
                            if (result != null) {
                                // Emitted for any code, for example 0 becomes "0"; a null parse
                                // result becomes onError instead.
                                emitter.onNext(String.valueOf(result.getResultCode()));
                                AppLogger.debug("USER_DATA", "===registerTV.response=== result code = " + result.getResultCode());
                            } else {
                                emitter.onError(new Exception("Cannot register serial number TV"));
                            }
                            emitter.onCompleted();
                        } catch (JsonParseException e) {
                            // Gson's JsonSyntaxException extends JsonParseException, so malformed
                            // reply text also lands in this catch and becomes a fixed message.
                            e.printStackTrace();
                            emitter.onError(new Exception("Cannot register serial number TV"));
                            emitter.onCompleted();
                        }
                    },
                    volleyError -> {
                        AppLogger.error("USER_DATA", "===registerTV.onErrorResponse");
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    });
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            ServerConnector.getInstance().addRequest(context, stringRequest);
        });
    }

    /**
     * Get hobby list source.
     *
     * @param fixedQuery the fixed query
     * @return the source
     */
    public Observable<List<CategoryInfo>> getHobbyList(String fixedQuery) {
        // GET on interest/customer/ with a null body, sent with the shared session headers through
        // HobbyListRequest.
        return Observable.create(emitter -> {
            Uri builtUri = Uri.parse(AppConfig.BASE_URL
                    + "interest/customer/").buildUpon().build();
            final String url = builtUri.toString();
            AppLogger.debug("USER_DATA", "getUserHobbyList.Url= " + url);

            Request<JSONObject> stringRequest = new HobbyListRequest(this,
                    context,
                    Request.Method.GET,
                    url,
                    null,
                    jsonObject -> {
                        AppLogger.debug("USER_DATA", "getUserHobbyList.onResponse jsonObject= " + jsonObject);
                        if (jsonObject != null) {
                            // GiftListType makes Gson read the value as a List of CategoryInfo.
                            Type listType = new GiftListType(this).getType();
                            Gson gson = new Gson();
                            ApiResponse<List<CategoryInfo>> result = gson.fromJson(jsonObject.toString(), listType);
                            // Result code 0 emits the list; any other code fails with the server's
                            // message, and a null parse result fails with "Server error".
                            if (result != null && result.getResultCode() == 0) {
                                emitter.onNext(result.getValue());
                            } else {
                                AppLogger.debug("USER_DATA", "getUserHobbyList.onResponse response = " + result);
                                if (result != null) {
                                    emitter.onError(new Exception(result.getMessage()));
                                } else {
                                    emitter.onError(new Exception("Server error"));
                                }
                            }
                            // Reached after either branch, but only when the body was non-null; a
                            // null body emits nothing.
                            emitter.onCompleted();
                        }
                    },
                    volleyError -> {
                        AppLogger.error("USER_DATA", "getUserHobbyList.onErrorResponse");
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    });
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            ServerConnector.getInstance().addRequest(context, stringRequest);
        });
    }

    /**
     * Put hobby list source.
     *
     * @param newHobbies the new hobbies
     * @return the source
     */
    public Observable<List<String>> putHobbyList(List<String> newHobbies) {
        return Observable.create(emitter -> {
            Uri builtUri = Uri.parse(AppConfig.BASE_URL
                    + "interest/customer/").buildUpon().build();

            final String url = builtUri.toString();
            AppLogger.debug("USER_DATA", "putUserHobbyList.Url= " + url);
            // POST with a null JSON body: newHobbies is handed to PutUserHobbyRequest as a
            // constructor argument instead.
            Request<JSONObject> stringRequest = new PutUserHobbyRequest(this,
                    context,
                    Request.Method.POST,
                    url,
                    null,
                    jsonObject -> {
                        AppLogger.debug("USER_DATA", "putUserHobbyList.onResponse jsonObject= " + jsonObject);
                        if (jsonObject != null) {
                            // The reply's value is read as a List of String and emitted on result
                            // code 0.
                            Type listType = new StringListResultType(this).getType();
                            Gson gson = new Gson();
                            ApiResponse<List<String>> result = gson.fromJson(jsonObject.toString(), listType);
                            if (result != null && result.getResultCode() == 0) {
                                emitter.onNext(result.getValue());
                            } else {
                                AppLogger.debug("USER_DATA", "putUserHobbyList.onResponse response = " + result);
                                if (result != null) {
                                    // Non-zero codes fail with the message from the reply; a reply
                                    // that parses to null fails with "Server error".
                                    emitter.onError(new Exception(result.getMessage()));
                                } else {
                                    emitter.onError(new Exception("Server error"));
                                }
                            }
                            emitter.onCompleted();
                        }
                    },
                    volleyError -> {
                        AppLogger.error("USER_DATA", "putUserHobbyList.onErrorResponse");
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    }, newHobbies);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            ServerConnector.getInstance().addRequest(context, stringRequest);
        });
    }

    /**
     * Upload avatar source.
     *
     * @param avatar the avatar
     * @return the source
     */
    public Observable<String> uploadAvatar(final byte[] avatar) {
        return Observable.create(emitter -> {
            AppLogger.debug("USER_DATA", "uploadAvatar");
            // The customer id comes from the cached profile, so a missing cache fails the call
            // before any request is built.
            UserProfile user = PrefsStore.loadUserData(context, "cache_user_profile");
            if (user == null) {
                AppLogger.error("USER_DATA", "uploadAvatar.user null ");
                emitter.onError(new MessageException("Cannot get uploadAvatar"));
                emitter.onCompleted();
                return;
            }
            long userId = user.getUserId();
            Uri.Builder url = Uri.parse(AppConfig.BASE_URL + "customer/avatar").buildUpon();
            // For example, user id 42 gives BASE_URL + "customer/avatar?customerId=42".
            url.appendQueryParameter("customerId", String.valueOf(userId));
            String serviceUrl = url.build().toString();
            AppLogger.debug("USER_DATA", "uploadAvatar: url = " + serviceUrl);

            // Handles the multipart path, where Volley gives raw bytes; they are decoded with the
            // platform default charset before Gson reads them.
            Response.Listener<NetworkResponse> responseListener = response -> {
                String resultResponse = new String(response.data);
                AppLogger.debug("USER_DATA", "uploadAvatar: resultResponse = " + resultResponse);
                try {
                    Type type = new AvatarResponseTypeToken(this).getType();
                    Gson gson = new Gson();
                    ApiResponse<String> result = gson.fromJson(resultResponse, type);
                    // A null parse result throws NullPointerException here, which the catch turns
                    // into onError; a non-zero code emits nothing.
                    if (result.getResultCode() == 0) {
                        AppLogger.debug("USER_DATA", "uploadAvatar: DONE");
                        emitter.onNext(result.getValue());
                        emitter.onCompleted();
                    }
                } catch (Exception ex) {
                    AppLogger.error("USER_DATA", "uploadAvatar " + ex);
                    emitter.onError(ex);
                    emitter.onCompleted();
                }
            };
            // Shared by both upload paths, so network failures are reported the same way whether
            // or not image bytes were given.
            Response.ErrorListener errorListener = volleyError -> {
                AppLogger.error("USER_DATA", "uploadAvatar " + volleyError);
                emitter.onError(volleyError);
                emitter.onCompleted();
            };

            // No image bytes means a JSON request instead of a multipart upload.
            if (avatar == null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("avatar", null);
                    AppLogger.debug("data_module", "uploadAvatar: body = " + jsonObject);
                } catch (JSONException e) {
                    // The failure is only logged; the request below is still sent.
                    AppLogger.error("data_module", "uploadAvatar: " + e.getMessage());
                }
                Request<JSONObject> jsonParams = new UploadAvatarRequest(this, context,
                        Request.Method.POST, serviceUrl, jsonObject,
                        response -> {
                            try {
                                Type typeToken = new UploadAvatarTypeToken(this).getType();
                                Gson gson = new Gson();
                                ApiResponse<String> result = gson.fromJson(response.toString(), typeToken);
                                // Same handling as the multipart listener: code 0 emits the value,
                                // and parse failures or a null result reach onError through the
                                // catch.
                                if (result.getResultCode() == 0) {
                                    AppLogger.debug("USER_DATA", "uploadAvatar: DONE");
                                    emitter.onNext(result.getValue());
                                    emitter.onCompleted();
                                }
                            } catch (Exception ex) {
                                AppLogger.error("USER_DATA", "uploadAvatar " + ex);
                                emitter.onError(ex);
                                emitter.onCompleted();
                            }
                        }, errorListener);
                jsonParams.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
                ServerConnector.getInstance().addRequest(context, jsonParams);
            } else {
                Request multipartRequest = new MultipartAvatarRequest(this,
                        Request.Method.POST, serviceUrl, responseListener, errorListener, avatar);
                // Zero retries and no backoff, so the upload is sent once with a 20000 ms timeout.
                multipartRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0F));
                AppLogger.debug("USER_DATA", "uploadAvatar: timeout = : " + multipartRequest.getTimeoutMs());
                // Queued through addToRequestQueue without a context, unlike the JSON calls that
                // use addRequest.
                ServerConnector.getInstance().addToRequestQueue(multipartRequest);
            }
        });
    }

    /**
     * Update user info source.
     *
     * @param user the user
     * @return the source
     */
    public Observable<UserProfile> updateUserInfo(final UserProfile user) {
        // The token is read from prefs on every subscribe rather than taken from headers, so the
        // check reflects the current login state.
        return Observable.create(emitter -> {
            String serverToken = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
            if (TextUtils.isEmpty(serverToken)) {
                AppLogger.debug("USER_DATA", "updateUserInfo: empty server token");
                // Error branches fall through to the final onCompleted call.
                emitter.onError(new MessageException());

            } else {
                UserProfile loginUser = PrefsStore.loadUserData(context, "cache_user_profile");
                // A user id of zero or below counts as not logged in.
                if (loginUser == null || loginUser.getUserId() <= 0) {
                    AppLogger.error("USER_DATA", "updateUserInfo: user is not login or invalid userId");
                    emitter.onError(new MessageException());

                } else {
                    // After copyInto with the argument, loginUser rather than user is the object
                    // that gets sent and emitted.
                    ProfileJsonMapper.copyInto(loginUser, user);
                    updateUserToServer(loginUser, emitter);
                    // Returns early because updateUserToServer completes the emitter on every
                    // path; falling through would complete it before the reply arrives.
                    return;
                }
            }
            emitter.onCompleted();
        });
    }

    /**
     * Submit Ps code source.
     *
     * @param psCode the ps code
     * @return the source
     */
    public Observable<PsCodeRecord> submitPsCode(final String psCode) {
        return Observable.create(emitter -> {
            Uri builtUri = Uri.parse(AppConfig.BASE_URL
                    + "ps/submit").buildUpon().build();

            final String url = builtUri.toString();
            AppLogger.debug("USER_DATA", "putPsCode.Url= " + url);
            // POST to ps/submit with a null JSON body; the code travels as a PutPsCodeRequest
            // constructor argument.
            Request<JSONObject> stringRequest = new PutPsCodeRequest(this,
                    context,
                    Request.Method.POST,
                    url,
                    null,
                    jsonObject -> {
                        AppLogger.debug("USER_DATA", "putPsCode.onResponse jsonObject= " + jsonObject);
                        if (jsonObject != null) {
                            // AccountResultTypeAlt makes the value deserialize as a PsCodeRecord.
                            Type listType = new AccountResultTypeAlt(this).getType();
                            Gson gson = new Gson();
                            ApiResponse<PsCodeRecord> result = gson.fromJson(jsonObject.toString(), listType);
                            if (result != null && result.getResultCode() == 0) {
                                emitter.onNext(result.getValue());
                            } else {
                                AppLogger.debug("USER_DATA", "putPsCode.onResponse response = " + result);
                                if (result != null) {
                                    emitter.onError(new Exception(result.getMessage()));
                                } else {
                                    // Same fixed message as the Volley error path below.
                                    emitter.onError(new Exception("Không thể gửi mã PS lên Server"));
                                }
                            }
                            emitter.onCompleted();
                        }
                    },
                    volleyError -> {
                        AppLogger.error("USER_DATA", "putPsCode.onErrorResponse");
                        // The VolleyError is swapped for that fixed message, so subscribers see
                        // one error for both network failures and null results.
                        emitter.onError(new Exception("Không thể gửi mã PS lên Server"));
                        emitter.onCompleted();
                    }, psCode);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            ServerConnector.getInstance().addRequest(context, stringRequest);
        });
    }

    /**
     * Verify tv source.
     *
     * @param user the user
     * @return the source
     */
    public Observable verifyTv(UserProfile user) {
        // Raw Observable that emits true once the server confirms the TV with result code 200.
        return Observable.create(emitter -> {
            AppLogger.debug("USER_DATA", "===verifyTV with "
                    + user.getAlternatePhone() + " " + user.getWardEn() + " " + user.getPhoneNumber());
            String url = Uri.parse(AppConfig.BASE_URL
                    + "customerdevice/verifyTV").buildUpon().build().toString();
            // Only these three fields are sent; the rest of the profile is not included.
            JSONObject jsonObject = new JSONObject();
            try {
                // The code field is filled from getWardEn() and serialTV from getAlternatePhone(),
                // alongside the phone number.
                jsonObject.put("code", user.getWardEn());
                jsonObject.put("phone", user.getPhoneNumber());
                jsonObject.put("serialTV", user.getAlternatePhone());
                AppLogger.debug("USER_DATA", "JSON obj verify luxury TV " + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogger.error("USER_DATA", "Error verify put Luxury TV to JSON obj");
                emitter.onError(new Exception("Error verify put Luxury TV to JSON obj"));
                emitter.onCompleted();
                return;
            }
            Request<JSONObject> stringRequest = new DefaultHeadersRequest(this,
                    context,
                    Request.Method.POST,
                    url,
                    jsonObject,
                    response -> {
                        AppLogger.debug("USER_DATA", "===verifyTV.response: " + response);
                        try {
                            // IntegerResultType reads the value as an Integer, but only the result
                            // code is checked.
                            Type typeToken = new IntegerResultType(this).getType();
                            Gson gson = new Gson();
                            ApiResponse<Integer> result = gson.fromJson(response.toString(), typeToken); // Deserialize
                            if (result != null) {
                                // Success here is 200, not the 0 checked by updateUserToServer,
                                // the hobby calls, uploadAvatar and submitPsCode.
                                if (result.getResultCode() == 200) {
                                    // onNext is called before restApiSource.checkEliteMode, and the
                                    // check runs only on a 200 result.
                                    emitter.onNext(true);
                                    // Receives the same user that was passed to verifyTv.
                                    restApiSource.checkEliteMode(user);
                                    AppLogger.debug("USER_DATA", "===verifyTV.response=== DONE VERIFY TV");
                                } else {
                                    // Any other code becomes the message, for example 404 gives
                                    // "404".
                                    emitter.onError(new Exception(String.valueOf(result.getResultCode())));
                                }
                            } else {
                                emitter.onError(new Exception("response of verify TV is null"));
                            }
                            emitter.onCompleted();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            emitter.onError(new Exception("Cannot verifyTV serial number TV"));
                            emitter.onCompleted();
                        }
                    },
                    volleyError -> {
                        AppLogger.error("USER_DATA", "===verifyTV.onErrorResponse");
                        emitter.onError(volleyError);
                        emitter.onCompleted();
                    });
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            ServerConnector.getInstance().addRequest(context, stringRequest);
        });
    }
}
