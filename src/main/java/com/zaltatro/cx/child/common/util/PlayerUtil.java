package com.zaltatro.cx.child.common.util;

import android.content.Context;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.player.ui.PlayerActivity;

import java.util.List;

/**
 * Starts playback from a list screen and opens the player screen.
 */
public class PlayerUtil {

    /**
     * Plays only this song: the player screen takes it in its "song" extra.
     */
    public static void play(Context context, Song song) {
        PlayerActivity.startPlayerWithSong(context, song);
    }

    public static void playList(Context context, List<Song> songs, int index) {
        playList(context, songs, index, false);
    }

    /**
     * Replaces the play queue with songs, starts at index and opens the player screen; prepared is
     * handed to PlayServiceClient.playSongList.
     */
    public static void playList(Context context, List<Song> songs, int index, boolean prepared) {
        PlayServiceClient.playSongList(songs, index, prepared);
        PlayerActivity.startPlayer(context);
    }
}
