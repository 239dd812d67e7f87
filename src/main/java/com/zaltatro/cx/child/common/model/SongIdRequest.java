/*
 * Request body carrying a single song id, set at construction.
 */
package com.zaltatro.cx.child.common.model;

/**
 * 上报歌曲ID
 *
 */
public class SongIdRequest {

    public long song_id;

    public SongIdRequest(long song_id) {
        this.song_id = song_id;
    }
}
