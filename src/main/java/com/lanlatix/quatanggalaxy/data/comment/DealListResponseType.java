/*
 * Extends Gson's TypeToken to capture the full generic type
 * ApiResponse<PagedResponse<NearestEventResult>>, which a plain Class object cannot express for
 * parsing.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.event.model.NearestEventResult;

// Gson type of a paged NearestEventResult response
class DealListResponseType extends TypeToken<ApiResponse<PagedResponse<NearestEventResult>>> {
    DealListResponseType(DealRemoteSource repository) {
    }
}
