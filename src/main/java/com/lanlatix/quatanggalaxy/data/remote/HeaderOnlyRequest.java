package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class HeaderOnlyRequest extends SessionJsonRequest {
    final ServerDataSource apiClient;

    HeaderOnlyRequest(ServerDataSource apiClient, Context context, int method, String location,
                             JSONObject request, Response.Listener listener, Response.ErrorListener error) {
        super(context, method, location, request, listener, error);
        this.apiClient = apiClient;
    }

    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() {
        // Returns the shared header map unchanged, without refreshing authorization or adding
        // Content-Type, so it carries whatever earlier requests left in it.
        return apiClient.headers;
    }
}
