package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.event.model.EventDetail;

/**
 * Gson target type: an envelope whose value is a page of events.
 */
class ProductTypeToken extends TypeToken<ApiResponse<PagedResponse<EventDetail>>> {
    ProductTypeToken(VoucherRepository repository) {
    }
}
