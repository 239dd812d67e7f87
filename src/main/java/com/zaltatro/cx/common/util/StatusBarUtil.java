package com.zaltatro.cx.common.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar styles. Screens call it under many names; they come down to four roles:
 * a transparent bar that content draws under (setTranslucent), dark icons (setDarkIcons),
 * light icons (setLightIcons), and padding a view by the bar height (fitTitleBar).
 */
public class StatusBarUtil {

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isTranslucentSupported() {
        return isSupported();
    }

    /**
     * Makes the status bar transparent and lets the content draw under it.
     */
    public static void setTranslucent(Activity activity) {
        if (!isSupported()) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTransparent(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTranslucent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void init(Activity activity) {
        setTranslucent(activity);
    }

    public static void setup(Activity activity) {
        setTranslucent(activity);
    }

    public static void apply(Activity activity) {
        setTranslucent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTranslucent(activity);
    }

    public static void applyStatusBarStyle(Activity activity) {
        setTranslucent(activity);
    }

    /**
     * Dark status bar icons, for light backgrounds (Android 6.0 and later).
     */
    public static void setDarkIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setLightMode(Activity activity) {
        setDarkIcons(activity);
    }

    public static void setLightStatusBar(Activity activity) {
        setDarkIcons(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setDarkIcons(activity);
    }

    public static void applyStatePageStyle(Activity activity) {
        setDarkIcons(activity);
    }

    /**
     * Light (white) status bar icons, for dark backgrounds.
     */
    public static void setLightIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setDarkMode(Activity activity) {
        setLightIcons(activity);
    }

    public static void applyContentPageStyle(Activity activity) {
        setLightIcons(activity);
    }

    /**
     * Pads the view's top by the status bar height (and grows a fixed height by the same amount),
     * so it sits below a transparent status bar.
     */
    public static void fitTitleBar(Activity activity, View view) {
        if (!isSupported()) {
            return;
        }
        int statusBarHeight = DensityUtil.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setViewPadding(Activity activity, View view) {
        fitTitleBar(activity, view);
    }
}
