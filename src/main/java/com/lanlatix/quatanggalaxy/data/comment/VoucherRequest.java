/*
 * A Volley request that passes the caller's method, URL, body and listeners to SessionJsonRequest
 * unchanged and overrides only the headers. At send time it asks the DealRestApiDataSource to load
 * its authorization header and then returns that data source's own headers map, which every
 * request built from it shares.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class VoucherRequest extends SessionJsonRequest {
    final DealRestApiDataSource service;

    VoucherRequest(DealRestApiDataSource service, Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, body, listener, errorListener);
        this.service = service;
    }

    // Request headers carrying the current authorization token
    @Override
    public Map<String, String> getHeaders() {
        service.loadAuthorizationHeader();
        return service.headers;
    }
}
