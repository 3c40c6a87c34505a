/*
 * Read-only record of one referral and its gift code, filled by Gson from the JSON keys named in
 * the annotations. It has no setters and no constructor arguments, so its values come only through
 * deserialization.
 */
package com.lanlatix.quatanggalaxy.data.comment2;

import com.google.gson.annotations.SerializedName;

public class GiftCodeStatus {
    @SerializedName("referralCode")
    private String referralCode;

    @SerializedName("giftCode")
    private String giftCode;

    /**
     * A boxed Long, so a missing or null JSON value stays null instead of becoming 0. Callers must
     * check for null before unboxing.
     */
    @SerializedName("referralDate")
    private Long referralDate;

    @SerializedName("giftCodeTimeReceived")
    private Long giftCodeTimeReceived;

    @SerializedName("status")
    private String status;

    @SerializedName("buyerName")
    private String buyerName;

    @SerializedName("buyerPhoneNumber")
    private String buyerPhoneNumber;

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerPhoneNumber() {
        return buyerPhoneNumber;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public Long getGiftCodeTimeReceived() {
        return giftCodeTimeReceived;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public Long getReferralDate() {
        return referralDate;
    }

    public String getStatus() {
        return status;
    }
}
