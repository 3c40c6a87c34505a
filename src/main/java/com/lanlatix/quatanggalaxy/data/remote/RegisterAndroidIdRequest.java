package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterAndroidIdRequest extends SessionJsonRequest {
    final ServerDataSource apiClient;
    final String  imei;

    RegisterAndroidIdRequest(ServerDataSource apiClient, Context context, int method, String location, JSONObject request, Response.Listener listener, Response.ErrorListener error, String imei) {
        super(context, method, location, request, listener, error);
        this.apiClient = apiClient;
        this.imei = imei;
    }

    @Override
    public byte[] getBody() {
        // The body holds the Android ID, the IMEI passed to the constructor and the device model.
        // After a JSONException the partial body is still sent.
        JSONObject params = new JSONObject();

        try {
            params.put("androidId", Utility.getAndroidId());
            params.put("imei", imei);
            params.put("model", Utility.getDeviceModel());
            AppLogger.debug("data_module", "registerAndroidId: body = " + params.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "registerAndroidId: " + e.getMessage());
        }
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        return params.toString().getBytes();
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() {
        // Content-Type goes into the shared apiClient.headers map and persists there, and
        // authorization is not refreshed before the map is returned.
        apiClient.headers.put("Content-Type", "application/json");
        AppLogger.debug("data_module", "registerAndroidId: header = " + apiClient.headers.toString());
        return apiClient.headers;
    }
}
