/*
 * Gson-filled record of a device referral: the device IMEI, the referral code, the referrer's name
 * and phone, and the gift code with the time it was received. Values arrive only through
 * deserialization. giftCodeTimeReceived is a boxed Long and stays null when the JSON lacks it.
 */
package com.lanlatix.quatanggalaxy.data.comment2;

import com.google.gson.annotations.SerializedName;

public class ReferralDetails {
@SerializedName("imei")
private String imei;

@SerializedName("referralCode")
private String referralCode;

@SerializedName("refererName")
private String refererName;

@SerializedName("refererPhoneNumber")
private String refererPhoneNumber;

@SerializedName("giftCodeTimeReceived")
private Long giftCodeTimeReceived;

@SerializedName("giftCode")
private String giftCode;

public String getGiftCode() {
        return giftCode;
        }

public Long getGiftCodeTimeReceived() {
        return giftCodeTimeReceived;
        }

public String getImei() {
        return imei;
        }

public String getRefererName() {
        return refererName;
        }

public String getRefererPhoneNumber() {
        return refererPhoneNumber;
        }


}
