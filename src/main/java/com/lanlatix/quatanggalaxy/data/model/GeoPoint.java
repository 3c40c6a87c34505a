/*
 * Stores one coordinate pair in a two-slot array, with longitude at index 0 and latitude at index
 * 1.
 */
package com.lanlatix.quatanggalaxy.data.model;

import java.io.Serializable;

public class GeoPoint implements Serializable {
    private double[] coordinates = new double[2];

    /**
     * Takes latitude first but writes it to slot 1, so GeoPoint(10.7, 106.6) stores {106.6, 10.7},
     * and getLatitude still returns 10.7.
     */
    public GeoPoint(double latitude, double longitude) {
        this.coordinates[1] = latitude;
        this.coordinates[0] = longitude;
    }

    public double getLatitude() {
        return coordinates[1];
    }

    public double getLongitude() {
        return coordinates[0];
    }
}
