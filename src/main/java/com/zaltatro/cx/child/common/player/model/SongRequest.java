/*
 * Request model carrying one song id, widened from the int constructor argument.
 */
package com.zaltatro.cx.child.common.player.model;

public class SongRequest {

    public long song_id;

    public SongRequest(int song_id) {
        this.song_id = song_id;
    }
}
