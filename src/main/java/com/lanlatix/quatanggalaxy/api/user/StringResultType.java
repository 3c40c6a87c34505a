/*
 * Gson type token for a response whose ApiResponse payload is a String.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class StringResultType extends TypeToken<ApiResponse<String>> {
    StringResultType(UserRemoteDataSource dataSource) {
    }
}
