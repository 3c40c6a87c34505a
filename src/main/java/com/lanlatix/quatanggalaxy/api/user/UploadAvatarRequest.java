/*
 * JSON form of the avatar upload, used when there are no image bytes, which reuses the data
 * source's headers for the session.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * JsonRequest object to send data to the service
 *
 */

class UploadAvatarRequest extends SessionJsonRequest {
    final UserRemoteDataSource dataSource;

    UploadAvatarRequest(UserRemoteDataSource dataSource1, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        dataSource = dataSource1;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Unlike the multipart avatar request, this returns the shared map unchanged, so any
        // Content-Type entry in it is sent as is.
        return dataSource.headers;
    }
}
