/*
 * Sends a session JSON request whose headers are taken from a CommentRepository, refreshing the
 * repository's Authorization entry before each read. Unlike the requests that hand back the
 * repository's map itself, this one returns a fresh copy.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class HeadersOnlyRequest extends SessionJsonRequest {

    final CommentRepository repository;

    HeadersOnlyRequest(final CommentRepository repository, Context context, int method,
                       String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
    }

    /**
     * Updates the repository's Authorization entry and sends a copy of the repository's headers.
     */
    @Override
    public Map<String, String> getHeaders() {
        repository.updateAuthorizationHeader();
        // Copying keeps this request's header map separate from the repository's shared map, so
        // later edits to either one do not affect the other.
        return new HashMap<>(repository.headers);
    }
}
