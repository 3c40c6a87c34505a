/*
 * Static helpers that write to the Android log under one fixed tag, putting the calling code's
 * location in front of each message. Every public method builds its text from callerLocation() and
 * buildCallerTrace(), which both read the current thread's stack by fixed index. The output looks
 * like "MainActivity:42[onClick<performClick(View:7448)] hello". Both helpers must be called
 * straight from a public log method, since any extra call layer would make index 4 point at the
 * wrong frame.
 */
package com.lanlatix.quatanggalaxy.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class GiftLogger {
    private static final String PREFIX_LOG = "GalaxyGift-App";

    public static void logInfo(String message) {
        final String tag = PREFIX_LOG;
        Log.i(tag, callerLocation() + buildCallerTrace() + message);
    }

    public static void logVerbose(String message, String string) {
        final String tag = PREFIX_LOG;
        Log.v(tag, callerLocation() + buildCallerTrace() + message + " " + string);
    }

    public static void logInfoWithValue(String message, String string) {
        final String tag = PREFIX_LOG;
        // Unlike the other helpers, this one puts the value before the message.
        Log.i(tag, callerLocation() + buildCallerTrace() + string + " " + message);
    }

    public static void logDebug(String message) {
        final String tag = PREFIX_LOG;
        Log.d(tag, callerLocation() + buildCallerTrace() + message);
    }

    public static void logWarning(String message) {
        final String tag = PREFIX_LOG;
        Log.w(tag, callerLocation() + buildCallerTrace() + message);
    }

    public static void logWarningWithValue(String message, String string) {
        final String tag = PREFIX_LOG;
        Log.w(tag, callerLocation() + buildCallerTrace() + message + " " + string);
    }

    public static void logError(String message, Exception exception) {
        final String tag = PREFIX_LOG;
        Log.e(tag, callerLocation() + buildCallerTrace() + message + " " + exception);
    }

    public static void logDebugWithValue(String message, String string) {
        final String tag = PREFIX_LOG;
        Log.d(tag, callerLocation() + buildCallerTrace() + message + " " + string);
    }

    /**
     * Prints the full trace into an in-memory buffer, so the whole trace goes out as one Log.e
     * entry and not as many lines.
     */
    public static void logStackTrace(Throwable t) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        PrintStream stream = new PrintStream(out);
        t.printStackTrace(stream);
        stream.close();
        String msg = out.toString();
        Log.e(PREFIX_LOG, callerLocation() + buildCallerTrace() + msg);
    }

    /**
     * Gives only the short class name and line number; the method names come from
     * buildCallerTrace().
     */
    private static String callerLocation() {
        // Index 4 is the code that called the public log method
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        return shortClassName(caller.getClassName()) + ":" + caller.getLineNumber();
    }

    private static String buildCallerTrace() {
        // Index 4 is the code that called the public log method, the following entries are its callers
        final StackTraceElement[] callerTrace = Thread.currentThread().getStackTrace();
        StringBuilder buf = new StringBuilder();
        // get caller function method
        final StackTraceElement caller = callerTrace[4];
        buf.append("[").append(caller.getMethodName());
        // The nested length checks add at most three frames above the caller and stop early on a
        // shallow stack, so the code never reads past the end of the array.
        if (callerTrace.length > 5) {
            buf.append("<")
                    .append(callerTrace[5].getMethodName())
                    .append("(").append(shortClassName(callerTrace[5].getClassName())).append(":").append(callerTrace[5].getLineNumber()).append(")");
            if (callerTrace.length > 6) {
                buf.append("<")
                        .append(callerTrace[6].getMethodName())
                        .append("(").append(shortClassName(callerTrace[6].getClassName())).append(":").append(callerTrace[6].getLineNumber()).append(")");
                if (callerTrace.length > 7) {
                    buf.append("<")
                            .append(callerTrace[7].getMethodName())
                            .append("(").append(shortClassName(callerTrace[7].getClassName())).append(":").append(callerTrace[7].getLineNumber()).append(")");
                }
            }
        }
        buf.append("] ");
        String callerTraceStr = buf.toString();
        return callerTraceStr.replace(".java", "");
    }

    /**
     * Returns the part after the last dot, so "com.a.Foo" gives "Foo" and "com.a.Outer$Inner"
     * gives "Outer$Inner". A null name, a name with no dot, a leading dot only or a trailing dot
     * gives "~".
     */
    private static String shortClassName(String name) {
        String shortName = "~";
        if (name != null) {
            int period = name.lastIndexOf(".");
            if (period > 0 && period < name.length() - 1) {
                shortName = name.substring(period + 1);
            }
        }
        return shortName;
    }

    /**
     * Logs only the location and the caller chain, with no message.
     */
    public static void logLocation() {
        final String tag = PREFIX_LOG;
        Log.d(tag, callerLocation() + buildCallerTrace());
    }
}
