/*
 * Sends a session JSON request whose headers come from a VoucherRepository: each time the headers
 * are asked for, the repository first refreshes its Authorization entry, and then its own header
 * map is returned rather than a copy.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.Map;

import org.json.JSONObject;

class BankHeadersRequest extends SessionJsonRequest {

    final VoucherRepository repository;

    BankHeadersRequest(VoucherRepository repository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
    }

    @Override
    public Map<String, String> getHeaders() {
        repository.updateAuthorization();
        return repository.headers;
    }
}
