/*
 * Carries a new comment to the server as the POST built by CommentRepository.pushComment. The
 * comment fields are kept in final fields and turned into a JSON body only when getBody is called,
 * which also adds the device IMEI and model and a fixed SHOW status. getHeaders refreshes and
 * returns the repository's shared header map, so the token current at send time is used.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;
import android.text.TextUtils;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PushCommentRequest extends SessionJsonRequest {
    final CommentRepository repository;
    final String customer;
    final String event;
    final String content;
    final String parentId;

    PushCommentRequest(CommentRepository repository, Context context, int method, String url, JSONObject body, Response.Listener listener,
                        Response.ErrorListener errorListener, String customer, String event, String content, String parentId) {
        super(context, method, url, body, listener, errorListener);
        this.repository = repository;
        this.customer = customer;
        this.event = event;
        this.content = content;
        this.parentId = parentId;
    }

    @Override
    public byte[] getBody() {
        JSONObject params = new JSONObject();
        try {
            params.put("customer", customer);
            params.put("event", event);
            params.put("content", content);
            params.put("imei", Utility.getDeviceImei(repository.context));
            params.put("model", Utility.getDeviceModel());
            // A missing or empty parentId sends the number 0 as idParent for a top-level comment;
            // otherwise the id is sent as a string, e.g. parentId 17 gives idParent "17".
            if (TextUtils.isEmpty(parentId)) {
                params.put("idParent", 0);
            } else {
                params.put("idParent", parentId);
            }
            params.put("status", "SHOW");
            AppLogger.debug("data_module", "pushComment: body = " + params.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "pushComment: getBody = " + e.getMessage());
        }

        return params.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        repository.updateAuthorizationHeader();
        return repository.headers;
    }
}
