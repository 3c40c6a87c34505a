package com.lanlatix.quatanggalaxy.data.remote;

import android.content.Context;

import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.common.PrefsStore;
import com.lanlatix.quatanggalaxy.common.Utility;
import com.lanlatix.quatanggalaxy.network.request.SessionJsonRequest;
import com.lanlatix.quatanggalaxy.data.warranty.UserProfile;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device-info request whose JSON body is built in getBody() from the fields captured here, plus a user
 * id taken from the cached profile.
 */
class PostDeviceInfoRequest extends SessionJsonRequest {
    final ServerDataSource apiClient;
    final String imei;
    final String apkVersion;
    final String fcmToken;
    final boolean hasLocation;
    final double longitude;
    final double latitude;

    PostDeviceInfoRequest(ServerDataSource apiClient, Context context, int method, String location,
                                 JSONObject body, Response.Listener listener, Response.ErrorListener error,
                                 String imei, String apkVersion, String fcmToken,
                                 boolean hasLocation, double longitude, double latitude) {
        super(context, method, location, body, listener, error);
        this.apiClient = apiClient;
        this.imei = imei;
        this.apkVersion = apkVersion;
        this.fcmToken = fcmToken;
        this.hasLocation = hasLocation;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public byte[] getBody() {
        JSONObject params = new JSONObject();
        // The profile is read from preferences each time getBody() runs; without a cached profile the
        // userId key is left out.
        UserProfile userProfile = PrefsStore.loadUserData(apiClient.context, "cache_user_profile");
        try {
            params.put("imei", imei);
            params.put("apkVersion", apkVersion);
            params.put("fcmToken", fcmToken);
            if (userProfile != null)
                params.put("userId", userProfile.getUserId());
            params.put("deviceModel", Utility.getDeviceModel());
            // Coordinates are sent only when hasLocation is true; otherwise the longitude and
            // latitude fields are ignored.
            if (hasLocation) {
                params.put("longitude", longitude);
                params.put("latitude", latitude);
            }
            AppLogger.debug("data_module", "postDeviceInfo: body = " + params.toString());
        } catch (JSONException e) {
            AppLogger.error("data_module", "postDeviceInfo: " + e.getMessage());
        }
        return params.toString().getBytes();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Authorization is refreshed on the shared client, and this override returns a copy of
        // apiClient.headers.
        apiClient.updateAuthorization();
        return new HashMap<>(apiClient.headers);
    }
}
