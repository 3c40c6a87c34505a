/*
 * Gson TypeToken subclass whose getType() yields ApiResponse<Integer> for parsing a response with
 * an integer value.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class IntegerTypeToken extends TypeToken<ApiResponse<Integer>> {

    IntegerTypeToken(CommentRepository commentRepository) {
    }
}
