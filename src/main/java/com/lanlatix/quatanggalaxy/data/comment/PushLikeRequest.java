/*
 * Builds the JSON body and headers for a Volley request that sends a like or an unlike for a
 * customer and event pair, which the constructor stores with the owning CustomerEventRepository.
 * When Volley sends the request, getBody writes customer, event and the flag as a number.
 * getHeaders has the repository refresh its authorization header and then returns that
 * repository's headers map, the same instance for every request built from it.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PushLikeRequest extends SessionJsonRequest {
    final CustomerEventRepository repository;
    final String customer;
    final String event;
    final boolean isLike;

    PushLikeRequest(CustomerEventRepository repository, Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean isLike, String customer, String event) {
        super(context, method, url, body, listener, errorListener);
        this.repository = repository;
        this.isLike = isLike;
        this.customer = customer;
        this.event = event;
    }

    // Request body
    @Override
    public byte[] getBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            // The flag travels as a number: true gives "isLike":1 and false gives "isLike":0.
            int intLike = (isLike ? 1 : 0);
            jsonBody.put("customer", customer);
            jsonBody.put("event", event);
            jsonBody.put("isLike", intLike);
            String bodyString = String.valueOf(jsonBody);
            AppLogger.debug("data_module", "pushLike: body = " + bodyString);
        } catch (JSONException e) {
            AppLogger.error("data_module", "pushLike: " + e.getMessage());
        }
        // The object is serialized after the catch, so a failed put still sends the fields added
        // before it.
        return jsonBody.toString().getBytes();
    }

    // Request headers carrying the current authorization token
    @Override
    public Map<String, String> getHeaders() {
        repository.refreshAuthHeader();
        return repository.headers;
    }
}
