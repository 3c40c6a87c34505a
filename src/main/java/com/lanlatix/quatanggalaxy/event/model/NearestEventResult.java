/*
 * Pairs an event's details, read from the key response, with its distance, read from the key
 * nearestDistance.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class NearestEventResult implements Serializable {
    /**
     * Boxed Double, so getNearestDistance returns null when the key is missing, and unboxing that
     * null throws NullPointerException.
     */
    @SerializedName("nearestDistance")
    private Double nearestDistance;
    @SerializedName("response")
    private EventDetail response;

    public Double getNearestDistance() {
        return nearestDistance;
    }

    public EventDetail getResponse() {
        return response;
    }
}
