// Stands in for the Alibaba feedback SDK's FeedbackAPI, which is not served. It keeps the settings
// it is given; there is no feedback screen behind it.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {
    public static Application application;
    public static boolean translucent;
    public static int backIcon;

    public static void init(Application application) {
        FeedbackAPI.application = application;
    }

    public static void setTranslucent(boolean translucent) {
        FeedbackAPI.translucent = translucent;
    }

    public static void setBackIcon(int backIcon) {
        FeedbackAPI.backIcon = backIcon;
    }

    /** Counts the calls; a test reads the count. */
    public static int openCount;

    public static void openFeedbackActivity() {
        openCount++;
    }
}
