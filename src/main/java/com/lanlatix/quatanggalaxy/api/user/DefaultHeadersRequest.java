/*
 * Sends the body given to SessionJsonRequest, with the UserRemoteDataSource headers field as its
 * headers. That shared map itself is returned, so entries that other requests put into it, such as
 * Content-Type, go out here too.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONObject;

class DefaultHeadersRequest extends SessionJsonRequest {
    final UserRemoteDataSource client;

    DefaultHeadersRequest(UserRemoteDataSource client, Context context, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, method, url, body, listener, errorListener);
        this.client = client;
    }

    @Override
    public Map<String, String> getHeaders() {
        return client.headers;
    }
}
