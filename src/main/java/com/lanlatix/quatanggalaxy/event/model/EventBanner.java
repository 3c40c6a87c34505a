/*
 * Carries one banner entry that Gson deserializes from JSON. It mixes display data (name, cover,
 * provider, rating, category names) with the event it points to through idEvent, typeEvent and
 * typeEventId. There are no setters, so a banner reflects exactly what the JSON held: absent
 * primitives read as 0 and absent objects as null.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import com.lanlatix.quatanggalaxy.data.response.PagedResponse;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventBanner implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("typeBanner")
    private String typeBanner;

    @SerializedName("cover")
    private String cover;

    @SerializedName("providerAvatar")
    private String providerAvatar;

    @SerializedName("providerName")
    private String providerName;

    /**
     * rateAverage is a primitive double, so a banner with no rating reads as 0.0 rather than as a
     * missing value.
     */
    @SerializedName("rateAverage")
    private double rateAverage;

    @SerializedName("listCategoriesName")
    private List<String> listCategoriesName;

    @SerializedName("categoryDetail")
    private ArrayList<CategoryInfo> categoryDetail;

    /**
     * Gson uses the declared generic type PagedResponse<String> to build this field, so the
     * element type String comes from the declaration itself.
     */
    @SerializedName("fileImage")
    private PagedResponse<String> fileImage;

    @SerializedName("typeEvent")
    private String typeEvent;

    @SerializedName("idEvent")
    private int idEvent;

    @SerializedName("typeEventId")
    private int typeEventId;

    @SerializedName("timeDisplay")
    private int timeDisplay;

    public ArrayList<CategoryInfo> getCategoryDetail() {
        return categoryDetail;
    }

    public String getCover() {
        return cover;
    }

    public int getIdEvent() {
        return idEvent;
    }

    public List<String> getListCategoriesName() {
        return listCategoriesName;
    }

    public String getName() {
        return name;
    }

    public String getProviderAvatar() {
        return providerAvatar;
    }

    public String getProviderName() {
        return providerName;
    }

    public double getRateAverage() {
        return rateAverage;
    }

    public int getTimeDisplay() {
        return timeDisplay;
    }

    public String getTypeEvent() {
        return typeEvent;
    }

    public int getTypeEventId() {
        return typeEventId;
    }

}
