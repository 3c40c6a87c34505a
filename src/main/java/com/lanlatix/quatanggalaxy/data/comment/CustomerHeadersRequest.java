/*
 * JSON request for DealRemoteSource that decides for each request whether to send the owner's
 * headers. getHeaders first calls owner.refreshAuthHeader, then returns owner.headers when
 * customerParam contains the text idCustomer and an empty map otherwise. For example, a
 * customerParam of idCustomer=5 sends the shared headers, while page=1 sends none.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import android.content.Context;

import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class CustomerHeadersRequest extends SessionJsonRequest {
    final DealRemoteSource owner;
    final String customerParam;

    CustomerHeadersRequest(DealRemoteSource owner, Context context, int method, String url, JSONObject body, Response.Listener listener,
                           Response.ErrorListener errorListener, String customerParam) {
        super(context, method, url, body, listener, errorListener);
        this.owner = owner;
        this.customerParam = customerParam;
    }

    @Override
    public Map<String, String> getHeaders() {
        owner.refreshAuthHeader();
        if (customerParam.contains("idCustomer"))
            return owner.headers;
        else
            return new HashMap<>();
    }
}
