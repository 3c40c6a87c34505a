/*
 * Describes one bank: id, Vietnamese and English names, an acronym, a card-number format, a status
 * and audit fields. Getters cover only the id, names, acronym and format, so status, the
 * timestamps and the creator and updater are filled from JSON but never read through this class.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class BankInfo implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("nameVi")
    private String nameVi;
    @SerializedName("nameEn")
    private String nameEn;
    /**
     * Kept as the string sent in JSON; this class does not interpret the format.
     */
    @SerializedName("formatNumberCard")
    private String formatNumberCard;
    @SerializedName("nameAcronym")
    private String nameAcronym;
    @SerializedName("status")
    private int status;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("creator")
    private String creator;
    @SerializedName("updateBy")
    private String updateBy;

    public String getFormatNumberCard() {
        return formatNumberCard;
    }

    public int getId() {
        return id;
    }

    public String getNameAcronym() {
        return nameAcronym;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameVi() {
        return nameVi;
    }
}
