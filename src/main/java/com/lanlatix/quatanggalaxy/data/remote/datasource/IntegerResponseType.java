/*
 * Holds the full generic type ApiResponse of Integer for Gson, so a reply carrying one integer
 * parses with its type intact.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class IntegerResponseType extends TypeToken<ApiResponse<Integer>> {
    IntegerResponseType(RestApiDataSource client) {
        // empty
    }
}
