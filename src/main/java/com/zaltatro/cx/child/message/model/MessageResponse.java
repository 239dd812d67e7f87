package com.zaltatro.cx.child.message.model;

import java.util.List;

/**
 * Answer of msg/newest: the groups with new messages since the timestamp sent, and the newest
 * timestamp to send next time.
 */
public class MessageResponse {

    public long timestamp;

    public List<MessageListModel> msg_list;
}
