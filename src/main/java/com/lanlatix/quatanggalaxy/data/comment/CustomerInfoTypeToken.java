/*
 * Subclasses Gson's TypeToken so getType() keeps the full ApiResponse<AwardResult> type, which
 * erasure would otherwise drop, for gson.fromJson.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.event.model.AwardResult;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * Wrapper for TypeToken
 */
class CustomerInfoTypeToken extends TypeToken<ApiResponse<AwardResult>> {
    CustomerInfoTypeToken(DealRestApiDataSource repository) {
        super();
    }
}
