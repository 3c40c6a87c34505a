package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import e.a.a.n;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ResetRequest extends SessionJsonRequest {

    final DealRemoteSource repository;

    ResetRequest(DealRemoteSource repository, Context context, int method, String url, JSONObject jsonRequest, n.b_2<JSONObject> listener, n.a_2 errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);
        this.repository = repository;
    }

    // Request headers; sent empty
    @Override
    public Map<String, String> j() {
        repository.refreshAuthHeader();
        // The result is a new empty HashMap on every call, so nothing refreshAuthHeader stores on
        // the repository is included here.
        return new HashMap<>();
    }
}
