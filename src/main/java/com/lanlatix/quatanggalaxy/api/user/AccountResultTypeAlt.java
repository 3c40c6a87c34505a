/*
 * Gson type token that captures ApiResponse<PsCodeRecord>, so a parsed response keeps its ps code
 * record payload type.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.warranty.PsCodeRecord;

class AccountResultTypeAlt extends TypeToken<ApiResponse<PsCodeRecord>> {
    AccountResultTypeAlt(UserRemoteDataSource dataSource) {
    }
}
