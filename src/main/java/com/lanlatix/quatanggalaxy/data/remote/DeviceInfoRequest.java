/*
 * Builds the JSON body and headers of a Volley request that reports device details to the server.
 * ServerDataSource.putDeviceInfo creates it with an identifier, versions, a token and coordinates.
 * Volley then calls getBody and getHeaders when sending, and getHeaders refreshes the data
 * source's shared header map before reading it.
 */
package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;

import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfoRequest extends SessionJsonRequest {

    final ServerDataSource dataSource;
    final String imei;
    final String fcmToken;
    final String apkVersion;
    final double longitude;
    final double latitude;

    DeviceInfoRequest(ServerDataSource dataSource, Context context, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String imei, String apkVersion, String fcmToken, double longitude, double latitude) {
        super(context, method, url, jsonRequest, listener, errorListener);

        this.dataSource = dataSource;
        this.imei = imei;
        this.apkVersion = apkVersion;
        this.fcmToken = fcmToken;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public byte[] getBody() {
        JSONObject root = new JSONObject();
        try {
            // Android's org.json removes the key when the value is null, so a null imei,
            // apkVersion or fcmToken is left out of the body rather than written as null.
            root.put("imei", imei);
            root.put("apkVersion", apkVersion);
            root.put("fcmToken", fcmToken);
            root.put("deviceModel", Utility.getDeviceModel());
            // put(String, double) throws JSONException for NaN or infinite coordinates; the catch
            // then leaves only the keys added before the failure in the body.
            root.put("longitude", longitude);
            root.put("latitude", latitude);

            AppLogger.debug("data_module", "putDeviceInfo: body = " + root.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "putDeviceInfo: " + e.getMessage());
        }

        return root.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        dataSource.updateAuthorization();

        // Returns a copy, so this request keeps the headers of this moment even if the shared map
        // changes later.
        return new HashMap<>(dataSource.headers);
    }
}
