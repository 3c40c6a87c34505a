/*
 * Gson type token for ApiResponse<List<CategoryInfo>>, keeping the list's element type for
 * parsing.
 */
package com.lanlatix.quatanggalaxy.api.user;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

import java.util.List;

class GiftListType extends TypeToken<ApiResponse<List<CategoryInfo>>> {
    GiftListType(UserRemoteDataSource dataSource) {
    }
}
