package com.zaltatro.cx.child.common.model;

import com.zaltatro.common.player.model.Song;

/**
 * 声音的扩展信息
 *
 */
public class SongExtend extends Song {

    /**
     * 是否关注用户
     * 0-未关注，1-已经关注
     */
    public int is_attention;

    /**
     * 当前用户是否是gold_reached用户，1-是
     */
    public int is_auth;
}
