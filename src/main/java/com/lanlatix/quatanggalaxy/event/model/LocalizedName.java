/*
 * Holds one named record in two variants keyed nameVI and nameEN, plus an id and a status string.
 * Only the names have getters, and neither falls back to the other when null.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class LocalizedName implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("nameVI")
    private String nameVI;

    @SerializedName("nameEN")
    private String nameEN;

    @SerializedName("status")
    private String status;

    public String getNameEN() {
        return nameEN;
    }

    public String getNameVI() {
        return nameVI;
    }
}
