/*
 * Receives Xiaomi push SDK callbacks and copies each message's content, description, title and id
 * into a PushMessage typed 3, 4 or 2. Each PushMessage is handed to PushRomUtils.sendMessage.
 * onCommandResult stores the registration id that XiaoMiPushClient.getRegId later returns.
 */
package com.zaltatro.cx.common.push.xiaomi;

import android.content.Context;

import com.zaltatro.cx.common.push.PushMessage;
import com.zaltatro.cx.common.push.PushRomUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiMessageReceiver extends PushMessageReceiver {

    /**
     * 转为通知栏消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        // Type 3 routes to onNotificationArrived in PushMessageReceiver.
        PushMessage pushMessage = new PushMessage(3);
        pushMessage.setContent(message.getContent());
        pushMessage.setDescription(message.getDescription());
        pushMessage.setTitle(message.getTitle());
        pushMessage.setMessageId(message.getMessageId());
        PushRomUtils.sendMessage(context, pushMessage);

        // The arrival and pass-through handlers also pass the message to reportMessageClicked; the
        // click handler does not.
        MiPushClient.reportMessageClicked(context, message);
    }

    /**
     * 转为点击通知消息
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        // Type 4 routes to onNotificationClicked.
        PushMessage pushMessage = new PushMessage(4);
        pushMessage.setContent(message.getContent());
        pushMessage.setDescription(message.getDescription());
        pushMessage.setTitle(message.getTitle());
        pushMessage.setMessageId(message.getMessageId());
        PushRomUtils.sendMessage(context, pushMessage);
    }

    /**
     * 转为透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // Type 2 routes to onPassThroughMessage.
        PushMessage pushMessage = new PushMessage(2);
        pushMessage.setContent(message.getContent());
        pushMessage.setDescription(message.getDescription());
        pushMessage.setTitle(message.getTitle());
        pushMessage.setMessageId(message.getMessageId());
        PushRomUtils.sendMessage(context, pushMessage);

        MiPushClient.reportMessageClicked(context, message);
    }

    /**
     * 命令结果, 注册成功时保存 regId
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only a register command with result code 0 writes regId, so failures leave any earlier
        // value in place.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                // The first argument is taken as the id. An empty argument list would throw
                // IndexOutOfBoundsException here.
                XiaoMiPushClient.regId = arguments.get(0);
            }
        }
    }

    /**
     * Left empty; the registration outcome is handled in onCommandResult.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {

    }
}
