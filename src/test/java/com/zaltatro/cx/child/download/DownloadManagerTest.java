package com.zaltatro.cx.child.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.zaltatro.common.player.constant.PlayerDialogActions;
import com.zaltatro.common.player.data.PlayerDatabase;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.download.manager.DownloadManager;
import com.zaltatro.cx.child.download.util.SongDownloadUtils;
import com.zaltatro.cx.child.TestBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DownloadManager against the server stand-in: a free story is downloaded to its .kge file and
 * listed as downloaded, deleting removes row and file, a paid story not bought is marked
 * buy-to-continue (3), and off Wi-Fi without the mobile-data setting the queue waits until the
 * alert allows mobile data.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("child.api.host", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void downloadsDeletesAndGates() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        setNetwork(app, ConnectivityManager.TYPE_WIFI);
        final DownloadManager manager = DownloadManager.getInstance();
        // the mobile-data setting lives in the player service
        TestBackend.connectPlayer();

        // A free story: downloaded to <hash>.kge, the info file gone, listed as downloaded.
        final Song fox = song(3001, "hash3001");
        manager.addSong(fox);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.getPendingCount() == 0 && manager.isDownloaded(fox);
            }
        });
        File file = new File(SongDownloadUtils.getSongFilePath("hash3001"));
        assertTrue(file.length() > 0);
        assertFalse(new File(SongDownloadUtils.getInfoFilePath("hash3001")).exists());
        assertEquals(3001, manager.getDownloadedSongs().get(0).song_id);

        // Deleting it removes the row and the file.
        manager.deleteSongData(fox);
        assertNull(PlayerDatabase.getInstance().getDatabase().getSongDownloadDao().load(3001L));
        assertFalse(file.exists());

        // A paid story not bought: the server answers 10023 and the row is marked buy-to-continue.
        final Song whale = song(3006, "hash3006");
        manager.addSong(whale);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Song row = PlayerDatabase.getInstance().getDatabase().getSongDownloadDao().load(3006L);
                return row != null && row.download_status == 3;
            }
        });
        assertEquals(0, manager.getPendingCount());
        assertFalse(new File(SongDownloadUtils.getSongFilePath("hash3006")).exists());

        // Off Wi-Fi without the mobile-data setting: the alert is broadcast and the song waits in
        // the queue, once however often it is added.
        setNetwork(app, ConnectivityManager.TYPE_MOBILE);
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        final Song rabbit = song(3004, "hash3004");
        manager.addSong(rabbit);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.getPendingCount() == 1;
            }
        });
        manager.addSong(song(3004, "hash3004"));
        idleFor(300);
        assertEquals(1, manager.getPendingCount());
        assertFalse(manager.isDownloaded(rabbit));
        boolean alerted = false;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            alerted |= PlayerDialogActions.downloadNetworkAlertDialogAction.equals(intent.getAction());
        }
        assertTrue(alerted);

        // Allowing mobile data in the alert (shown half a second after the broadcast) starts the
        // waiting download.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manager.getPendingCount() == 0 && manager.isDownloaded(rabbit);
            }
        });
    }

    private static Song song(long id, String hash) {
        Song song = new Song();
        song.song_id = id;
        song.song_hash = hash;
        song.song_name = "story " + id;
        return song;
    }

    private static void setNetwork(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(20);
        }
    }

    private static void idleFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }
}
