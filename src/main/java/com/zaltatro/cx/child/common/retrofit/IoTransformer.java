package com.zaltatro.cx.child.common.retrofit;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io scheduler and delivers on the main thread. Callers use it under
 * four names.
 */
public class IoTransformer {

    public static <T> ObservableTransformer<T, T> create() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return create();
    }

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return create();
    }

    public static <T> ObservableTransformer<T, T> transformer() {
        return create();
    }
}
