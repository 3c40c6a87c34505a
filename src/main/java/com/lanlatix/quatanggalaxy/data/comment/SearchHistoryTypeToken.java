/*
 * Gson TypeToken subclass whose getType() yields ApiResponse<SearchSuggestions>, which
 * getSearchKeyHistory uses to parse its reply.
 */
package com.lanlatix.quatanggalaxy.data.comment;

import com.google.gson.reflect.TypeToken;
import com.lanlatix.quatanggalaxy.event.model.SearchSuggestions;
import com.lanlatix.quatanggalaxy.data.response.ApiResponse;

class SearchHistoryTypeToken extends TypeToken<ApiResponse<SearchSuggestions>> {
    SearchHistoryTypeToken(SearchKeyRepository repository) {
    }
}
