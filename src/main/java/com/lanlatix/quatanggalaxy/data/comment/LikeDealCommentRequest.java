/*
 * Posts a like or unlike for a single comment. The JSON body is built from the comment id, the
 * customer id and the like flag held on the request, and the headers come from the
 * CommentRepository after it refreshes its Authorization entry.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LikeDealCommentRequest extends SessionJsonRequest {

    final boolean isLike;
    final String commentId;
    final CommentRepository repository;
    final String customerId;

    LikeDealCommentRequest(final CommentRepository repository, Context context, int method,
                           String url, JSONObject jsonRequest,
                           Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                           boolean isLike,
                           String commentId,
                           String customerId) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
        this.isLike = isLike;
        this.commentId = commentId;
        this.customerId = customerId;
    }

    @Override
    public byte[] getBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            int isLikeInt;
            // The flag is sent as a number: true becomes 1 and false becomes 0.
            if (isLike) {
                isLikeInt = 1;
            } else {
                isLikeInt = 0;
            }
            // With org.json, putting a null value removes the key, so a null commentId or
            // customerId leaves that field out of the body entirely.
            jsonObject.put("commentId", commentId);
            jsonObject.put("isLike", isLikeInt);
            jsonObject.put("customerId", customerId);

            AppLogger.debug("data_module", "likeADealComment: body = " + jsonObject.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "likeADealComment: " + e.getMessage());
        }
        return jsonObject.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        repository.updateAuthorizationHeader();
        return repository.headers;
    }
}
