/*
 * Builds a JSON string array from the hobby list by plain concatenation, so the list music, travel
 * is sent as ["music","travel"]. It also adds Content-Type to the client's shared header map.
 */
package com.lanlatix.quatanggalaxy.api.user;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class PutUserHobbyRequest extends SessionJsonRequest {
    final List hobbies;
    final UserRemoteDataSource client;

    PutUserHobbyRequest(UserRemoteDataSource client, Context context, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener, List hobbies) {
        super(context, method, url, body, listener, errorListener);
        this.client = client;
        this.hobbies = hobbies;
    }

    @Override
    public byte[] getBody() {
        // The first element is written before any size check, so the list must hold at least one
        // entry, and each element is cast to String.
        StringBuilder sb = new StringBuilder("[\"" + (String) hobbies.get(0) + "\"");
        // Starting at index 1 puts a comma before every element after the first.
        for (int i = 1; i < hobbies.size(); i++) {
            sb.append(",\"" + ((String) hobbies.get(i)) + "\"");
        }
        sb.append("]");
        String json = sb.toString();
        AppLogger.debug("data_module", "putUserHobbyList: body = " + sb.toString());
        return json.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        // This entry stays in the shared map afterwards, so other requests that return
        // client.headers send it too.
        client.headers.put("Content-Type", "application/json");
        return client.headers;
    }
}
