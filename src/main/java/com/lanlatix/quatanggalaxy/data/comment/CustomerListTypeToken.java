/*
 * Subclasses Gson's TypeToken to capture the nested ApiResponse<PagedResponse<ImageInfo>> type, so
 * gson.fromJson builds ImageInfo items instead of untyped maps.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.event.model.ImageInfo;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

/**
 * Wrapper for TypeToken
 */
class CustomerListTypeToken extends TypeToken<ApiResponse<PagedResponse<ImageInfo>>> {
    CustomerListTypeToken(DealRestApiDataSource repository) {
        super();
    }
}
