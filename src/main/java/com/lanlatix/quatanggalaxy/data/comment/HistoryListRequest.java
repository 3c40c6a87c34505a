package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import e.a.a.n;

import java.util.Map;

import org.json.JSONObject;

/**
 * GET-style request for the paged history list. It differs from its parent only in the headers it
 * supplies.
 */
class HistoryListRequest extends SessionJsonRequest {
    final VoucherRepository repository;

    HistoryListRequest(VoucherRepository repository, Context context, int method, String url, JSONObject body, n.b_2<JSONObject> listener, n.a_2 errorListener) {
        super(context, method, url, body, listener, errorListener);
        this.repository = repository;
    }

    // Request headers carrying the current authorization token
    @Override
    public Map<String, String> j() {
        // Re-reading the stored token before every send means a token saved or cleared since the
        // last call takes effect here.
        repository.updateAuthorization();
        return repository.headers;
    }
}
