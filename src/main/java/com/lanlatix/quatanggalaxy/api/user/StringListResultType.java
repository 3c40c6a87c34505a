/*
 * Gson type token for ApiResponse<List<String>>, so the list elements parse as strings.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

import java.util.List;

class StringListResultType extends TypeToken<ApiResponse<List<String>>> {
    StringListResultType(UserRemoteDataSource dataSource) {
    }
}
