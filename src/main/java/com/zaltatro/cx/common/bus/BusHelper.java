package com.zaltatro.cx.common.bus;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus wrapper. Subscribers use @Subscribe without a thread mode, so events are posted from
 * the main thread: their onEventMainThread methods then run on the main thread.
 */
public class BusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(final EventMessage message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            EventBus.getDefault().post(message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(message);
                }
            });
        }
    }

    public static void postCode(int code) {
        post(new EventMessage(code));
    }
}
