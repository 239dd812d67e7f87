/*
 * Turns push payloads into app actions. Notification clicks and pass-through messages both parse
 * the message content as JSON into a PushReceivedMessage. A click switches on its event code to
 * open a screen, while a pass-through message only triggers a refresh of the message list when it
 * is flagged as a message. Parsing and dispatch run inside try blocks, so a malformed payload or a
 * failing screen launch is printed and otherwise dropped.
 */
package com.zaltatro.cx.child.common.push;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.cx.child.common.model.PushReceivedMessage;
import com.zaltatro.cx.child.common.player.ui.PlayerActivity;
import com.zaltatro.cx.child.common.ui.WebViewActivity;
import com.zaltatro.cx.child.common.util.AppUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.main.MainActivity;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.main.topic.TopicDetailActivity;
import com.zaltatro.cx.child.message.MessageManager;
import com.zaltatro.cx.child.personal.apply.ApplyActivity;
import com.zaltatro.cx.child.personal.homepage.HomePageActivity;
import com.zaltatro.cx.child.personal.work.MyWorkActivity;
import com.zaltatro.cx.child.purse.ApplyCashActivity;
import com.zaltatro.cx.child.purse.ApplyCashHistoryActivity;
import com.zaltatro.cx.child.purse.RechargeActivity;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.push.PushMessage;
import com.zaltatro.cx.common.push.PushMessageReceiver;
import com.zaltatro.cx.common.util.JsonUtils;

public class MessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MessageReceiver";

    /**
     * Arrival of a displayed notification is only logged; nothing is parsed or opened until the
     * user taps it.
     */
    @Override
    public void onNotificationArrived(Context context, PushMessage message) {
        LogUtils.debugTagged(TAG, "onReceivePassThroughMessage() called with: context = [" +
                context + "], message = [" + message + "]");
    }

    @Override
    public void onNotificationClicked(Context context, PushMessage message) {
        LogUtils.debugTagged(TAG, "onNotificationMessageClicked() called with: context = [" +
                context + "], message = [" + message + "]");
        try {
            PushReceivedMessage pushMessage = JsonUtils.fromJson(message.getContent(), PushReceivedMessage.class);
            // Each event code maps to one screen. Codes without a case, such as 11 or 12, match
            // nothing, and the tap then does nothing. Example: a payload whose event is 3 opens
            // the album detail screen for its album_id.
            switch (pushMessage.event) {
                case 1:
                    // Skipped when no user info is held, so a tap on event 1 without a user opens
                    // nothing; the account id is cast to int for the launcher.
                    if (UserManager.getInstance().getUserInfo() != null)
                        MyWorkActivity.startNewTask(context, (int) UserManager.getInstance().getUserInfo().getAccountId());
                    break;
                case 2:
                    ApplyActivity.startNewTask(context);
                    break;
                case 3:
                    AlbumDetailActivity.startAlbumDetailNewTask(context, pushMessage.album_id);
                    break;
                case 4:
                    ApplyCashHistoryActivity.startNewTask(context);
                    break;
                case 5:
                    ApplyCashActivity.start(context);
                    break;
                case 6:
                    // Event 6 brings up MainActivity only when the app is not in the foreground;
                    // if it already is, the tap is ignored. Android requires
                    // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
                    // context.
                    if (!AppUtil.isAppInForeground()) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                    break;
                case 7:
                    RechargeActivity.startActivityNewTask(context);
                    break;
                case 8:
                    PlayerActivity.startPlayerInNewTask(context, pushMessage.song_id);
                    break;
                case 9:
                    HomePageActivity.openInNewTask(context, pushMessage.to_account_id);
                    break;
                case 10:
                    WebViewActivity.startNewTask(context, pushMessage.h5_url, "");
                    break;
                case 13:
                    TopicDetailActivity.start(context, pushMessage.topic_id);
                    break;
            }
        } catch (Exception e) {
            // Catches parse failures as well as any exception thrown by the launches above, so one
            // bad payload cannot propagate out of the click callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onPassThroughMessage(Context context, PushMessage message) {
        LogUtils.debugTagged(TAG, "onNotificationMessageArrived() called with: context = [" +
                context + "], message = [" + message + "]");
        try {
            PushReceivedMessage pushMessage = JsonUtils.fromJson(message.getContent(), PushReceivedMessage.class);
            // Only payloads whose is_msg equals 1 refresh messages; any other value leaves the
            // message list untouched.
            if (pushMessage.is_msg == 1) {
                refreshMessages(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument is unused; the refresh goes through the MessageManager singleton.
     */
    private void refreshMessages(Context context) {
        MessageManager.getInstance().refresh();
    }

}
