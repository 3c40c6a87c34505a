/*
 * Extends Gson's TypeToken to capture the full generic type
 * ApiResponse<PagedResponse<EventBanner>>, which a plain Class object cannot express for parsing.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.event.model.EventBanner;

// Gson type of a paged EventBanner response
class DealStatusResponseType extends TypeToken<ApiResponse<PagedResponse<EventBanner>>> {
    DealStatusResponseType(DealRemoteSource repository) {
    }
}
