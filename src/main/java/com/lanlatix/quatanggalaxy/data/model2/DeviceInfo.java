package com.lanlatix.quatanggalaxy.data.model2;

import com.google.gson.annotations.SerializedName;

/**
 * The IMEI registered for this device's Android id, read from register-imei/{androidId}.
 */
public class DeviceInfo {
    @SerializedName("androidId")
    private String androidId;

    @SerializedName("imei")
    private String imei;

    @SerializedName("model")
    private String model;

    public String getImei() {
        return imei;
    }
}
