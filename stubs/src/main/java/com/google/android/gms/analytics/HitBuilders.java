// A stand-in for Google Analytics' HitBuilders (com.google.android.gms:play-services-analytics), which the registry does not serve.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the hits a {@link Tracker} sends.
 */
public class HitBuilders {

    /** A screen view. */
    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
