/*
 * Callback that the message row binders call with the MessageModel of a tapped row.
 */
package com.zaltatro.cx.child.message.listener;

import com.zaltatro.cx.child.message.model.MessageModel;

public interface OnMessageClickListener {
    void onMessageClick(MessageModel messageModel);
}
