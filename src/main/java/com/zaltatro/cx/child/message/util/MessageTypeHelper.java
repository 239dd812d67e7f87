package com.zaltatro.cx.child.message.util;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.zaltatro.cx.child.R;

import q.rorbin.badgeview.Badge;

/**
 * Icon and title of a message group (group_type 0 system, 1 helper, 2 subscribe, 3 icare), and
 * the unread badge. Groups the app does not know get the system icon and a generic title.
 */
public class MessageTypeHelper {

    @DrawableRes
    public static int getIconRes(long groupType) {
        switch ((int) groupType) {
            case 1:
                return R.drawable.message_icon_helper;
            case 2:
                return R.drawable.message_icon_subscribe;
            case 3:
                return R.drawable.message_icon_icare;
            default:
                return R.drawable.message_icon_system;
        }
    }

    @StringRes
    public static int getTitleRes(long groupType) {
        switch ((int) groupType) {
            case 0:
                return R.string.message_group_system;
            case 1:
                return R.string.message_group_helper;
            case 2:
                return R.string.message_group_subscribe;
            case 3:
                return R.string.message_group_icare;
            default:
                return R.string.message_group_other;
        }
    }

    @StringRes
    public static int getTitle(long groupType) {
        return getTitleRes(groupType);
    }

    /**
     * Shows the unread count on the badge; 0 hides it.
     */
    public static void updateBadge(int count, Badge badge) {
        badge.setBadgeNumber(count);
    }
}
