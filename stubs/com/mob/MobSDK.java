// Stands in for MobSDK (the ShareSDK core), which is not served. init only records that it ran.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
