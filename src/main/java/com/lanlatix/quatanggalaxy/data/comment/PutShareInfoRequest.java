/*
 * Reports one share as a JSON POST body of the event id, the device IMEI and the social network
 * name. Headers come from the repository's shared map: Authorization is refreshed, then a JSON
 * Content-Type is added.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class PutShareInfoRequest extends SessionJsonRequest {

    final CustomerEventRepository repository;

    final String eventId;
    final String socialNetwork;

    PutShareInfoRequest(CustomerEventRepository repository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String eventId, String socialNetwork) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
        this.eventId = eventId;
        this.socialNetwork = socialNetwork;
    }

    // Request body as JSON
    @Override
    public byte[] getBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("eventId", eventId);
            // The IMEI is looked up with the repository's context each time the body is built.
            body.put("imei", Utility.getDeviceImei(repository.context));
            body.put("socialNetwork", socialNetwork);
            AppLogger.debug("data_module", "putShareInfo: body = " + body.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "putShareInfo: " + e.getMessage());
        }
        return body.toString().getBytes();
    }

    // Request headers with the auth token and JSON content type
    @Override
    public Map<String, String> getHeaders() {
        repository.refreshAuthHeader();
        // This puts Content-Type into the repository's shared map, so the entry stays there for
        // the repository's later requests of any kind.
        repository.headers.put("Content-Type", "application/json");
        AppLogger.debug("data_module", "putShareInfo: header = " + repository.headers.keySet().toString());
        return repository.headers;
    }
}
