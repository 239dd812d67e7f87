package com.zaltatro.cx.child.common.player.playback;

import android.os.Handler;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.common.util.ToastUtil;

/**
 * Holds the sleep setting in minutes; 0 stands for the unlimited setting.
 */
public class SleepTimer {
    private Handler handler;
    private int sleepMinutes;

    public SleepTimer() {
        handler = new Handler();
    }

    // Cycles through 10, 20, 30 minutes and back to unlimited
    public void switchTime() {
        if (sleepMinutes == 0) {
            sleepMinutes = 10;
            ToastUtil.show(R.string.time_10);
        } else if (sleepMinutes == 10) {
            sleepMinutes = 20;
            ToastUtil.show(R.string.time_20);
        } else if (sleepMinutes == 20) {
            sleepMinutes = 30;
            ToastUtil.show(R.string.time_30);
        } else if (sleepMinutes == 30) {
            sleepMinutes = 0;
            ToastUtil.show(R.string.time_infinity);
        }

        PlayServiceClient.setSleepTimer(sleepMinutes);
    }

    public void cancel() {

    }
}
