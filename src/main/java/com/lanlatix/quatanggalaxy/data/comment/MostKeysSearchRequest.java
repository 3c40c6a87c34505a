/*
 * Issues a session JSON request whose headers come from a SearchKeyRepository. Each getHeaders
 * call refreshes the repository's Authorization entry and then returns the repository's own header
 * map, which every request the repository builds shares.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONObject;

class MostKeysSearchRequest extends SessionJsonRequest {

    final SearchKeyRepository repository;

    MostKeysSearchRequest(SearchKeyRepository repository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
    }

    @Override
    public Map<String, String> getHeaders() {
        repository.updateAuthHeader();
        return repository.headers;
    }
}
