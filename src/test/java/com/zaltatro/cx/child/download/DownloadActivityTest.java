/*
 * Fills the song download table with one finished and one unfinished row, writes a file for the
 * finished one, then opens DownloadActivity and counts the rows each tab's list holds. The second
 * tab's first row also has its status text checked. The helpers find a tab's fragment by type,
 * build Song rows and keep the main looper running while loading catches up.
 */
package com.zaltatro.cx.child.download;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltatro.common.db.SongDownloadDao;
import com.zaltatro.common.player.data.PlayerDatabase;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.download.util.SongDownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download screen lists downloaded stories on its first tab and unfinished ones, with their
 * state, on its second.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Test
    public void tabsListDownloadedAndUnfinishedStories() throws Exception {
        SongDownloadDao dao = PlayerDatabase.getInstance().getDatabase().getSongDownloadDao();
        // Clears rows left by earlier runs, since the counts below expect exactly one row per tab.
        dao.deleteAll();
        dao.insert(song(3001, "hash3001", 1, 1));
        dao.insert(song(3002, "hash3002", 0, 2));
        // Writes 1024 bytes at the path SongDownloadUtils gives for hash3001, the hash of the row
        // with status 1.
        FileOutputStream out = new FileOutputStream(SongDownloadUtils.getSongFilePath("hash3001"));
        out.write(new byte[1024]);
        out.close();

        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        idle();
        RecyclerView downloaded = fragmentView(activity, DownloadedFragment.class).findViewById(R.id.smart_recycler_view);
        assertEquals(1, downloaded.getAdapter().getItemCount());

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        RecyclerView downloading = fragmentView(activity, DownloadingFragment.class).findViewById(R.id.smart_recycler_view);
        assertEquals(1, downloading.getAdapter().getItemCount());
        TextView status = downloading.getChildAt(0).findViewById(R.id.down_status);
        assertEquals("点击继续下载", status.getText().toString());
    }

    private static android.view.View fragmentView(DownloadActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test when no fragment of that type is attached, rather than returning null.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static Song song(long id, String hash, int status, int position) {
        Song song = new Song();
        song.song_id = id;
        song.song_hash = hash;
        song.song_name = "story " + id;
        song.download_status = status;
        song.position = position;
        return song;
    }

    private static void idle() throws InterruptedException {
        // Fifty rounds of idle plus a 10 ms sleep, about half a second, give work started off the
        // main thread time to post its results.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
