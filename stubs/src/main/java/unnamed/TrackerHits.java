// A stand-in for the mobile analytics client's hit builders (play-services-analytics-impl), which the registry does not serve.
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the hits a {@link Tracker} sends.
 */
public class TrackerHits {

    /** A screen view. */
    public static class ScreenHitBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
