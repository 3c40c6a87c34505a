/*
 * Describes one category with an id, a default name, an English name, a parent id and a
 * description; only the two names have getters.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class CategoryInfo implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("categoryName")
    private String categoryName;
    /**
     * The JSON key is categoryNameEN, with an uppercase suffix.
     */
    @SerializedName("categoryNameEN")
    private String categoryNameEn;
    /**
     * A primitive int, so it reads as 0 when the key is missing.
     */
    @SerializedName("parentId")
    private int parentId;
    @SerializedName("description")
    private String description;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }
}
