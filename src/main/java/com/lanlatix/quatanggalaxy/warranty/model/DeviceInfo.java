/*
 * Gson-mapped device record with five JSON fields, of which only status is exposed through a
 * getter.
 */
package com.lanlatix.quatanggalaxy.warranty.model;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo
{
    @SerializedName("imei")
    private String imei;
    @SerializedName("model")
    private String model;
    @SerializedName("status")
    private String status;
    @SerializedName("ewarrantyDate")
    private String ewarrantyDate;
    @SerializedName("sellOutDate")
    private String sellOutDate;

    public String getStatus() {
        return status;
    }
}
