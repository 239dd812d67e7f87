/*
 * Thin wrappers over android.util.Log that all check one compile-time flag, so while it is false
 * every logging call does nothing beyond evaluating its arguments. The one-argument methods use a
 * shared tag that init can replace; the other methods take the tag from the caller.
 */
package com.zaltatro.cx.common.log;

import android.util.Log;

/**
 * Logging switch and wrappers. isEnabled() is also the debug switch (UrlManager picks the debug
 * server with it), so it stays off.
 */
public class LogUtils {

    private static final boolean ENABLED = false;
    /**
     * This is the default tag until init is called. init has no guard, so each later call replaces
     * the tag for every one-argument call.
     */
    private static String sTag = "LogUtils";

    public static void init(String tag) {
        sTag = tag;
    }

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static void debug(String msg) {
        debugTagged(sTag, msg);
    }

    public static void debug(String tag, String msg) {
        debugTagged(tag, msg);
    }

    public static void debugTagged(String tag, String msg) {
        if (ENABLED) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        if (ENABLED) {
            Log.i(sTag, String.valueOf(msg));
        }
    }

    public static void logTagged(String tag, String msg) {
        debugTagged(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        if (ENABLED) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (ENABLED) {
            Log.w(tag, String.valueOf(msg));
        }
    }
}
