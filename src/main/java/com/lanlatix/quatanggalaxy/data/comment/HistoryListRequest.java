/*
 * A Volley request used by VoucherRepository.loadHistoryList for a GET with no custom body. Its
 * only override supplies headers at send time: it calls the repository's updateAuthorization,
 * which sets or clears Authorization, and then returns that repository's shared headers map.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONObject;

class HistoryListRequest extends SessionJsonRequest {
    final VoucherRepository repository;

    HistoryListRequest(VoucherRepository repository, Context context, int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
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
