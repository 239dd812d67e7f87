/*
 * Base RxJava observer for API calls that sends each value to onSuccess and turns any error into a
 * BaseError through ErrorHandler. Error codes 10002 and 10014 first log the user out, call the
 * onTokenInvalid hook and post a bus code. Every error then goes to the subclass's handleError,
 * and a toast of the message is shown only when it returns false. onStart runs only after the
 * first accepted subscription.
 */
package com.zaltatro.cx.child.common.retrofit.callback;

import com.zaltatro.cx.child.common.retrofit.handler.ErrorHandler;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BaseObserver<T> implements Disposable, Observer<T> {

    private final AtomicReference<Disposable> disposableRef = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce stores only the first Disposable; a repeated onSubscribe disposes the new one
        // and returns false, so onStart runs at most once.
        if (EndConsumerHelper.setOnce(disposableRef, d, getClass())) {
            onStart();
        }
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.disposableRef);
    }

    @Override
    public final boolean isDisposed() {
        // dispose swaps in the shared DISPOSED marker even before any subscription, so this
        // identity check reports whether dispose ran.
        return disposableRef.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T value) {
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        BaseError error = ErrorHandler.parseError(e);
        // 10002 / 10014: token no longer valid, log out
        if (error.code == 10002 || error.code == 10014) {
            UserManager.getInstance().logout();
            // Runs after UserManager logout, so subclass hooks see the user already logged out.
            onTokenInvalid();
            BusHelper.postCode(2);
        }
        // Token errors also reach handleError, so a subclass can suppress their toast as well.
        if (!handleError(error)) {
            showError(error);
        }
    }

    /**
     * 异常Token
     */
    protected void onTokenInvalid() {

    }

    /**
     * 如果此error已经进行了处理了则返回true，否则返回false
     */
    protected abstract boolean handleError(BaseError error);

    /**
     * 对于此error 如果没有对应的处理就交给基类统一处理，显示提示
     */
    private void showError(BaseError error) {
        ToastUtil.show(error.message);
    }

    /**
     * 业务请求成功的时候的回调
     */
    protected abstract void onSuccess(T data);

    /**
     * 开始请求的时候的回调
     */
    protected void onStart() {
    }
}
