/*
 * Gson type token for an ApiResponse holding a string, used to parse the service time reply.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class StringResponseType extends TypeToken<ApiResponse<String>> {
    StringResponseType(RestApiDataSource dataSource) {}
}
