/*
 * Volley request that sends a tracking record for a menu name, together with the device IMEI and
 * model as read when the body is built. Before the superclass returns the headers, getHeaders
 * writes the authorization header and a JSON content type into the client's shared header map.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PutTrackingRequest extends RestApiDataSource.SessionAwareRequest {
    final RestApiDataSource client;
    final String menu;

    PutTrackingRequest(RestApiDataSource client, int method,
                       String url, JSONObject jsonRequest,
                       Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String menu) {
        client.super(method, url, jsonRequest, listener, errorListener);

        this.client = client;
        this.menu = menu;
    }

    @Override
    public byte[] getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("menu", this.menu);
            body.put("imei", Utility.getDeviceImei(client.context));
            body.put("model", Utility.getDeviceModel());


            AppLogger.debug("DEBUG_data_module_service", "putTrackingGalaxyServices: body = " + body.toString());
        } catch (JSONException e) {
            AppLogger.error("DEBUG_data_module_service", "putTrackingGalaxyServices: " + e.getMessage());
        }

        return body.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        client.addAuthorizationHeader();
        // The header map belongs to the client and is shared with other requests, so the write and
        // the key iteration for the log both run under its lock. The Content-Type entry stays in
        // the map for later requests on the same client.
        synchronized (client.headers) {
        client.headers.put("Content-Type", "application/json");

        // only the header names are logged, never their values
        AppLogger.debug("DEBUG_data_module_service", "putTrackingGalaxyServices: header = " + client.headers.keySet());
        }


        // A copy of the shared map, taken under its lock.
        return super.getHeaders();
    }

}
