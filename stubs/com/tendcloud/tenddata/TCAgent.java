// Stands in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which is not served.
// Nothing leaves the device: init and events are only recorded, so tests can read them.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {
    /** Recorded events, "id" or "id:value", in call order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static String appId;
    public static String channel;
    public static boolean reportUncaughtExceptions;

    public static void init(Context context, String appId, String channel) {
        TCAgent.appId = appId;
        TCAgent.channel = channel;
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
        reportUncaughtExceptions = enabled;
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }
}
