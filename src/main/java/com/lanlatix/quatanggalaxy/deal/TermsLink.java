/*
 * Gson-mapped pair of a link URL and its terms text, with the JSON keys held as constants and
 * Serializable for Java serialization.
 */
package com.lanlatix.quatanggalaxy.deal;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class TermsLink implements Serializable {
    public final static String KEY_URL = "url";
    public final static String KEY_TERM = "tnc";

    @SerializedName(KEY_URL)
    public String url;
    @SerializedName(KEY_TERM)
    public String termsText;

}
