/*
 * Incoming push payload: an event code, a web URL, and song, album, topic and target account ids.
 */
package com.zaltatro.cx.child.common.model;

public class PushReceivedMessage {

    public int event;

    public String h5_url;

    public long song_id;

    public int album_id;

    public int is_msg;

    public int topic_id;

    public int to_account_id;
}
