/*
 * Sends a session JSON request whose headers come from a DealRestApiDataSource; every getHeaders
 * call first has the data source reload its Authorization entry, then returns that data source's
 * own header map, so all requests built on one data source share the same map.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONObject;

class InstallmentHeadersRequest extends SessionJsonRequest {

    final DealRestApiDataSource repository;

    InstallmentHeadersRequest(DealRestApiDataSource repository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this. repository = repository;
    }

    @Override
    public Map<String, String> getHeaders() {
        repository.loadAuthorizationHeader();
        return repository.headers;
    }
}
