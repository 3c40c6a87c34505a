/*
 * Subclasses Gson's TypeToken for ApiResponse<JSONObject>; deleteVoucher parses with it and reads
 * only the result code.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

import org.json.JSONObject;

/**
 * Wrapper for TypeToken
 */
class JsonObjectTypeToken extends TypeToken<ApiResponse<JSONObject>> {
    JsonObjectTypeToken(VoucherRepository repository) {
        super();
    }
}
