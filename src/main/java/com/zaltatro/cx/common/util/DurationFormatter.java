package com.zaltatro.cx.common.util;

import java.util.Locale;

public class DurationFormatter {

    /**
     * Milliseconds as "mm:ss"; minutes are not wrapped at 60, e.g. 125000 gives "02:05".
     */
    public static String format(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(long millis) {
        return format(millis);
    }
}
