/*
 * Subclasses Gson's TypeToken so gson.fromJson sees the full ApiResponse<Double> type, not an
 * erased one.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * Wrapper for TypeToken
 */
class DoubleTypeToken extends TypeToken<ApiResponse<Double>> {
    DoubleTypeToken(CustomerEventRepository repository) {
        super();
    }
}
