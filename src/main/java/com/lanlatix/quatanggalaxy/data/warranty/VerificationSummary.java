/*
 * Gson-mapped verification result: a total count plus lists of verified and unverified entries,
 * each null until JSON sets it.
 */
package com.lanlatix.quatanggalaxy.data.warranty;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VerificationSummary implements Serializable {

    /**
     * An Integer rather than an int, so a missing total stays null instead of 0.
     */
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("verified")
    @Expose
    private List<String> verified = null;
    @SerializedName("unverified")
    @Expose
    private List<String> unverified = null;

}
