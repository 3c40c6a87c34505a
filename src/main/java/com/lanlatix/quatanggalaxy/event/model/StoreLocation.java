/*
 * Describes one store location from JSON: coordinates, address, phone number and a distance value
 * that is read from JSON rather than computed here.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class StoreLocation implements Serializable {

    /**
     * The coordinates are primitive doubles, so a missing key yields 0.0, which is a valid point,
     * rather than null.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    @SerializedName("address")
    private String address;

    @SerializedName("distance")
    private double distance;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
