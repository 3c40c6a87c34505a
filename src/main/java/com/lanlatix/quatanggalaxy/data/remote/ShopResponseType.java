package com.lanlatix.quatanggalaxy.data.remote;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.event.model.AppConfig;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * Subclassing TypeToken keeps ApiResponse<AppConfig> available to Gson at runtime.
 */
class ShopResponseType extends TypeToken<ApiResponse<AppConfig>> {
    ShopResponseType(ServerDataSource apiClient) {
    }
}
