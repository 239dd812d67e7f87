/*
 * Each call resolves the default SharedPreferences of the application context and reads or writes
 * one key. Instance methods keep the preferences object they were built with, while static methods
 * look it up again on every call. Every write goes through apply, so the in-memory values change
 * at once and the disk write happens in the background, and a read right after a write sees the
 * new value. A missing key reads as false, 0, 0L or null, unless the caller passes its own
 * default.
 */
package com.zaltatro.cx.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings in the default shared preferences. The static and the instance API read and
 * write the same file.
 */
public class PreferenceUtil {

    private final SharedPreferences mPreferences;

    private PreferenceUtil(Context context) {
        // The instance keeps this object for its lifetime instead of looking it up on each call.
        mPreferences = prefs(context);
    }

    /**
     * A light wrapper over the preferences of the given context's application; not cached, so it
     * always follows the current application.
     */
    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context);
    }

    private static SharedPreferences prefs(Context context) {
        // Using the application context means the instance never holds a reference to an Activity.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public void put(String key, String value) {
        // apply returns no result, so the caller is not told if the disk write fails.
        mPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false. A key stored with another type makes getBoolean throw a
        // ClassCastException.
        return mPreferences.getBoolean(key, false);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // Delegates with 0 as the default for a missing key.
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Delegates with null as the default, so callers must handle a missing key.
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
