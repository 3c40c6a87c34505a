/*
 * Subclasses Gson's TypeToken to capture ApiResponse<PagedResponse<StoreLocation>>, so
 * gson.fromJson builds StoreLocation items in the page instead of untyped maps.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.event.model.StoreLocation;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

/**
 * Wrapper for TypeToken
 */
class EventListTypeToken extends TypeToken<ApiResponse<PagedResponse<StoreLocation>>> {
    EventListTypeToken(DealRestApiDataSource repository) {
        super();
    }
}
