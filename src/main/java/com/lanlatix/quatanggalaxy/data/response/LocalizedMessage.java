/*
 * Holds two message strings read from the JSON keys messageEn and messageVi, exposed only through
 * getters with no setters.
 */
package com.lanlatix.quatanggalaxy.data.response;

import com.google.gson.annotations.SerializedName;

public class LocalizedMessage {
    @SerializedName("messageEn")
    private String messageEn;

    @SerializedName("messageVi")
    private String messageVi;

    public String getMessageEn() {
        return messageEn;
    }

    public String getMessageVi() {
        return messageVi;
    }
}
