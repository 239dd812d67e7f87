/*
 * Drives the player screen and the player classes against the shared backend server. openPlayer
 * prepares storage, the network type and media durations, connects the player service, then opens
 * PlayerActivity on a story id. waitFor interleaves real sleeps with main-looper time so server
 * replies and player callbacks can arrive. Two tests feed the playback classes a proxy that
 * records the names of calls it receives. login stores a real session first when a test needs a
 * user.
 */
package com.zaltatro.cx.child.common.player;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.player.playback.AttentionContract;
import com.zaltatro.cx.child.common.player.playback.AttentionPresenter;
import com.zaltatro.cx.child.common.player.playback.PlaybackProgressTicker;
import com.zaltatro.cx.child.common.player.playback.PlayerEvents;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.player.ui.PlayerActivity;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.main.story.StoryBuyDialog;
import com.zaltatro.cx.child.settings.NetworkAlertDialog;
import com.zaltatro.common.manager.KGPlayerManager;
import com.zaltatro.common.player.model.Song;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen against the backend stand-in: a story opened by id plays through
 * PlayServiceClient, PlayService and FallbackPlayer; the sleep timer, likes, the buy dialog and the
 * mobile-data alert.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    @Test
    public void freeStoryPlaysAndShowsOnThePlayerScreen() throws Exception {
        PlayerActivity activity = openPlayer(3001);
        TextView name = activity.findViewById(R.id.song_name_tv);
        waitUntilPlaying(3001);
        assertEquals(3001, PlayServiceClient.getCurrentSong().song_id);
        // The title comes from the server's data for story 3001, so it can arrive after playback
        // starts.
        waitFor(() -> "The Little Fox".equals(name.getText().toString()));
        assertEquals(R.drawable.kid_player_icon_stop_selector, icon(activity.findViewById(R.id.play_iv)));
    }

    @Test
    public void aSongChangeQueuedBehindAPauseStillReachesTheScreen() throws Exception {
        List<String> heard = new ArrayList<>();
        // The proxy records each listener call by name, so the test can see which events the
        // ticker passed on.
        PlaybackProgressTicker ticker = new PlaybackProgressTicker(listening(PlayerEvents.PlayerEventListener.class, heard));
        // the service's pause callback, then the next song's, before the screen's looper runs
        ticker.onPrevious();
        // Both events are queued before the looper runs, and both must still reach the listener.
        ticker.onPrepared();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.contains("onPlayPaused"));
        assertTrue(heard.contains("onSongChanged"));
    }

    @Test
    public void seekBarMovesThePlayPosition() throws Exception {
        PlayerActivity activity = openPlayer(3011);
        waitUntilPlaying(3011);
        SeekBar seekBar = activity.findViewById(R.id.song_seekbar);
        // The media provider reports a duration of 3,600,000 ms, so the asserted window of
        // 1,800,000 to 1,900,000 ms is the halfway point plus at most 100 s of playback while
        // waiting.
        seekBar.setProgress(500);
        // setProgress alone does not end a drag, so the listener's stop-tracking call is made as a
        // finger release would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        waitFor(() -> PlayServiceClient.getCurrentPosition() >= 1800000);
        assertTrue(PlayServiceClient.getCurrentPosition() < 1900000);
    }

    @Test
    public void sleepTimerPausesAfterTenMinutes() throws Exception {
        PlayerActivity activity = openPlayer(3003);
        waitUntilPlaying(3003);
        activity.findViewById(R.id.timeing_iv).performClick();
        // After nine minutes of looper time playback must still run; one minute and one second
        // more must have paused it.
        run(Duration.ofMinutes(9));
        assertTrue(PlayServiceClient.isPlaying());
        run(Duration.ofMinutes(1).plusSeconds(1));
        assertFalse(PlayServiceClient.isPlaying());
        assertEquals(R.drawable.kid_player_icon_play_selector, icon(activity.findViewById(R.id.play_iv)));
    }

    @Test
    public void likeAndUnlikeFromThePlayerReachTheServer() throws Exception {
        login("13800000002", "tom12345");
        PlayerActivity activity = openPlayer(3002);
        waitUntilPlaying(3002);
        ImageView like = activity.findViewById(R.id.like_iv);
        // Waiting for the not-liked icon first makes sure the screen has loaded the story's like
        // state before the click.
        waitFor(() -> icon(like) == R.drawable.kid_player_icon_like_selector);
        like.performClick();
        waitFor(() -> icon(like) == R.drawable.kid_player_icon_liked);
        assertTrue(liked(3002));
        like.performClick();
        waitFor(() -> icon(like) == R.drawable.kid_player_icon_like_selector);
        assertFalse(liked(3002));
    }

    @Test
    public void aFollowSentJustBeforeTheNextSongLoadsStillEndsItsLoading() throws Exception {
        login("13800000002", "tom12345");
        List<String> heard = new ArrayList<>();
        AttentionPresenter presenter = new AttentionPresenter(RuntimeEnvironment.getApplication(), listening(AttentionContract.View.class, heard));
        // follow the author of The Little Fox, then the player moves on to its next song
        presenter.toggleFollow(1001);
        // The next song is loaded without waiting for the follow to answer, and the view must
        // still get both the extended song info and the end of loading.
        presenter.loadSongExtend(3001);
        waitFor(() -> heard.contains("showSongExtend") && heard.contains("hideLoading"));
        assertTrue(heard.contains("setFollowed"));
    }

    @Test
    public void paidStoryNotBoughtOpensTheBuyDialog() throws Exception {
        login("13800000003", "mia12345");
        openPlayer(3006);
        // With this user, story 3006 brings up the buy dialog instead of playing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StoryBuyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PlayServiceClient.isPlaying());
    }

    @Test
    public void allowingMobileDataPlaysTheHeldStory() throws Exception {
        openPlayer(3004, ConnectivityManager.TYPE_MOBILE);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkAlertDialog);
        assertFalse(PlayServiceClient.isPlaying());
        // On mobile data the story is held until the alert's OK button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitUntilPlaying(3004);
        assertEquals(3004, PlayServiceClient.getCurrentSong().song_id);
    }

    /** Lets a started volume fade finish, as the player manager outlives the test. */
    @After
    public void settle() {
        // Running a second of looper time lets a started fade finish before the next test.
        run(Duration.ofSeconds(1));
    }

    private static PlayerActivity openPlayer(long songId) throws Exception {
        return openPlayer(songId, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Connects the player service (Robolectric binds none) and opens the player on a story id, with
     * a mounted card with room; on wifi the player streams without asking first.
     */
    private static PlayerActivity openPlayer(long songId, int networkType) throws Exception {
        // Starts the shared server and sets its host if no test has done so yet.
        TestBackend.server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers stats of 100000 blocks, 50000 of them free and available, so the player finds
        // room on the mounted card.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network type decides whether the mobile-data alert appears.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        // Every data source reports a duration of 3,600,000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        TestBackend.connectPlayer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("songId", songId);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /** A listener of the given type that writes down the name of each call it gets. */
    private static <T> T listening(Class<T> type, List<String> heard) {
        // Every call returns null, so this suits interfaces whose invoked methods return void or
        // an object.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        }));
    }

    private static void login(String phone, String password) throws Exception {
        TestBackend.server();
        PhoneLoginRequest request = new PhoneLoginRequest().setContact(phone).setPassword(DesUtil.encrypt(password));
        // blockingFirst waits for the login reply, and saveLogin stores it so later requests run
        // as this user.
        UserManager.getInstance().saveLogin(ServiceCache.getService(AccountApi.class).loginByPhone(request).blockingFirst().data);
    }

    private static boolean liked(long songId) {
        // Asks the server for the current user's liked songs, so the check does not rely on what
        // the screen shows.
        for (Song song : ServiceCache.getService(SongApi.class).getLikedSongs().blockingFirst().data.song_list) {
            if (song.song_id == songId) {
                return true;
            }
        }
        return false;
    }

    private static int icon(ImageView view) {
        // Returns 0 when no drawable is set, otherwise the resource id it was created from.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Waits until the player has switched to this story and plays it, not the one before it. */
    private static void waitUntilPlaying(long songId) throws Exception {
        // Checking the id as well as isPlaying keeps a still-playing previous story from passing.
        waitFor(() -> KGPlayerManager.getInstance().getCurrentItem() != null
                && KGPlayerManager.getInstance().getCurrentItem().song_id == songId && PlayServiceClient.isPlaying());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 600 rounds of a 50 ms sleep plus 50 ms of looper time; the final assertion fails
        // if the condition never held.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            run(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }
}
