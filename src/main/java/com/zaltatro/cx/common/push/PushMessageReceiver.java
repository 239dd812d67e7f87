/*
 * Broadcast receiver base that reacts only to the MESSAGE_RECEIVED action. It reads the serialized
 * PushMessage from the intent extra and calls one of three abstract handlers chosen by message
 * type.
 */
package com.zaltatro.cx.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收推送消息广播，并按消息类型分发的抽象类
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * 透传消息
     */
    public abstract void onPassThroughMessage(Context context, PushMessage message);

    /**
     * 通知栏消息到达
     */
    public abstract void onNotificationArrived(Context context, PushMessage message);

    /**
     * 点击通知时触发
     */
    public abstract void onNotificationClicked(Context context, PushMessage message);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null && "com.zaltatro.cx.common.push.action.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // The extra must be present. Without it, message is null and getMessageType throws.
            PushMessage message = (PushMessage) intent.getSerializableExtra("com.zaltatro.cx.common.push.extras.MESSAGE");
            // 2 goes to pass-through, 3 to arrived and 4 to clicked. Any other type is dropped
            // silently.
            switch (message.getMessageType()) {
                case 2:
                    onPassThroughMessage(context, message);
                    break;
                case 3:
                    onNotificationArrived(context, message);
                    break;
                case 4:
                    onNotificationClicked(context, message);
                    break;
                default:
                    break;
            }
        }
    }
}
