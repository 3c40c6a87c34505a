/*
 * Describes the provider nested in an event detail as Gson reads it: id, name, short name, avatar
 * and info text.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ProviderInfo implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("shortName")
    private String shortName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("info")
    private String info;


    public String getAvatar() {
        return avatar;
    }

    /**
     * getId returns 0 when the JSON omits id, because the field is a primitive int.
     */
    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }
}
