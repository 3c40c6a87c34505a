/*
 * TypeToken for ApiResponse of DeviceInfo, giving Gson the full generic type of a reply that
 * carries one device record.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.warranty.model.DeviceInfo;

class ItemResponseType extends TypeToken<ApiResponse<DeviceInfo>> {
    ItemResponseType(RestApiDataSource client) {
    }
}
