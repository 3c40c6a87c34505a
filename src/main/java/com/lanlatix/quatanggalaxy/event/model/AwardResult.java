/*
 * Holds one award outcome that Gson fills field by field from JSON keys. Only the list of codes is
 * read back through a getter.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class AwardResult implements Serializable {

    @SerializedName("awardNoticeDate")
    private long awardNoticeDate;

    @SerializedName("award")
    private String award;

    @SerializedName("awardId")
    private int awardId;

    /**
     * The JSON key isMobileCard maps to a field with a different Java name. Renaming the field
     * keeps parsing intact because the annotation fixes the key.
     */
    @SerializedName("isMobileCard")
    private boolean mobileCard;

    @SerializedName("winner")
    private boolean winner;

    @SerializedName("code")
    private ArrayList<String> code;

    public ArrayList<String> getCode() {
        return code;
    }

}
