/*
 * Base Android service that owns one background HandlerThread for its subclasses, started in
 * onCreate and quit in onDestroy. Binding returns null.
 */
package com.zaltatro.common.manager;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

public class BaseService extends Service {
    public String className;
    private HandlerThread workerThread;
    private static int serviceCount;

    public BaseService() {
        super();
        className = getClass().getSimpleName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static counter gives each created worker a distinct name, such as "service worker1"
        // for the first and "service worker2" for the second.
        workerThread = new HandlerThread("service worker" + ++serviceCount);
        workerThread.start();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (workerThread != null) {
            if (workerThread.getLooper() != null) {
                workerThread.getLooper().quit();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    /**
     * Valid only after onCreate has created the thread. HandlerThread.getLooper waits until that
     * thread's looper exists.
     */
    protected Looper getWorkerLooper() {
        return workerThread.getLooper();
    }

}
