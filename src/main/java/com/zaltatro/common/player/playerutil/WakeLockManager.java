/*
 * Keeps one partial wake lock shared by many callers and holds it while at least one
 * WakeLockHolder is acquired. Each holder adds at most one to refCount, so the platform lock is
 * acquired on the step from 0 to 1 and released on the step from 1 to 0. The platform lock is set
 * non-reference-counted, so refCount is the only count.
 */
package com.zaltatro.common.player.playerutil;

import android.content.Context;
import android.os.PowerManager;

import com.zaltatro.cx.common.app.BaseApplication;

/**
 * Singleton with double-checked locking that manages a reference-counted
 * partial wake lock.
 * 
 */
public class WakeLockManager {

    private static volatile WakeLockManager instance = null;
    private PowerManager.WakeLock wakeLock = null;
    private byte[] lock = new byte[0];
    private int refCount = 0;

    public static WakeLockManager getInstance() {
        if (instance == null) {
            synchronized (WakeLockManager.class) {
                if (instance == null) {
                    WakeLockManager manager = new WakeLockManager();
                    // The instance is published only after its lock exists, using the application
                    // context from BaseApplication.
                    manager.createWakeLock(BaseApplication.getInstance(), PowerManager.PARTIAL_WAKE_LOCK);
                    instance = manager;
                }
            }
        }

        return instance;
    }

    /**
     * If a lock already existed and was held, it is released and the replacement is acquired
     * again, so the held state carries over. A SecurityException leaves wakeLock null, and
     * counting then does nothing.
     */
    private void createWakeLock(Context context, int flags) {

        synchronized (lock) {
            try {
                boolean wasHeld = false;
                if (wakeLock != null) {
                    if (wakeLock.isHeld()) {
                        wasHeld = true;
                        wakeLock.release(); // Ensure we don't leak wakelocks
                    }
                    wakeLock = null;
                }
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(flags | PowerManager.ON_AFTER_RELEASE, WakeLockManager.class.getName());
                wakeLock.setReferenceCounted(false);
                if (wasHeld) {
                    wakeLock.acquire();
                }
            } catch (SecurityException e) {
            }
        }
    }


    /**
     * Example: two holders acquiring take refCount from 0 to 1 (acquire) and then to 2; releasing
     * goes from 2 to 1, then from 1 to 0 (release). Counts only move while wakeLock exists.
     */
    private void updateRefCount(boolean increase) {

        synchronized (lock) {
            try {
                if (wakeLock != null) {
                    if (increase) {
                        if (refCount++ == 0) {
                            if (!wakeLock.isHeld()) {
                                try {
                                    wakeLock.acquire();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    } else {
                        if (--refCount == 0 && wakeLock.isHeld()) {
                            wakeLock.release();
                        }

                    }
                }
            } catch (SecurityException e) {
            }
        }
    }


    public WakeLockHolder newHolder(){
        return new WakeLockHolder(this);
    }

    /**
     * Handle for one caller. The held flag turns repeated acquire or release calls into no-ops, so
     * a caller never adds more than one count.
     */
    public static class WakeLockHolder {
        private WakeLockManager owner;
        private boolean held;

        public WakeLockHolder(WakeLockManager owner) {
            this.owner = owner;
        }

        public synchronized void acquire() {
            if (!held) {
                owner.updateRefCount(true);
                held = true;
            }
        }

        public synchronized void release() {
            if (held) {
                owner.updateRefCount(false);
                held = false;
            }
        }
    }

}
