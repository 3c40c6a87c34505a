// A stand-in for the mobile analytics client (play-services-analytics-impl), which the registry does not serve.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics client: it hands out trackers and hears which screens start and stop. Everything is
 * recorded in memory; dispatch sends nothing anywhere.
 */
public final class TrackerManager {

    /** The client's log. */
    public static final class Logger {
        private int logLevel;

        public void setLogLevel(int logLevel) {
            this.logLevel = logLevel;
        }

        public int getLogLevel() {
            return logLevel;
        }
    }

    private static TrackerManager instance;
    private static final Logger LOGGER = new Logger();

    private final List<String> startedActivities = new ArrayList<>();

    public static synchronized TrackerManager getInstance(Context context) {
        if (instance == null) {
            instance = new TrackerManager();
        }
        return instance;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    /** A tracker configured by the given XML resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    public synchronized void reportActivityStart(Activity activity) {
        startedActivities.add(activity.getClass().getName());
    }

    public synchronized void reportActivityStop(Activity activity) {
        startedActivities.remove(activity.getClass().getName());
    }

    /** Sends the recorded hits; here nothing leaves the device. */
    public void dispatch() {
    }

    /** The activities started and not yet stopped. */
    public synchronized List<String> getStartedActivities() {
        return new ArrayList<>(startedActivities);
    }
}
