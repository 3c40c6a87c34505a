/*
 * Sends a body holding the given token and numeric type; for example, token "abc" with type 1
 * gives {"token":"abc","type":1}. The Content-Type header is written into the client's shared
 * header map, and that map is returned.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LinkSamsungAccountRequest extends SessionJsonRequest {
    final UserRemoteDataSource client;
    final int type;
    final String token;

    LinkSamsungAccountRequest(UserRemoteDataSource client, Context context, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, String token, int type) {
        super(context, method, url, body, listener, errorListener);
        this.client = client;
        this.token = token;
        this.type = type;
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("type", type);
            // Only the body keys are logged so the token stays out of the log
            AppLogger.debug("data_module", "linkSamsungAccount: body = " + json.names());
        } catch (JSONException e) {
            AppLogger.error("data_module", "linkSamsungAccount: " + e.getMessage());
        }

        // The catch above only logs, so if a put fails the request still sends the fields added
        // before it.
        return json.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        // This entry stays in the shared map after the call, so later requests that return the
        // same map, such as DefaultHeadersRequest and PutPsCodeRequest, send it too.
        client.headers.put("Content-Type", "application/json");

        AppLogger.debug("data_module", "linkSamsungAccount: header = " + client.headers.toString());
        return client.headers;
    }
}
