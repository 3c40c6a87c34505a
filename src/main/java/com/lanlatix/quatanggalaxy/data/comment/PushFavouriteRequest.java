/*
 * Sends a favourite change as a JSON POST body of customer, event and a 0/1 flag. Headers come
 * from the CustomerEventRepository that built the request, after it refreshes its Authorization
 * entry.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PushFavouriteRequest extends SessionJsonRequest {

    final CustomerEventRepository repository;

    final boolean isFavourite;

    final String customer;
    final String event;

    PushFavouriteRequest(CustomerEventRepository repository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean isFavourite, String customer, String event) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
        this.isFavourite = isFavourite;
        this.customer = customer;
        this.event = event;
    }

    // Request body as JSON
    @Override
    public byte[] getBody() {
        JSONObject body = new JSONObject();
        try {
            // The server receives an integer, not a boolean; for example true is sent as
            // "isFavourite":1.
            int _isFavourite = isFavourite ? 1 : 0;
            body.put("customer", customer);
            body.put("event", event);
            body.put("isFavourite", _isFavourite);
            AppLogger.debug("data_module", "push favourite: body = " + body.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "push favourite: " + e.getMessage());
        }
        return body.toString().getBytes();
    }

    // Request headers with the auth token
    @Override
    public Map<String, String> getHeaders() {
        // Returns the repository's own map, not a copy, so every request from that repository sees
        // the same entries.
        repository.refreshAuthHeader();
        return repository.headers;
    }
}
