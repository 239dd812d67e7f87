// Stand-in for the Zhima (Sesame) certification SDK's com.zmxy.ZMCertification, which is not
// served. No face check can run here, so a certification finishes not passed, unless a test's own
// call (setPassed) says the person passed. The listener is told on the main thread.
package com.zmxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ZMCertification {
    /** The errorCode reported when the check did not pass. */
    public static final int NOT_PASSED = 1;

    private static final ZMCertification INSTANCE = new ZMCertification();
    private static boolean passed;
    private ZMCertificationListener listener;

    public static ZMCertification getInstance() {
        return INSTANCE;
    }

    public static void setPassed(boolean testPassed) {
        passed = testPassed;
    }

    public void setZMCertificationListener(ZMCertificationListener listener) {
        this.listener = listener;
    }

    public void startCertification(Activity activity, String bizNo, String merchantId, Map<String, String> extParams) {
        final boolean result = passed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFinish(false, result, result ? 0 : NOT_PASSED);
                }
            }
        });
    }
}
