/*
 * Gson TypeToken subclass whose getType() yields the full parameterized
 * ApiResponse<LocalizedMessage>, which Gson needs to build a typed value.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.LocalizedMessage;

class BankInfoTypeToken extends TypeToken<ApiResponse<LocalizedMessage>> {
    BankInfoTypeToken(DealRestApiDataSource dealRestApiDataSource) {
    }
}
