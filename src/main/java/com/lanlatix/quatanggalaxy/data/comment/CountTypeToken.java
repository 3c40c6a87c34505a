/*
 * Gson TypeToken subclass whose getType() yields ApiResponse<Integer>, keeping the Integer type
 * argument for parsing.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class CountTypeToken extends TypeToken<ApiResponse<Integer>> {
    CountTypeToken(DealRestApiDataSource dealRestApiDataSource) {
    }
}
