/*
 * Observer base that opens the login screen when the token becomes invalid, holding the Context
 * weakly so a pending request does not keep it reachable.
 */
package com.zaltatro.cx.child.common.retrofit.callback;

import android.content.Context;

import com.zaltatro.cx.child.common.util.NavigationUtil;

import java.lang.ref.WeakReference;

public abstract class ContextCallback<T> extends BaseObserver<T> {

    private WeakReference<Context> contextRef;

    public ContextCallback(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected void onTokenInvalid() {
        super.onTokenInvalid();
        // If the Context was already collected, the login screen is not opened.
        if (contextRef != null && contextRef.get() != null) {
            NavigationUtil.openLogin(contextRef.get());
        }
    }
}
