package com.zaltatro.cx.child.message.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Message times arrive in unix seconds. Today's show only the time of day, this year's the date
 * without the year.
 */
public class MessageTimeFormatter {

    /**
     * Time of a group row in the message centre, e.g. "09:30", "03-12" or "2025-11-30".
     */
    public static String formatListTime(long timestamp) {
        return format(timestamp, "HH:mm", "MM-dd", "yyyy-MM-dd");
    }

    /**
     * Time above one message, e.g. "09:30", "03-12 09:30" or "2025-11-30 09:30".
     */
    public static String formatMessageTime(long createdAt) {
        return format(createdAt, "HH:mm", "MM-dd HH:mm", "yyyy-MM-dd HH:mm");
    }

    private static String format(long seconds, String today, String thisYear, String older) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        String pattern = older;
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) ? today : thisYear;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }
}
