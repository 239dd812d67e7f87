package com.zaltatro.cx.child.message.model;

import java.util.List;

/**
 * One page of msg/list for a group.
 */
public class MessageListResponse {

    public List<MessageModel> msg_list;
}
