/*
 * TypeToken for ApiResponse of Integer, so Gson can parse a reply whose payload is a single
 * integer.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class CountResponseType extends TypeToken<ApiResponse<Integer>> {
    CountResponseType(RestApiDataSource client) {
        // empty
    }
}
