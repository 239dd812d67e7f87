// Stands in for the Umeng analytics SDK's MobclickAgent (the served com.umeng.analytics 6.x has
// another API). Nothing leaves the device: settings and events are only recorded.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** Recorded events, "id" or "id:value", in call order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public static EScenarioType scenarioType;
    public static boolean activityDurationTrack = true;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + ":" + label);
    }
}
