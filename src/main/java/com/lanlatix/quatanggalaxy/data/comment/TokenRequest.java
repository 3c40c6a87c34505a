/*
 * Volley JSON request whose getHeaders first asks the owning CommentRepository to update its
 * authorization header, then returns that repository's header map itself. The headers sent
 * therefore reflect the token stored when Volley requests them, not when the request was built.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class TokenRequest extends SessionJsonRequest {
    final CommentRepository owner;
    TokenRequest(CommentRepository commentRepository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.owner = commentRepository;
    }

    @Override
    public Map<String, String> getHeaders() {
        owner.updateAuthorizationHeader();
        return owner.headers;
    }
}
