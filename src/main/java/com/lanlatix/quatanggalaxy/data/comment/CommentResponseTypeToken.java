/*
 * Gson type token for a single-comment reply, ApiResponse<CommentDto>, used by pushComment; its
 * constructor ignores the repository.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.comment2.CommentDto;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class CommentResponseTypeToken extends TypeToken<ApiResponse<CommentDto>> {
    CommentResponseTypeToken(CommentRepository repository) {}
}
