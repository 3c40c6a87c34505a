/*
 * A Volley request used by VoucherRepository.getHistoryEvent for a GET with no custom body. Its
 * only override supplies headers at send time: it calls the repository's updateAuthorization,
 * which puts or removes the stored token, and then returns the repository's shared headers map.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class HistoryEventRequest extends SessionJsonRequest {
    final VoucherRepository repository;

    HistoryEventRequest(VoucherRepository repository, Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, body, listener, errorListener);
        this.repository = repository;
    }

    // Request headers carrying the current authorization token
    @Override
    public Map<String, String> getHeaders() {
        repository.updateAuthorization();
        return repository.headers;
    }
}
