package com.lanlatix.quatanggalaxy.data.remote;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.model2.GuideInfo;

/**
 * Subclassing TypeToken keeps PagedResponse<GuideInfo> available to Gson at runtime.
 */
class ListResponseType extends TypeToken<PagedResponse<GuideInfo>> {
    ListResponseType(ServerDataSource apiClient) {
    }
}
