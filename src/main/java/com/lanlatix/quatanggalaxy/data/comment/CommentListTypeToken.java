/*
 * Gson type token capturing ApiResponse<PagedResponse<CommentDto>> for paged comment lists; the
 * constructor ignores its repository argument.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.comment2.CommentDto;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

class CommentListTypeToken extends TypeToken<ApiResponse<PagedResponse<CommentDto>>> {
    CommentListTypeToken(CommentRepository repository) {}
}
