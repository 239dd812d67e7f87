/*
 * Callback contract that reports which song was picked, along with its containing list and its
 * index.
 */
package com.zaltatro.cx.child.main.widget.songselect;

import com.zaltatro.common.player.model.Song;

import java.util.List;

public interface OnSongSelectListener {
    void onSongSelected(List<Song> songList, int selected, Song selectedSong);
}
