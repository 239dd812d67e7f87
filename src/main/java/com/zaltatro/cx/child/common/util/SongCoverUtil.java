/*
 * Returns the song's thumbnail URL when it is non-empty and otherwise its full image URL; song
 * must not be null.
 */
package com.zaltatro.cx.child.common.util;

import android.text.TextUtils;

import com.zaltatro.common.player.model.Song;

/**
 * 歌曲图片工具类
 */
public class SongCoverUtil {

    public static String getCoverUrl(Song song) {
        return TextUtils.isEmpty(song.thumb_img_url) ? song.img_url : song.thumb_img_url;
    }
}
