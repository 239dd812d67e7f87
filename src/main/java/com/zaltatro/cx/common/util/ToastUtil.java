/*
 * Short and long toasts, with extra method names that forward to show and showLong.
 */
package com.zaltatro.cx.common.util;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.zaltatro.cx.common.app.BaseApplication;

/**
 * Toasts through the application context, so they can be shown from any screen.
 */
public class ToastUtil {

    public static void show(String text) {
        // BaseApplication.getInstance supplies the context. Toast needs a thread with a Looper,
        // which normally means calling this from the main thread.
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        // The resource id is turned into text first and then shown like any other string.
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showLong(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }

    public static void showLoadingToast(String text) {
        // Shown as a plain long toast; no loading indicator is involved.
        showLong(text);
    }
}
