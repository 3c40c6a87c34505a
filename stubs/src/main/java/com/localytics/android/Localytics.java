// A stand-in for Localytics analytics (Localytics), which the registry does not serve.
package com.localytics.android;

import android.content.Context;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics: sessions, events, screens, the customer's profile and location are recorded in
 * memory; upload sends nothing anywhere.
 */
public final class Localytics {

    /** One tagged event. */
    public static final class Event {
        public final String name;
        public final Map<String, String> attributes;

        Event(String name, Map<String, String> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static Context appContext;
    private static boolean pushDisabled;
    private static int openSessions;
    private static final List<Event> events = new ArrayList<>();
    private static final List<String> screens = new ArrayList<>();
    private static final Map<String, Object> profile = new LinkedHashMap<>();
    private static Location location;

    private Localytics() {
    }

    public static synchronized void integrate(Context context) {
        // Only keeps the application context; the Localytics SDK's integrate also starts the
        // library's own work, such as reading the app key from the manifest.
        appContext = context.getApplicationContext();
    }

    public static synchronized void setPushDisabled(boolean disabled) {
        // Only the flag is stored, and nothing here reads it; in the Localytics SDK this setting
        // stops push registration.
        pushDisabled = disabled;
    }

    public static synchronized void openSession() {
        openSessions++;
    }

    public static synchronized void closeSession() {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    /** Nothing leaves the device: the records stay in memory. */
    public static void upload() {
    }

    public static synchronized void tagEvent(String eventName) {
        tagEvent(eventName, null);
    }

    public static synchronized void tagEvent(String eventName, Map<String, String> attributes) {
        events.add(new Event(eventName, attributes != null
                ? Collections.unmodifiableMap(new HashMap<>(attributes))
                : Collections.<String, String>emptyMap()));
    }

    public static synchronized void tagScreen(String screenName) {
        screens.add(screenName);
    }

    public static synchronized void setCustomerId(String customerId) {
        profile.put("customer_id", customerId);
    }

    public static synchronized void setCustomerEmail(String email) {
        profile.put("email", email);
    }

    public static synchronized void setCustomerFullName(String fullName) {
        profile.put("full_name", fullName);
    }

    public static synchronized void setProfileAttribute(String name, String value) {
        profile.put(name, value);
    }

    public static synchronized void setProfileAttribute(String name, java.util.Date value) {
        profile.put(name, value);
    }

    public static synchronized void setLocation(Location newLocation) {
        location = newLocation;
    }

    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized List<String> getScreens() {
        return new ArrayList<>(screens);
    }

    public static synchronized Map<String, Object> getProfile() {
        return new LinkedHashMap<>(profile);
    }

    public static synchronized Location getLocation() {
        return location;
    }

    public static synchronized boolean isSessionOpen() {
        return openSessions > 0;
    }
}
