/*
 * Pairs an integer event status with the event's details, read from the JSON keys eventStatus and
 * eventResponse.
 */
package com.lanlatix.quatanggalaxy.event.model;

import com.google.gson.annotations.SerializedName;

public class EventStatusResponse {

    @SerializedName("eventStatus")
    private int eventStatus;

    @SerializedName("eventResponse")
    private EventDetail eventResponse;

    public EventDetail getEventResponse() {
        return eventResponse;
    }

    public int getEventStatus() {
        return eventStatus;
    }
}
