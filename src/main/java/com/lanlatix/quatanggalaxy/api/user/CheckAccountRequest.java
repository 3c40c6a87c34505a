/*
 * Sends the user's addressDetail as the single body field token. The header map is built fresh on
 * each call and holds only Content-Type, so none of the client's shared headers go out with this
 * request.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CheckAccountRequest extends SessionJsonRequest {
    final UserProfile user;
    CheckAccountRequest(UserRestApiDataSource dataSource, Context context, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, UserProfile user) {
        super(context, method, url, body, listener, errorListener);
        this.user = user;
    }

    @Override
    public byte[] getBody() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a profile whose addressDetail
            // is null sends the body {}.
            json.put("token", user.getAddressDetail());
            // Only the body keys are logged so the token stays out of the log
            AppLogger.debug("data_module", "checkAccount: body = " + json.names());
        } catch (JSONException e) {
            AppLogger.error("data_module", "checkAccount: " + e.getMessage());
        }

        // The object is rebuilt on every getBody call, and the catch only logs, so the request
        // still sends whatever was put before a failure.
        return json.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");

        AppLogger.debug("data_module", "checkAccount: header = " + headers.toString());
        return headers;
    }
}
