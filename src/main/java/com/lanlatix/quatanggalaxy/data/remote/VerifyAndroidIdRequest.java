package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class VerifyAndroidIdRequest extends SessionJsonRequest {
    final ServerDataSource apiClient;

    VerifyAndroidIdRequest(ServerDataSource apiClient, Context context, int method, String location,
                                  JSONObject request, Response.Listener listener, Response.ErrorListener error) {
        super(context, method, location, request, listener, error);
        this.apiClient = apiClient;
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() {
        // Adds Content-Type to the shared map but, unlike TrackingRequest, does not call
        // updateAuthorization first.
        apiClient.headers.put("Content-Type", "application/json");
        AppLogger.debug("data_module", "verifyAndroidId: header = " + apiClient.headers.toString());
        return apiClient.headers;
    }
}
