/*
 * Describes one installment term with Vietnamese and English display names plus status, creator
 * and timestamps. Only the id and the two names have getters, so the other fields are filled from
 * JSON but are not exposed by this class.
 */
package com.lanlatix.quatanggalaxy.data.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class InstallmentTerm implements Serializable {
    @SerializedName("id")
    private int id;
    /**
     * The JSON keys bankID, nameVI and nameEN use uppercase suffixes that differ from the field
     * names.
     */
    @SerializedName("bankID")
    private String bankId;
    @SerializedName("nameVI")
    private String nameVi;
    @SerializedName("nameEN")
    private String nameEn;
    @SerializedName("status")
    private String status;
    @SerializedName("creator")
    private String creator;
    @SerializedName("updateTime")
    private long updateTime;
    @SerializedName("createTime")
    private long createTime;

    public int getId() {
        return id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameVi() {
        return nameVi;
    }
}
