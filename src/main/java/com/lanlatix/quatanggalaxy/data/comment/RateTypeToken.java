/*
 * Subclasses Gson's TypeToken so gson.fromJson receives the full ApiResponse<Integer> type.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * Wrapper for TypeToken
 */
class RateTypeToken extends TypeToken<ApiResponse<Integer>> {
    RateTypeToken(CustomerEventRepository repository) {
        super();
    }
}
