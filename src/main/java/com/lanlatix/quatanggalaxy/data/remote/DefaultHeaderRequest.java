package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class DefaultHeaderRequest extends SessionJsonRequest {
    final ServerDataSource apiClient;

    DefaultHeaderRequest(ServerDataSource apiClient, Context context, int method, String location, JSONObject request, Response.Listener listener, Response.ErrorListener error) {
        super(context, method, location, request, listener, error);
        this.apiClient = apiClient;
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() {
        // Returns the shared header map without refreshing authorization, so the headers reflect
        // the last updateAuthorization call.
        return apiClient.headers;
    }
}
