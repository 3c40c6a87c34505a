/*
 * Gson type token capturing ApiResponse<PagedResponse<EventDetail>> for paged event-detail
 * replies; the DealRemoteSource argument is unused by the constructor.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.event.model.EventDetail;

class CustomerCommentTypeToken extends TypeToken<ApiResponse<PagedResponse<EventDetail>>> {
    CustomerCommentTypeToken(DealRemoteSource source) {}
}
