package com.zaltatro.cx.child.common.player.service;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.common.manager.KGPlayerManager;
import com.zaltatro.common.player.api.PlaybackActions;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A story list plays through PlayServiceClient, PlayService and KGPlayerManager on FallbackPlayer:
 * the queue starts at the chosen story, next and previous move through it (also from the
 * notification), a finished story repeats in mode 2 and is followed by the next one in mode 1;
 * clearing the queue takes the notification away and empties the mini bar, and the notification's button pauses and resumes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayServiceTest {

    private Song story(long id) throws Exception {
        Song song = new Song();
        song.song_id = id;
        song.song_hash = "hash" + id;
        song.song_name = "story " + id;
        // a downloaded copy, so the player needs no network
        File file = new File(KGPlayerManager.getCacheFilePath(song.song_hash));
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[1024]);
        out.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return song;
    }

    private void run(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Connects the client to a new PlayService, as the app binds it, and plays the list from index. */
    private PlayService play(List<Song> stories, int index) throws Exception {
        PlayService service = TestBackend.connectPlayer();

        PlayServiceClient.playSongList(stories, index, true);
        // the list goes to the service on another thread; the player is one per process
        for (int i = 0; i < 100 && !(stories.get(index).equals(KGPlayerManager.getInstance().getCurrentItem()) && PlayServiceClient.isPlaying()); i++) {
            Thread.sleep(20);
            run(1);
        }
        run(2);
        return service;
    }

    @Test
    public void storiesPlayThroughTheService() throws Exception {
        List<Song> stories = Arrays.asList(story(1), story(2), story(3));
        PlayService service = play(stories, 1);
        assertEquals(stories.get(1), PlayServiceClient.getCurrentSong());
        assertTrue(PlayServiceClient.isPlaying());
        assertEquals(3, PlayServiceClient.getPlaylistSize());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // Next and previous, as the bar and the player screen ask for them.
        PlayServiceClient.playNext();
        run(2);
        assertEquals(stories.get(2), PlayServiceClient.getCurrentSong());
        service.sendBroadcast(new Intent(PlaybackActions.clickPreAction));
        run(2);
        assertEquals(stories.get(1), PlayServiceClient.getCurrentSong());
        assertTrue(PlayServiceClient.isPlaying());

        PlayServiceClient.setPlayMode(2); // repeat one
        run(62);
        assertEquals(stories.get(1), PlayServiceClient.getCurrentSong());
        assertTrue(PlayServiceClient.isPlaying());

        PlayServiceClient.setPlayMode(1); // loop the list
        run(62);
        assertEquals(stories.get(2), PlayServiceClient.getCurrentSong());
        assertTrue(PlayServiceClient.isPlaying());
        assertTrue(PlayServiceClient.getQueue().containsAll(stories.subList(1, 3)));
    }

    @Test
    public void clearingTheQueueStopsAndRemovesTheNotification() throws Exception {
        PlayService service = play(Arrays.asList(story(4), story(5)), 0);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        PlayerBottomBar bar = new PlayerBottomBar(service);
        bar.resumeProgressUpdates();
        run(1);

        PlayServiceClient.clearPlaylist(); // the queue sheet's 清空
        run(2);
        assertEquals(0, PlayServiceClient.getPlaylistSize());
        assertFalse(PlayServiceClient.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
        // the mini bar shows its empty state once the service's dispatcher thread has told it
        TextView name = bar.findViewById(R.id.song_name_tv);
        String empty = service.getString(R.string.play_bar_default_song_name);
        for (int i = 0; i < 100 && !empty.equals(name.getText().toString()); i++) {
            Thread.sleep(20);
            run(1);
        }
        assertEquals(empty, name.getText().toString());
    }

    @Test
    public void theNotificationsPlayButtonPausesAndResumes() throws Exception {
        PlayService service = play(Arrays.asList(story(6), story(7)), 0);

        service.sendBroadcast(new Intent(PlaybackActions.clickPauseAction));
        run(1);
        assertFalse(PlayServiceClient.isPlaying());
        service.sendBroadcast(new Intent(PlaybackActions.clickPauseAction));
        run(1);
        assertTrue(PlayServiceClient.isPlaying());
    }
}
