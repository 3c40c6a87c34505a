/*
 * Holds one BIN record as Gson reads it from JSON, including audit fields for creation and update
 * and a nested list of bank records. Callers read only the BIN number.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class BinInfo implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("binNumber")
    private String binNumber;

    @SerializedName("note")
    private String note;

    @SerializedName("type")
    private String type;

    @SerializedName("status")
    private String status;

    /**
     * createTime and updateTime are primitive longs, so when either key is missing Gson leaves 0
     * rather than null.
     */
    @SerializedName("createTime")
    private long createTime;

    @SerializedName("creator")
    private String creator;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("updateBy")
    private String updateBy;

    @SerializedName("bankResponse")
    private ArrayList<BankInfo> bankResponse;

    public String getBinNumber() {
        return binNumber;
    }
}
