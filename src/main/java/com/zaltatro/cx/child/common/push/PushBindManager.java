/*
 * Keeps one process-wide flag recording whether this device's push registration id is bound on the
 * server. checkBoundStatus calls bindPush only when the flag is false and a user is logged in.
 * bindPush posts the registration id on an IO thread, retries through RetryWithDelay, and sets the
 * flag from the main-thread callback. Reads and writes of the flag go through a read/write lock so
 * callers on any thread see the latest value. unbindPush only builds the request and leaves
 * subscribing to the caller.
 */
package com.zaltatro.cx.child.common.push;

import com.zaltatro.cx.child.common.model.PushBindRequest;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.PushApi;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.util.RetryWithDelay;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.push.PushManager;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PushBindManager {
    /**
     * Guards bound; the false argument selects a non-fair lock.
     */
    private ReadWriteLock lock = new ReentrantReadWriteLock(false);
    private boolean bound;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private static final String TAG = "PushBindManager";
    private PushApi pushApi;

    private PushBindManager() {
        pushApi = ServiceCache.getService(PushApi.class);
    }

    public static PushBindManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Does nothing when already bound or when no user is logged in. Because bound only becomes
     * true on a successful response, calling this again while a request is still in flight starts
     * a second bind request.
     */
    public void checkBoundStatus() {
        if (isBound()) {
            LogUtils.debugTagged(TAG, "checkBoundStatus: JPush has bound");
        } else {
            if (!UserManager.getInstance().isLoggedIn()) {
                LogUtils.debugTagged(TAG, "checkBoundStatus: User is not login, skip");
            } else {
                bindPush();
            }
        }
    }

    public void setBound(boolean bound) {
        lock.writeLock().lock();
        this.bound = bound;
        lock.writeLock().unlock();
    }

    public boolean isBound() {
        lock.readLock().lock();
        try {
            return bound;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * The request carries the current registration id with the platform string "android". On
     * success the flag becomes true, and on any error that reaches handleError it is set back to
     * false.
     */
    public void bindPush() {
        disposables.add(pushApi.bindDevice(new PushBindRequest(PushManager.getInstance().getRegId(), "android"))
                .retryWhen(new RetryWithDelay(4, 5, TimeUnit.SECONDS))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        LogUtils.debugTagged(TAG, "Push has bound");
                        setBound(true);
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        LogUtils.debugTagged(TAG, "Push failed to bind");
                        setBound(false);
                        return true;
                    }
                }));
    }

    /**
     * A null registration id is sent as an empty string. The returned Observable does no work
     * until subscribed, and the bound flag is not changed here.
     */
    public Observable<ObjectResult> unbindPush() {
        String regId = PushManager.getInstance().getRegId();
        if (regId == null) {
            regId = "";
        }
        return pushApi.unbindDevice(new PushBindRequest(regId, "android"));
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, with class
     * initialization making that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final PushBindManager INSTANCE = new PushBindManager();
    }
}
