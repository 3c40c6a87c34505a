/*
 * Describes one gift code record with its provider, point value, QR text, device identifiers and a
 * numeric status. Each field is bound by Gson's @SerializedName to a JSON key that can differ from
 * the Java name. Only some fields have getters.
 */
package com.lanlatix.quatanggalaxy.data.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class GiftCodeInfo implements Serializable {
    @SerializedName("giftCode")
    private String giftCode;
    /**
     * Read from the JSON key timeGetGiftCode, not from giftCodeTime.
     */
    @SerializedName("timeGetGiftCode")
    private long giftCodeTime;
    @SerializedName("providerId")
    private long providerId;
    @SerializedName("providerName")
    private String providerName;
    @SerializedName("qr")
    private String qrCode;
    @SerializedName("point")
    private int point;
    @SerializedName("imei")
    private String imei;
    @SerializedName("model")
    private String model;
    /**
     * Kept as a raw int. A value of 3 equals ACTIVATED.getCode(), and this class offers no
     * int-to-enum lookup, so matching works by comparing against getCode().
     */
    @SerializedName("status")
    private int status;

    public String getGiftCode() {
        return giftCode;
    }

    public String getModel() {
        return model;
    }

    public int getPoint() {
        return point;
    }

    public String getQrCode() {
        return qrCode;
    }

    public int getStatus() {
        return status;
    }

    public long getGiftCodeTime() {
        return giftCodeTime;
    }

    /**
     * Names status codes 1 to 3. Each constant's ordinal() is one less than its code (ACTIVATED
     * has ordinal 2 but code 3), so comparisons with status must use getCode().
     */
    public enum ActivationStatus {
        NOT_ACTIVATED(1),
        EXPIRED_AND_NOT_ACTIVATED(2),
        ACTIVATED(3);

        private int code;

        ActivationStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
