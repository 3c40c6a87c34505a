/*
 * Volley request that posts a new comment or reply. getBody builds a JSON body from the stored
 * customer, service, content and parent id, and adds the device IMEI and model as read at that
 * moment. The client is kept here only to reach its context for the IMEI. If a put fails, the
 * error is logged and the partly built object is still sent.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;

import org.json.JSONException;
import org.json.JSONObject;

class PushCommentRequest extends RestApiDataSource.SessionAwareRequest {
    final RestApiDataSource client;
    final String customer;
    final String serviceSupport;
    final String content;
    final String idParent;

    PushCommentRequest(RestApiDataSource client, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String customer, String serviceSupport, String content, String idParent) {
        client.super(method, url, jsonRequest, listener, errorListener);
        this.client = client;

        this.customer = customer;
        this.serviceSupport = serviceSupport;
        this.content = content;
        this.idParent = idParent;
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    @Override
    public byte[] getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("customer", this.customer);
            body.put("serviceSupport", this.serviceSupport);
            body.put("content", this.content);
            body.put("imei", Utility.getDeviceImei(client.context));
            body.put("model", Utility.getDeviceModel());
            // A null parent id is sent as the string 0. Any other id is sent unchanged, so for
            // example 42 goes out as 42.
            if (idParent == null) {
                body.put("idParent", "0");
            } else {
                body.put("idParent", this.idParent);
            }
            // The status is always sent as the string 0, whatever the caller passed.
            body.put("status", "0");

            AppLogger.debug("GalaxyGift", "pushComment: body = " + body.toString());

        } catch (JSONException e) {
            AppLogger.error("GalaxyGift", "pushComment: getBody = " + e.getMessage());
        }

        return body.toString().getBytes();
    }

}
