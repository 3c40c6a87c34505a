// A stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms:play-services-analytics), which the registry does not serve.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics client: it hands out trackers and hears which screens start and stop. Everything is
 * recorded in memory; dispatch sends nothing anywhere.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private static final Logger LOGGER = new Logger();

    private final List<String> startedActivities = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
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
    public void dispatchLocalHits() {
    }

    /** The activities started and not yet stopped. */
    public synchronized List<String> getStartedActivities() {
        return new ArrayList<>(startedActivities);
    }
}
