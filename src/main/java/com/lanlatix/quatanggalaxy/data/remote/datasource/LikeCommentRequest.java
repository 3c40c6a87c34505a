/*
 * Volley request that sends a like or an unlike for one comment. The constructor stores the
 * comment id, the customer id and the like flag, and getBody later turns them into a JSON body.
 * The returned bytes come from these fields, never from the jsonRequest handed to the superclass.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class LikeCommentRequest extends RestApiDataSource.SessionAwareRequest {
    final boolean isLike;
    final String commentServiceId;
    final String customerId;

    LikeCommentRequest(RestApiDataSource client, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean isLike, String commentServiceId, String customerId) {
        // SessionAwareRequest is an inner class of RestApiDataSource, so its constructor needs the
        // client as the enclosing instance.
        client.super(method, url, jsonRequest, listener, errorListener);
        this.isLike = isLike;
        this.commentServiceId = commentServiceId;
        this.customerId = customerId;

    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    @Override
    public byte[] getBody() {
        JSONObject body = new JSONObject();
        try {
            int likeStatus;
            // The flag is sent as a number: true becomes 1 and false becomes 0.
            if (this.isLike) {
                likeStatus = 1;
            } else {
                likeStatus = 0;
            }

            body.put("commentServiceId", this.commentServiceId);
            body.put("isLike", likeStatus);
            body.put("customerId", this.customerId);

            AppLogger.debug("DEBUG_data_module_service", "likeAComment: body = " + body.toString());
        } catch (JSONException e) {
            AppLogger.error("DEBUG_data_module_service", "likeAComment: " + e.getMessage());
        }

        // If a put fails, the error is logged and the partly filled object is still encoded and
        // sent.
        return body.toString().getBytes();
    }
}
