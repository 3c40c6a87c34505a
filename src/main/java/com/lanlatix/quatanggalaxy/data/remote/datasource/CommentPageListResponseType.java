/*
 * Captures the generic type ApiResponse of PagedResponse of CommentDto, so Gson can deserialize a
 * paged comment reply without its type arguments being lost to erasure.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.comment2.CommentDto;

class CommentPageListResponseType extends TypeToken<ApiResponse<PagedResponse<CommentDto>>> {
    CommentPageListResponseType(RestApiDataSource client) {
        // empty
    }
}
