/*
 * Volley request used by ServerDataSource.getForceApkVersion. Its only addition to the base
 * request is supplying headers from the data source's shared map, with the Authorization entry
 * refreshed from stored preferences just before each send.
 */
package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ForceApkVersionRequest extends SessionJsonRequest {
    
    final ServerDataSource dataSource;

    ForceApkVersionRequest(ServerDataSource dataSource, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, method, url, jsonRequest, listener, errorListener);

        this.dataSource = dataSource;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Refreshes the data source's Authorization entry before sending
        dataSource.updateAuthorization();

        // Copying keeps this request's headers independent of later edits to the shared map.
        return new HashMap<>(dataSource.headers);
    }
}
