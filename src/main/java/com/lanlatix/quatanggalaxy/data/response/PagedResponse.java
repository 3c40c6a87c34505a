/*
 * Holds a list of items from the JSON key "list" alongside an integer "totalCount"; the
 * constructor stores the given list reference, and getList returns that same list.
 */
package com.lanlatix.quatanggalaxy.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PagedResponse<T> {
    @SerializedName("list")
    private ArrayList<T> list;

    @SerializedName("totalCount")
    private int totalCount;

    public PagedResponse(ArrayList<T> list, int totalCount) {
        this.list = list;
        this.totalCount = totalCount;
    }

    public ArrayList<T> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
