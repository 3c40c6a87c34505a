/*
 * Builds the JSON body and headers for a Volley request that sends a numeric rating for a customer
 * and event pair; the constructor stores these with the owning CustomerEventRepository. getBody
 * writes the three values as given, with no range check on rate. getHeaders asks the repository to
 * refresh its authorization header and then returns that repository's own headers map.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PushRateRequest extends SessionJsonRequest {
    final CustomerEventRepository repository;
    final String customer;
    final String event;
    final int rate;

    PushRateRequest(CustomerEventRepository repository, Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String customer, String event, int rate) {
        super(context, method, url, body, listener, errorListener);
        this.repository = repository;
        this.customer = customer;
        this.event = event;
        this.rate = rate;
    }

    // Request body
    @Override
    public byte[] getBody() {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("customer", customer);
            jsonBody.put("event", event);
            // The int goes through unchanged: rate 4 gives "rate":4 in the body.
            jsonBody.put("rate", rate);
            String bodyString = String.valueOf(jsonBody);
            AppLogger.debug("data_module", "push rate: body = " + bodyString);
        } catch (JSONException e) {
            AppLogger.error("data_module", "push rate: " + e.getMessage());
        }
        // Because serialization follows the catch, a failed put still sends whatever fields were
        // added before it.
        return jsonBody.toString().getBytes();
    }

    // Request headers carrying the current authorization token
    @Override
    public Map<String, String> getHeaders() {
        repository.refreshAuthHeader();
        return repository.headers;
    }
}
