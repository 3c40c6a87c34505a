/*
 * Holds the array of most-searched keys from a JSON reply. The getter returns that same array, or
 * null when the key is absent.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SearchKeywords implements Serializable {
    @SerializedName("listMostKeysSearch")
    private String[] listMostKeysSearch;

    public String[] getListMostKeysSearch() {
        return listMostKeysSearch;
    }
}
