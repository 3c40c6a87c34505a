package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.model.RatingInfo;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

/**
 * Gson target type: an envelope whose value is the user's rating, like and favourite of a deal.
 */
class CouponListTypeToken extends TypeToken<ApiResponse<RatingInfo>> {
    CouponListTypeToken(CustomerEventRepository repository) {
    }
}
