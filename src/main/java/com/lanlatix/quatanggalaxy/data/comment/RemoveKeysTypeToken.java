/*
 * Gson TypeToken subclass whose getType() yields ApiResponse<ArrayList<String>>, the shape
 * removeSearchKeyHistory parses its reply into.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

import java.util.ArrayList;

class RemoveKeysTypeToken extends TypeToken<ApiResponse<ArrayList<String>>> {
    RemoveKeysTypeToken(SearchKeyRepository repository) {
    }
}
