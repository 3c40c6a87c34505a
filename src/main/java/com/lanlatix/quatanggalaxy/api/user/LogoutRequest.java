/*
 * Sends the logout request with headers rebuilt on every getHeaders call: a JSON content type and
 * an Authorization value read from the galaxy_gift_prefs preference server_token. The token is
 * therefore the one stored at send time, and the body is whatever was passed to
 * SessionJsonRequest.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class LogoutRequest extends SessionJsonRequest {
    final UserRestApiDataSource userApi;
    LogoutRequest(UserRestApiDataSource userApi, Context context, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, method, url, body, listener, errorListener);
        this.userApi = userApi;
    }

    @Override
    public Map<String, String> getHeaders()  {
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json");
        // Reads preferences through the data source's context rather than the context given to
        // this constructor.
        headers.put("Authorization", PrefsStore.getStringPref(userApi.context, "galaxy_gift_prefs", "server_token"));
        // Only the header names are logged so the token stays out of the log
        AppLogger.error("USER_DATA", "logout.getHeaders: " + headers.keySet());
        return headers;
    }
}
