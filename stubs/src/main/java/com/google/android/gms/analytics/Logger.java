// A stand-in for Google Analytics' Logger (com.google.android.gms:play-services-analytics), which the registry does not serve.
package com.google.android.gms.analytics;

/**
 * The client's log, of which only the level is kept.
 */
public class Logger {

    /** The levels {@link #setLogLevel(int)} takes. */
    public static class LogLevel {
        public static final int VERBOSE = 0;
        public static final int INFO = 1;
        public static final int WARNING = 2;
        public static final int ERROR = 3;
    }

    private int logLevel;

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
