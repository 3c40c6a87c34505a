package com.lanlatix.quatanggalaxy.data.repository;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.common.AppConfig;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.data.comment2.GiftCodeStatus;
import com.lanlatix.quatanggalaxy.data.comment2.ReferralDetails;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.warranty.GiftInfo;
import com.lanlatix.quatanggalaxy.network.request.ServerConnector;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;
import com.lanlatix.quatanggalaxy.service.PaymentService;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Remote source of the inspiration (referral) programme: buyer check, registration, history and
 * the SIP code verification. A refusal reaches the subscriber as a VolleyError with the server's
 * status and JSON answer, which is also its message, as the presenters read it; errors without an
 * answer (no connection, timeout) pass unchanged.
 */
public class InspirationRepositoryImpl implements PaymentService {

    private static final String INSPIRATION_URL = AppConfig.BASE_URL + "inspiration/";

    private final Context context;
    private final Gson gson = new Gson();

    public InspirationRepositoryImpl(Context context) {
        this.context = context;
    }

    private String deviceUrl(Uri.Builder builder) {
        return builder.appendQueryParameter("deviceImei", Utility.getDeviceImei(context))
                .appendQueryParameter("deviceModel", Utility.getDeviceModel())
                .build().toString();
    }

    /** A refused request as the presenters read it: the answer's status and JSON, also as the message. */
    private static VolleyError refusal(NetworkResponse answer) {
        return new VolleyError(answer) {
            @Override
            public String getMessage() {
                return new String(answer.data, StandardCharsets.UTF_8);
            }
        };
    }

    /**
     * Sends one request and emits the envelope's value parsed as the given type; a non-zero result
     * code fails as a refusal.
     */
    private <T> Observable<T> call(int method, String url, JSONObject body, Type type) {
        return Observable.create(emitter -> {
            Request<JSONObject> request = new SessionJsonRequest(context, method, url, body, response -> {
                try {
                    ApiResponse<T> result = gson.fromJson(response.toString(), type);
                    if (result.getResultCode() == 0) {
                        emitter.onNext(result.getValue());
                        emitter.onCompleted();
                    } else {
                        emitter.onError(refusal(new NetworkResponse(response.toString().getBytes(StandardCharsets.UTF_8))));
                    }
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }, error -> emitter.onError(error.networkResponse != null ? refusal(error.networkResponse) : error)) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    String token = PrefsStore.getStringPref(context, "galaxy_gift_prefs", "server_token");
                    if (!TextUtils.isEmpty(token)) {
                        headers.put("Authorization", token);
                    }
                    return headers;
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0F));
            ServerConnector.getInstance().addToRequestQueue(request);
        });
    }

    private JSONObject body(String... keyValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put(keyValues[i], keyValues[i + 1]);
            }
            json.put("deviceImei", Utility.getDeviceImei(context));
            json.put("deviceModel", Utility.getDeviceModel());
        } catch (JSONException e) {
            // Keys are plain strings; put does not fail for them.
        }
        return json;
    }

    /**
     * Verifies a SIP code for a purchase and returns the gift it gives.
     */
    @Override
    public Observable<GiftInfo> createPayment(Integer provinceId, Integer districtId, String address, String referralCode,
                                              String sipAgentReferralCode, String modelNumber, String dealTypeId) {
        JSONObject json = body("address", address, "referralCode", referralCode, "sipAgentReferralCode", sipAgentReferralCode,
                "modelNumber", modelNumber, "dealTypeId", dealTypeId);
        try {
            json.put("provinceId", provinceId);
            json.put("districtId", districtId);
        } catch (JSONException e) {
            // See body().
        }
        return call(Request.Method.POST, INSPIRATION_URL + "verify", json, new TypeToken<ApiResponse<GiftInfo>>() {
        }.getType());
    }

    /**
     * Whether the referral code can still take buyers.
     */
    @Override
    public Observable<Boolean> verifyPayment(String referralCode) {
        String url = deviceUrl(Uri.parse(INSPIRATION_URL + "check-buyer").buildUpon().appendQueryParameter("referralCode", referralCode));
        return call(Request.Method.GET, url, null, new TypeToken<ApiResponse<Boolean>>() {
        }.getType());
    }

    /**
     * The history of a referral code: the gift codes of its referrals for "referer", else its
     * buyers.
     */
    @Override
    public Observable cancelPayment(String historyType, String referralCode) {
        Uri.Builder builder = Uri.parse(INSPIRATION_URL + "history").buildUpon().appendPath(historyType);
        if (referralCode != null) {
            builder.appendQueryParameter("referralCode", referralCode);
        }
        String url = deviceUrl(builder);
        Type type = "referer".equals(historyType)
                ? new TypeToken<ApiResponse<ArrayList<GiftCodeStatus>>>() {
                }.getType()
                : new TypeToken<ApiResponse<ArrayList<ReferralDetails>>>() {
                }.getType();
        return call(Request.Method.GET, url, null, type);
    }

    /**
     * Registers the signed-in user for the programme with the given code.
     */
    @Override
    public Observable<Boolean> checkPayment(String id, String referralCode, String token) {
        return call(Request.Method.POST, INSPIRATION_URL + "register", body("id", id, "referralCode", referralCode, "token", token),
                new TypeToken<ApiResponse<Boolean>>() {
                }.getType());
    }
}
