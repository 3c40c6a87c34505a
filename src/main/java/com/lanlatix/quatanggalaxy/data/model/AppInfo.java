/*
 * Holds one app's id, name and package name for Gson, which reads the JSON keys named in each
 * SerializedName; Deal keeps lists of these as attachments and gallery links.
 */
package com.lanlatix.quatanggalaxy.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppInfo implements Serializable {
    @SerializedName("id")
    int id;
    @SerializedName("name")
    String name;
    @SerializedName("packageName")
    String packageName;

    public AppInfo(int id, String name, String packageName) {
        this.id = id;
        this.name = name;
        this.packageName = packageName;
    }

    public int getId() {
        return id;
    }
}
