/*
 * Reads the install and device facts that requests carry: a fixed channel id, the secure
 * ANDROID_ID and a UUID built from it, and the device model. It also gives the package's version
 * name and code, read through the application instance. isAppInForeground checks whether the
 * process named after the package is in the foreground.
 */
package com.zaltatro.cx.child.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.zaltatro.cx.common.app.BaseApplication;

import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

/**
 * Facts about this install and device that requests and analytics carry.
 */
public class AppUtil {
    /**
     * Distribution channel; callers parse it as a number.
     */
    private static final String CHANNEL_ID = "0";

    public static String getChannelId() {
        return CHANNEL_ID;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A UUID derived from the device id, so it stays the same across installs.
     */
    public static String getDeviceUuid(Context context) {
        String deviceId = getDeviceId(context);
        // nameUUIDFromBytes builds a version-3 UUID from the MD5 of the bytes, so the same id
        // always maps to the same UUID; a null id becomes the text "null" through String.valueOf.
        return UUID.nameUUIDFromBytes(String.valueOf(deviceId).getBytes(Charset.forName("UTF-8"))).toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // 0 when the package info cannot be read, which any positive server version code exceeds.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInForeground() {
        Context context = BaseApplication.getInstance();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package is checked, and only IMPORTANCE_FOREGROUND
            // answers true, not lower importances such as visible; no match gives false.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
