package com.lanlatix.quatanggalaxy.data.remote;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * Subclassing TypeToken keeps ApiResponse<String> available to Gson at runtime.
 */
class StringResponseType extends TypeToken<ApiResponse<String>> {
    StringResponseType(ServerDataSource apiClient) {
    }
}
