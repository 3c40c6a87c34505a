/*
 * Serializable voucher record that Gson fills from JSON using the SerializedName keys, and that is
 * passed between activities as an Intent extra.
 */
package com.lanlatix.quatanggalaxy.presentation.voucher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Voucher implements Serializable {

    @SerializedName("id")
    public String voucherId;

    @SerializedName("name")
    public String voucherName;

    @SerializedName("code")
    public String code;

    @SerializedName("dealBanner")
    String dealBanner;

    @SerializedName("dealThumbnail")
    String dealThumbnail;

    /**
     * VoucherDetailActivity reads this with Long.parseLong as milliseconds, so it must hold
     * numeric text.
     */
    @SerializedName("expireDate")
    String expireDate;

    @SerializedName("createDate")
    String createDate;

    /**
     * VoucherDetailActivity treats only the exact string USED as used and any other value as
     * unused.
     */
    @SerializedName("status")
    public String status;

    @Override
    public String toString() {
        return "Voucher :  id : " + voucherId + "name :" + voucherName +
                " code : " + code + "dealBanner : " + dealBanner + " dealThumbnail : " + dealThumbnail +
                "expireDate :" + expireDate + "createDate : " + createDate + "  status : " + status;
    }
}
