/*
 * Serializable record of a gift code and the buyer's name, phone number and address, which Gson
 * fills by reflection from the matching JSON keys.
 */
package com.lanlatix.quatanggalaxy.data.warranty;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    @SerializedName("giftCode")
    private String giftCode;
    @SerializedName("buyerName")
    private String buyerName;
    @SerializedName("buyerPhoneNumber")
    private String buyerPhoneNumber;
    @SerializedName("buyerAddress")
    private String buyerAddress;


}
