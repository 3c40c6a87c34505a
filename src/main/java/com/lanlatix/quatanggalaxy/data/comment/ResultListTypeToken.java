/*
 * Gson TypeToken capturing ApiResponse<SearchKeywords>, so getType() gives Gson the full generic
 * type to deserialize.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.event.model.SearchKeywords;

 class ResultListTypeToken extends TypeToken<ApiResponse<SearchKeywords>> {
    ResultListTypeToken(SearchKeyRepository searchKey) {
    }
}
