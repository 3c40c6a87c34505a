/*
 * Describes one linked app entry parsed by Gson, with an id, a display name, a package name and an
 * int named use, all exposed through plain getters.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LinkedApp implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("use")
    private int use;
    @SerializedName("packageName")
    private String packageName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getUse() {
        return use;
    }
}
