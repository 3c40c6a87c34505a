/*
 * Carries a JSON request whose headers come from the DealRemoteSource it is built with. The
 * source's Authorization entry is refreshed first and then copied, so later edits to the source's
 * map do not change headers Volley already holds.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ResetRequest extends SessionJsonRequest {

    final DealRemoteSource repository;

    ResetRequest(DealRemoteSource repository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
    }

    // Request headers: a copy of the repository's, with the Authorization refreshAuthHeader stores
    @Override
    public Map<String, String> getHeaders() {
        repository.refreshAuthHeader();
        return new HashMap<>(repository.headers);
    }
}
