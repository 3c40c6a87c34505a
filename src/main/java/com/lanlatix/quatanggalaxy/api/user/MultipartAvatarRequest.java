package com.lanlatix.quatanggalaxy.api.user;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.lanlatix.quatanggalaxy.common.AppLogger;
import com.lanlatix.quatanggalaxy.network.request.MultipartRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Multipart Request to send data to the service
 */

class MultipartAvatarRequest extends MultipartRequest {
    /**
     * Headers come from the data source's shared map. Unlike the JSON request classes, no Context
     * is passed in.
     */
    final UserRemoteDataSource dataSource;
    final byte[] avatarBytes;

    MultipartAvatarRequest(UserRemoteDataSource dataSource1,
                           int method, String url, Response.Listener<NetworkResponse> listener,
                           Response.ErrorListener errorListener, byte[] image) {
        super(method, url, listener, errorListener);
        dataSource = dataSource1;
        avatarBytes = image;
    }

    @Override
    protected Map<String, DataPart> getByteData() {
        Map<String, DataPart> params = new HashMap<>();
        params.put("avatar", new DataPart("", avatarBytes, "image/*"));
        AppLogger.debug("USER_DATA", "uploadAvatar: params: " + params);
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        // JSON requests of the data source leave a Content-Type in the shared map; sent here it
        // would replace the multipart type and its boundary.
        Map<String, String> headers = new HashMap<>(dataSource.headers);
        headers.remove("Content-Type");
        return headers;
    }
}
