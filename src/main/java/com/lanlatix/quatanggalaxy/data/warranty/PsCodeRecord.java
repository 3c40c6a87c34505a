/*
 * Gson-mapped ps code entry, holding the record id, the code, the device IMEI and the creation
 * time from the keys id, ps, deviceImei and createTime.
 */
package com.lanlatix.quatanggalaxy.data.warranty;

import com.google.gson.annotations.SerializedName;

public class PsCodeRecord {
    @SerializedName("id")
    private int recordId;
    @SerializedName("ps")
    private String psCode;
    @SerializedName("deviceImei")
    private String deviceImei;
    @SerializedName("createTime")
    private long createTime;
}
