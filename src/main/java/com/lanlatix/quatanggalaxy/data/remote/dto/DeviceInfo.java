/*
 * Gson-mapped device record with imei, model and an isEliteMode flag; only the flag has a getter,
 * which boxes the primitive into a Boolean.
 */
package com.lanlatix.quatanggalaxy.data.remote.dto;

public class DeviceInfo {

    @com.google.gson.annotations.SerializedName("imei")
    private String imei;

    @com.google.gson.annotations.SerializedName("model")
    private String model;

    @com.google.gson.annotations.SerializedName("isEliteMode")
    private boolean eliteMode;

    public Boolean getEliteMode(){
        return this.eliteMode;
    }
}
