/*
 * Gson TypeToken subclass whose getType() yields ApiResponse<ArrayList<String>>, so Gson builds a
 * list of strings as the value.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

import java.util.ArrayList;

class KeyListTypeToken extends TypeToken<ApiResponse<ArrayList<String>>> {
    KeyListTypeToken(CommentRepository commentRepository) {
    }
}
