/*
 * Gson fills each field from the JSON key named in its @SerializedName, so a Java field can be
 * renamed freely but changing an annotation breaks parsing. Getters expose every field except
 * region, which is only reachable as a numeric code.
 */
package com.lanlatix.quatanggalaxy.warranty.model;

import com.google.gson.annotations.SerializedName;

/**
 * The data class used to get service center model from json object
 */
public class ServiceCenter {
    @SerializedName("distance")
    private double distance;
    @SerializedName("id")
    private int centerId;
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    @SerializedName("provinceId")
    private int provinceId;
    @SerializedName("provinceName")
    private String provinceName;

    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("region")
    private String region;

    public String getAddress() {
        return address;
    }

    public int getCenterId() {
        return centerId;
    }

    public double getDistance() {
        return distance;
    }

    public String getPhone() {
        return phone;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getProvinceId() {
        return provinceId;
    }

    /**
     * Maps the region text to 1, 2 or 3 by exact, case-sensitive match, so "South" gives 3 while
     * "south" or any unknown text falls back to 1, the same as "North". A null region throws
     * NullPointerException, because a String switch calls hashCode.
     */
    public int getRegionCode() {
        switch (this.region) {
            case "North":
                return 1;
            case "Central":
                return 2;
            case "South":
                return 3;
            default:
                return 1;
        }
    }
}
