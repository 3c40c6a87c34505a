/*
 * Gson type token for an ApiResponse holding a list of strings, used to parse the image upload
 * reply.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

import java.util.ArrayList;

class StringListResponseType extends TypeToken<ApiResponse<ArrayList<String>>> {
    StringListResponseType(RestApiDataSource dataSource) {}
}
