/*
 * Gson TypeToken subclass whose getType() yields ApiResponse<PagedResponse<EventStatusResponse>>,
 * so the nested generic types survive erasure and Gson can build EventStatusResponse items.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.event.model.EventStatusResponse;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

class PagedDetailTypeToken extends TypeToken<ApiResponse<PagedResponse<EventStatusResponse>>> {

    PagedDetailTypeToken(VoucherRepository voucherRepository) {
    }
}
