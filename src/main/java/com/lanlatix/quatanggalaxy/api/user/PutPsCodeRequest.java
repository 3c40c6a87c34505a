/*
 * Sends a ps code together with this device's IMEI as {"ps": ..., "deviceImei": ...}, and reuses
 * the client's shared header map as it stands.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PutPsCodeRequest extends SessionJsonRequest {
    final String psCode;
    final UserRemoteDataSource client;

    PutPsCodeRequest(UserRemoteDataSource client, Context context, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, String psCode) {
        super(context, method, url, body, listener, errorListener);
        this.client = client;
        this.psCode = psCode;
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("ps", this.psCode);
            // The IMEI is looked up through the client's context each time the body is built.
            json.put("deviceImei", Utility.getDeviceImei(client.context));
            AppLogger.debug("data_module", "putPsCode: body = " + json);
        } catch (JSONException e) {
            AppLogger.error("data_module", "putPsCode: " + e.getMessage());
        }
        // The catch only logs, so a failed put still sends the fields added before it.
        return json.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the shared map unchanged, so it includes any entries other requests put there,
        // such as the Content-Type that LinkSamsungAccountRequest and PutUserHobbyRequest add.
        return client.headers;
    }
}
