package com.zaltatro.cx.child.message.model;

/**
 * One message of a group as msg/list sends it. msg_type picks the row layout and the tap target:
 * url (1), song_id (2), album_id (3), account_id (4) or topic_id (7). created_at is in seconds.
 */
public class MessageModel {

    public int msg_type;

    public String url;

    public long song_id;

    public int album_id;

    public int account_id;

    public int topic_id;

    public String img_url;

    public String message;

    public String album_name;

    public String song_name;

    public String account_name;

    public String account_desc;

    public long created_at;
}
