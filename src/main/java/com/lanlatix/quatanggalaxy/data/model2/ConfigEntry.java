package com.lanlatix.quatanggalaxy.data.model2;

import com.google.gson.annotations.SerializedName;

/**
 * One common setting, such as the terms of use, read from common-setting/{code}.
 */
public class ConfigEntry {
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
