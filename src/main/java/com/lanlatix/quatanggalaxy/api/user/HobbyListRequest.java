/*
 * Volley JSON request, built on SessionJsonRequest, that sends whatever headers its
 * UserRemoteDataSource holds instead of building its own.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * JsonRequest for the getHobbyList service
 *
 */

class HobbyListRequest extends SessionJsonRequest {
    final UserRemoteDataSource dataSource;
    HobbyListRequest(UserRemoteDataSource dataSource1, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        dataSource = dataSource1;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The source's own map is returned, so Authorization is present only if a token was stored
        // when that source was built.
        return dataSource.headers;
    }
}
