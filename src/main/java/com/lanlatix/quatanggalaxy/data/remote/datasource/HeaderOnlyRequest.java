package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the superclass body unchanged and only adds the authorization header. The returned map is
 * a copy of client.headers.
 */
class HeaderOnlyRequest extends RestApiDataSource.SessionAwareRequest {
    final RestApiDataSource client;

    HeaderOnlyRequest(RestApiDataSource client, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        client.super(method, url, jsonRequest, listener, errorListener);
        this.client = client;

    }

    @Override
    public Map<String, String> getHeaders() {
        client.addAuthorizationHeader();

        return super.getHeaders();
    }
}
