/*
 * Subclasses Gson's TypeToken so getType() yields the full ApiResponse<Integer> type for
 * gson.fromJson.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * Wrapper for TypeToken
 */
class IntegerTypeToken2 extends TypeToken<ApiResponse<Integer>> {
    IntegerTypeToken2(CustomerEventRepository repository) {
        super();
    }
}
