/*
 * TypeToken subclass describing ApiResponse of a single CommentDto, so Gson can parse a
 * one-comment reply with its generic type intact.
 */
package com.lanlatix.quatanggalaxy.data.remote.datasource;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.comment2.CommentDto;

class CommentResponseType extends TypeToken<ApiResponse<CommentDto>> {
    CommentResponseType(RestApiDataSource client) {
        // empty
    }


}
