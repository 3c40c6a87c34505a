package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import com.android.volley.Response;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class TrackingRequest extends SessionJsonRequest {
    final ServerDataSource apiClient;
    final String menu;

    TrackingRequest(ServerDataSource apiClient, Context context, int method, String location,
                           JSONObject request, Response.Listener listener, Response.ErrorListener error,
                           String menu) {
        super(context, method, location, request, listener, error);
        this.apiClient = apiClient;
        this.menu = menu;
    }

    @Override
    public byte[] getBody() {
        // The body carries the menu, device IMEI and model. After a JSONException the partial body
        // is still sent.
        JSONObject params = new JSONObject();
        try {
            params.put("menu", menu);
            params.put("imei", Utility.getDeviceImei(apiClient.context));
            params.put("model", Utility.getDeviceModel());
            AppLogger.debug("data_module", "putTrackingGalaxyServices: body = " + params.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "putTrackingGalaxyServices: " + e.getMessage());
        }
        return params.toString().getBytes();
    }


    /**
     * Passing some request headers
     * */
    @Override
    public Map<String, String> getHeaders() {
        // Authorization is refreshed before the shared map is read. Content-Type is written into
        // apiClient.headers itself, so it stays there for later requests that share that map.
        apiClient.updateAuthorization();

        apiClient.headers.put("Content-Type", "application/json");
        AppLogger.debug("data_module", "putTrackingGalaxyServices: header = " + apiClient.headers.toString());
        return apiClient.headers;
    }
}
