/*
 * TypeToken for ApiResponse of PagedResponse of ServiceCenter, so Gson can parse a page of service
 * centers despite type erasure.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.warranty.model.ServiceCenter;

class ItemPageResponseType extends TypeToken<ApiResponse<PagedResponse<ServiceCenter>>> {
    ItemPageResponseType(RestApiDataSource client) {
    }
}
