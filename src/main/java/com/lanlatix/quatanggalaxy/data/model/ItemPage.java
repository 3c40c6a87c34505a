/*
 * Pairs one list of Deal items, read from the JSON key list, with a separate totalCount. The
 * constructor accepts the two independently, so the count is not derived from the list and need
 * not equal items.size().
 */
package com.lanlatix.quatanggalaxy.data.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class ItemPage implements Serializable {
    @SerializedName("totalCount")
    private int totalCount;

    @SerializedName("list")
    private List<Deal> items;

    public ItemPage(List<Deal> items, int totalCount) {
        this.items = items;
        this.totalCount = totalCount;
    }

    public List<Deal> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
