// A stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics), which the registry does not serve.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records the hits sent to it while it is enabled.
 */
public class Tracker {

    private boolean enabled;
    private final List<Map<String, String>> hits = new ArrayList<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void send(Map<String, String> hit) {
        if (enabled) {
            hits.add(new HashMap<>(hit));
        }
    }

    /** The hits sent so far. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
