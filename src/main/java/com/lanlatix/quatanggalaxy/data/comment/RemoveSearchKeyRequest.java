/*
 * Posts a list of keys as a raw JSON array of strings, which replaces the request body. The
 * headers come from SearchKeyRepository after it refreshes its Authorization entry.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

class RemoveSearchKeyRequest extends SessionJsonRequest {
    /**
     * Raw list; every element is cast to String when the body is built, so each element must be a
     * String.
     */
    final ArrayList keys;
    final SearchKeyRepository repository;

    RemoveSearchKeyRequest(SearchKeyRepository repository, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, ArrayList arrayList) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
        this.keys = arrayList;
    }

    @Override
    public byte[] getBody() {
        // Body is a JSON array of the keys to delete
        StringBuilder stringBuilder = new StringBuilder("[" + JSONObject.quote((String) this.keys.get(0)));
        // The loop starts at the second element because the first is already in the builder; keys
        // a and b give ["a","b"], each quoted and escaped by JSONObject.quote. An empty list
        // throws IndexOutOfBoundsException at get(0), so at least one key is required.
        for (int i = 1; i < this.keys.size(); i++) {
            stringBuilder.append("," + JSONObject.quote((String) this.keys.get(i)));
        }
        String str = stringBuilder.append("]").toString();
        AppLogger.debug("data_module", "removeSearchKeyHistory: body = " + str);
        return str.getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        repository.updateAuthHeader();
        return repository.headers;
    }
}
