/*
 * Holds one event's details as a mutable bean: fields are filled either through the setters or
 * directly by a JSON reader such as Gson, and are read back through the getters. Only typeEventId
 * carries an explicit @SerializedName, so every other field binds to the JSON key that equals its
 * own name, and renaming one of those fields changes which key it reads. Values are stored exactly
 * as given, with no checks on ranges or nulls.
 */
package com.lanlatix.quatanggalaxy.data.model;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.event.model.CategoryInfo;
import java.util.List;

public class EventDetail {
    private String code;
    private String title;
    private String description;
    /**
     * Null until set or deserialized. getCategories returns this same list reference, so a caller
     * that changes the list changes this object's state.
     */
    private List<CategoryInfo> categories;
    private int quantity;
    private String location;
    private String address;
    private double score;
    /**
     * The key matches the field name, so the field can be renamed without changing the JSON key it
     * reads.
     */
    @SerializedName("typeEventId")
    private int typeEventId;
    private int count;

    public List<CategoryInfo> getCategories() {
        return categories;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTags(List<String> tags) {
    }

    public String getTitle() {
        return title;
    }

    public void setTypeEventId(int typeEventId) {
        this.typeEventId = typeEventId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return this.description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return this.location;
    }

    public void setRemark(String remark) {
    }

    public String getAddress() {
        return this.address;
    }

    public double getScore() {
        return score;
    }

    public int getCount() {
        return count;
    }
}
