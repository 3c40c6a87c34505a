/*
 * Gson type token for a response whose ApiResponse payload is a Boolean.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class BooleanResultType extends TypeToken<ApiResponse<Boolean>> {
    BooleanResultType(UserRestApiDataSource dataSource) {
    }
}
