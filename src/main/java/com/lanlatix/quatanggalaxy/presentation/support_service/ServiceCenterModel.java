package com.lanlatix.quatanggalaxy.presentation.support_service;

/**
 * One service centre as the service-network screens show it: address, phone, position and the
 * distance from the user (negative when unknown), taken from the data layer's SummaryData
 * (address, phone, latitude, longitude, distance).
 */
public class ServiceCenterModel {
    private final String address;
    private final String phoneNumber;
    private final double latitude;
    private final double longitude;
    private final double distance;

    public ServiceCenterModel(String address, String phoneNumber, double latitude, double longitude, double distance) {
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getDistance() {
        return distance;
    }
}
