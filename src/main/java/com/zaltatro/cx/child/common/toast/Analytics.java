/*
 * Sends one named event to both Umeng and TalkingData, taking the name from a string resource id,
 * and logs it under the "umengEvent" tag.
 */
package com.zaltatro.cx.child.common.toast;

import android.content.Context;

import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.common.log.LogUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class Analytics {
    /**
     * eventId is a string resource id, not an event code; its text is the event name reported to
     * both services, with the application instance as the context for each call.
     */
    public static void logEvent(Context context, int eventId) {
        ChildApplication application = (ChildApplication)ChildApplication.getInstance();
        MobclickAgent.onEvent(application, application.getResources().getString(eventId));
        TCAgent.onEvent(application, application.getResources().getString(eventId));
        LogUtils.debugTagged("umengEvent", "eventId = " + application.getResources().getString(eventId));
    }

    public static void logEventWithValue(Context context, int eventId, String value) {
        ChildApplication application = (ChildApplication)ChildApplication.getInstance();
        // The value goes to both services as the event's label, next to the same resource-derived
        // name.
        MobclickAgent.onEvent(application, application.getResources().getString(eventId), value);
        TCAgent.onEvent(application, application.getResources().getString(eventId), value);
        LogUtils.debugTagged("umengEvent", "eventId = " + application.getResources().getString(eventId) + " ,value = " + value);
    }
}
