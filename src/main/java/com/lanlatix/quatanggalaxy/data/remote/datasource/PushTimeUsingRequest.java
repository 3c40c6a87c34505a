/*
 * Volley request that reports a usage time for one service. The constructor stores the service id
 * and the time, and getBody writes them into a two-key JSON body and logs it. On a JSON error the
 * partial object is still sent.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class PushTimeUsingRequest extends RestApiDataSource.SessionAwareRequest {
    final int serviceId;
    final long timeUsing;

    PushTimeUsingRequest(RestApiDataSource client, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int serviceId, long timeUsing) {
        client.super(method, url, jsonRequest, listener, errorListener);
        this.serviceId = serviceId;
        this.timeUsing = timeUsing;
    }

    /**
     * Returns the raw POST or PUT body to be sent.
     */
    @Override
    public byte[] getBody() {
        JSONObject body = new JSONObject();
        try {
            // Example: serviceId 5 and timeUsing 120000 produce the body
            // {"id":5,"timeUsing":120000}, with both values as JSON numbers.
            body.put("id", serviceId);
            body.put("timeUsing", timeUsing);

            AppLogger.debug("GalaxyGift", "pushServiceTimeUsing: body = " + body.toString());

        } catch (JSONException e) {
            AppLogger.error("GalaxyGift", "pushServiceTimeUsing: getBody = " + e.getMessage());
        }

        return body.toString().getBytes();
    }
}
