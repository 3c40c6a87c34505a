/*
 * Gives Gson the full type of a page of comments wrapped in ApiResponse. Subclassing TypeToken
 * keeps the type arguments that erasure would otherwise drop at runtime.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import com.lanlatix.quatanggalaxy.data.comment2.CommentDto;

class CommentPageResponseType extends TypeToken<ApiResponse<PagedResponse<CommentDto>>> {
    CommentPageResponseType(RestApiDataSource client) {
        // empty
    }

}
