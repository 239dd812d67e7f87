// Stands in for the Xiaomi push SDK's MiPushClient, which is not served. registerPush answers at
// once with a "register" result carrying a registration id made from the app id and package, sent
// to the app's own PushMessageReceiver. Push messages arrive only through a test's call to
// deliverMessage. Reported clicks are recorded.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "mipush_message";
    static final String EXTRA_KIND = "mipush_kind";
    public static final int KIND_PASS_THROUGH = 0;
    public static final int KIND_ARRIVED = 1;
    public static final int KIND_CLICKED = 2;

    /** Message ids passed to reportMessageClicked, in call order. */
    public static final List<String> reportedMessages = Collections.synchronizedList(new ArrayList<String>());

    public static void registerPush(Context context, String appId, String appKey) {
        String regId = UUID.nameUUIDFromBytes((appId + "/" + context.getPackageName()).getBytes()).toString();
        send(context, new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId), 0), KIND_PASS_THROUGH);
    }

    public static void reportMessageClicked(Context context, MiPushMessage message) {
        reportedMessages.add(message.getMessageId());
    }

    /** Test entry: delivers a message to the app's receiver as the push service would. */
    public static void deliverMessage(Context context, MiPushMessage message, int kind) {
        send(context, message, kind);
    }

    private static void send(Context context, java.io.Serializable message, int kind) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_KIND, kind);
        context.sendBroadcast(intent);
    }
}
