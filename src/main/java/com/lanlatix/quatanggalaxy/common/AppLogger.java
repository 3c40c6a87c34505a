package com.lanlatix.quatanggalaxy.common;

import android.util.Log;

import java.util.Locale;

public class AppLogger
{
    private static String buildMessage(String message)
    {
        String log = "<unknown>";
        // Only the 30 innermost frames are searched. A caller deeper than that leaves the location
        // as "<unknown>".
        StackTraceElement[] stack = (new Throwable()).fillInStackTrace().getStackTrace();
        int last = (stack.length >= 30) ? 29 : stack.length - 1;
        // The scan runs from the outer end, so the first match is the outermost logger frame. The
        // frame after it is the real caller, even through debugGalaxyGift, then debug, then
        // buildMessage.
        for (int i = last; i >= 0; i--)
        {
            StackTraceElement frame = stack[i];
            String className = frame.getClassName();

            // This is a substring match, so any class whose name contains "AppLog" is treated as
            // part of the logger.
            if (className.contains("AppLog"))
            {
                int previousFrame = i + 1;
                if (previousFrame <= last)
                {
                    String fullClassName = stack[previousFrame].getClassName();
                    String simpleClassName = fullClassName.substring(fullClassName.lastIndexOf('.') + 1);
                    // Strips the package and any enclosing class, e.g. "a.b.Outer$Inner" becomes
                    // "Inner".
                    simpleClassName = simpleClassName.substring(simpleClassName.lastIndexOf('$') + 1);

                    String previousMethodName = stack[previousFrame].getMethodName();
                    int lineNumber = stack[previousFrame].getLineNumber();

                    log = simpleClassName + "." + previousMethodName + "[" + lineNumber + "]";
                }
                break;
            }
        }
        // Example result: "[2] MainActivity.onCreate[57]: message".
        return String.format(Locale.US, "[%d] %s: %s", Thread.currentThread().getId(), log, message);
    }

    public static void debug(String tag, String message)
    {
        if (AppConfig.DEBUG_MODE)
        {
            Log.d(tag, buildMessage(message));
        }
    }

    public static void debugGalaxyGift(String message)
    {
        debug("GalaxyGift", message);
    }

    public static void error(String tag, String message)
    {
        if (AppConfig.DEBUG_MODE)
        {
            Log.e(tag, buildMessage(message));
        }
    }

    public static void verbose(String tag, String message)
    {
        if (AppConfig.DEBUG_MODE)
        {
            Log.v(tag, buildMessage(message));
        }
    }
}
