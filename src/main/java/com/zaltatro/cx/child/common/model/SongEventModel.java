/*
 * Playback event report for one sound: its id, current position, event type, total length and the
 * publisher's account id. The all-field constructor fills these values, and the empty constructor
 * leaves them at their defaults.
 */
package com.zaltatro.cx.child.common.model;

public class SongEventModel {
    // 声音id
    public long song_id;
    // 当前播放的点
    public long cur_pos;
    // 类型 1播放3领取奖励成功播放5播放完成'
    public int type;
    // 声音长度
    public long length;
    //专辑所属主播id
    public int pub_account_id;

    public SongEventModel() {
    }

    public SongEventModel(long song_id, long cur_pos, int type, long length, int pub_account_id) {
        this.song_id = song_id;
        this.cur_pos = cur_pos;
        this.type = type;
        this.length = length;
        this.pub_account_id = pub_account_id;
    }
}
