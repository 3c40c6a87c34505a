package com.lanlatix.quatanggalaxy.data.remote;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.model2.DeviceInfo;

/**
 * Subclassing TypeToken keeps ApiResponse<DeviceInfo> available to Gson at runtime.
 */
class KeywordListResponseType extends TypeToken<ApiResponse<DeviceInfo>> {
    KeywordListResponseType(ServerDataSource apiClient) {
    }
}
