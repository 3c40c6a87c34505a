/*
 * Gson type token for a response whose ApiResponse payload is an Integer.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class IntegerResultType extends TypeToken<ApiResponse<Integer>> {
    IntegerResultType(UserRemoteDataSource dataSource) {
    }
}
