// A stand-in for Firebase analytics (Firebase), which the registry does not serve.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Analytics events, recorded in memory; nothing is sent anywhere.
 */
public class FirebaseAnalytics {

    /** One logged event. */
    public static class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    private static FirebaseAnalytics instance;

    private final List<Event> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Event(name, params != null ? new Bundle(params) : new Bundle()));
    }

    /** The events logged so far. */
    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }
}
