/*
 * Gson TypeToken subclass whose getType() yields ApiResponse<PagedResponse<CommentDto>>, keeping
 * both nested type arguments so Gson builds CommentDto items inside the paged value.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.comment2.CommentDto;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;

class PagedBankTypeToken extends TypeToken<ApiResponse<PagedResponse<CommentDto>>> {
    PagedBankTypeToken(CommentRepository commentRepository) {
    }
}
