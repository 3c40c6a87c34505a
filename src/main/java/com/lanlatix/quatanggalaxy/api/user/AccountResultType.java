/*
 * Gson type token that captures ApiResponse<DeviceInfo>, so the generic payload type is kept when
 * a response is parsed.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.remote.dto.DeviceInfo;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class AccountResultType extends TypeToken<ApiResponse<DeviceInfo>> {
    AccountResultType(UserRestApiDataSource dataSource) {
    }
}
