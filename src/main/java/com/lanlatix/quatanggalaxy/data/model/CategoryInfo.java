/*
 * Holds a category's id, names, description, parent name and chosen flag, which Gson maps by the
 * SerializedName keys; only the two names, the parent name and the chosen flag have getters.
 */
package com.lanlatix.quatanggalaxy.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("categoryName")
    private String categoryName;

    @SerializedName("categoryNameEN")
    private String categoryNameEN;

    @SerializedName("description")
    private String description;

    @SerializedName("parentName")
    private String parentName;

    /**
     * A JSON object without a chosen key leaves this false.
     */
    @SerializedName("chosen")
    private boolean chosen;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNameEN() {
        return categoryNameEN;
    }

    public boolean isChosen() {
        return chosen;
    }

    public String getParentName() {
        return parentName;
    }
}
