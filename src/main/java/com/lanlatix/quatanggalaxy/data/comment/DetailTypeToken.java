/*
 * Gson TypeToken subclass whose getType() yields the parameterized
 * ApiResponse<EventHistoryResponse>, which a plain class literal cannot express to Gson.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.event.model.EventHistoryResponse;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class DetailTypeToken extends TypeToken<ApiResponse<EventHistoryResponse>> {

    DetailTypeToken(VoucherRepository voucherRepository) {
    }
}
