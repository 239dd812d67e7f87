/*
 * Thin static accessor exposing android.os.Build.BRAND as the brand.
 */
package com.zaltatro.common.player.playerutil;

import android.os.Build;

public class DeviceInfo {
    public static String getBrand() {
        return Build.BRAND;
    }
}
