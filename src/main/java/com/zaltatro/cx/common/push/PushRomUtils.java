package com.zaltatro.cx.common.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * ROM checks used to pick the push client, and the broadcast that hands a push message to the
 * app's PushMessageReceiver.
 */
public class PushRomUtils {

    public static boolean isHuaWeiRom() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaoMiRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Sent within the app only, under the permission PushManager.init set up.
     */
    public static void sendMessage(Context context, PushMessage message) {
        Intent intent = new Intent("com.zaltatro.cx.common.push.action.MESSAGE_RECEIVED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.zaltatro.cx.common.push.extras.MESSAGE", message);
        context.sendBroadcast(intent, PushManager.receivePermission);
    }
}
