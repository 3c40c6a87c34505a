/*
 * Wraps a single Deal, set with setDeal and read back with getDeal; it starts null.
 */
package com.lanlatix.quatanggalaxy.data.model;

public class DealHolder {
    private Deal deal;

    public Deal getDeal() {
        return deal;
    }

    public void setTimestamp(long timestamp) {

    }

    public void setLabel(String label) {

    }

    public void setDeal(Deal deal) {
        this.deal = deal;
    }
}
