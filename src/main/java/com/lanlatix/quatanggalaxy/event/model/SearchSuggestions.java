/*
 * Carries search suggestions parsed from the key listSeach. The getter returns the same array, or
 * null when the key is absent.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class SearchSuggestions implements Serializable {
    @SerializedName("listSeach")
    private String[] listSeach;

    public String[] getListSeach() {
        return listSeach;
    }
}
