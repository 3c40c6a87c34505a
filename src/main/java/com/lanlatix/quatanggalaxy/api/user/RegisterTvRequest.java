/*
 * JSON request for TV registration that keeps a reference to its UserRemoteDataSource only to take
 * that source's header map.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * JsonRequest specific to the registerTv service
 */

class RegisterTvRequest extends SessionJsonRequest {
    final UserRemoteDataSource dataSource;

    RegisterTvRequest(UserRemoteDataSource dataSource1, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        dataSource = dataSource1;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Handing back the shared map, not a copy, means any entry the source holds, such as
        // Authorization, goes out with this request.
        return dataSource.headers;
    }
}
