/*
 * A Volley JSON request that gets its headers from its CustomerEventRepository: on every
 * getHeaders call it first has the repository run refreshAuthHeader, then returns the repository's
 * header map.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * A request that carries the repository's headers with the current authorization token.
 */
class ApiTokenRequest extends SessionJsonRequest {
    final CustomerEventRepository repository;

    ApiTokenRequest(CustomerEventRepository repository, Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, body, listener, errorListener);
        this.repository = repository;
    }

    @Override
    public Map<String, String> getHeaders() {
        repository.refreshAuthHeader();
        // The map itself is returned, not a copy, so every request built on this repository sends
        // the same map object.
        return repository.headers;
    }
}
