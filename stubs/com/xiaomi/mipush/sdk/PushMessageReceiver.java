// Stands in for the Xiaomi push SDK's PushMessageReceiver, which is not served. The stand-in
// MiPushClient broadcasts to the app's subclass (declared in the manifest for
// com.xiaomi.mipush.RECEIVE_MESSAGE); onReceive hands each message to the matching callback.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each callback below runs right here, synchronously on the thread delivering the
        // broadcast (the main thread under Robolectric), whereas the Xiaomi SDK runs these
        // callbacks off the UI thread.
        Object message = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            onCommandResult(context, command);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
        } else if (message instanceof MiPushMessage) {
            MiPushMessage pushMessage = (MiPushMessage) message;
            switch (intent.getIntExtra(MiPushClient.EXTRA_KIND, MiPushClient.KIND_PASS_THROUGH)) {
                case MiPushClient.KIND_ARRIVED:
                    onNotificationMessageArrived(context, pushMessage);
                    break;
                case MiPushClient.KIND_CLICKED:
                    onNotificationMessageClicked(context, pushMessage);
                    break;
                default:
                    onReceivePassThroughMessage(context, pushMessage);
                    break;
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
