/*
 * Drives the recording flows under Robolectric: picking and downloading an accompaniment,
 * recording over it, cutting a recording, saving a draft, and a phone call after the picker is
 * gone. ShadowAudioRecord is fed by microphoneGivesSilence, which answers each read as fast as
 * 44.1 kHz 16-bit mono would. Each screen opened from another is built from the Intent returned by
 * shadowOf(activity).getNextStartedActivity(). Results are checked against the greenDAO session,
 * file sizes and on-screen text. The helpers are package-private statics, and waitFor here gives
 * up after 200 rounds, about 10 seconds.
 */
package com.zaltatro.cx.child.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.zaltatro.common.manager.RecordManager;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.greendao.generated.DaoSession;
import com.zaltatro.cx.child.personal.model.Draft;
import com.zaltatro.cx.child.personal.work.MyWorkActivity;
import com.zaltatro.cx.child.personal.work.draft.DraftActivity;
import com.zaltatro.cx.child.personal.work.publish.PublishStoryActivity;
import com.zaltatro.cx.child.personal.work.widget.CoverView;
import com.zaltatro.cx.child.record.ui.AccompanyActivity;
import com.zaltatro.cx.child.record.ui.RecordActivity;
import com.zaltatro.cx.child.record.ui.RecordCutFragment;
import com.zaltatro.cx.common.util.DurationFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An accompaniment is chosen and downloaded, a story is recorded over it with the
 * stand-in recorder, and the recording is saved as a draft; a recording cut at a point keeps its
 * start for publishing.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    @Test
    public void recordingOverAnAccompanimentIsSavedAsADraft() throws Exception {
        login("13800000001", "rosa1234");
        // Must be set before recording starts, or the recorder has no source to read from.
        microphoneGivesSilence();
        // The controller is kept so the activity can be torn down at the end.
        ActivityController<RecordActivity> recordController = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity record = recordController.get();

        record.findViewById(R.id.add_accompany_tv).performClick();
        // The accompaniment picker opened by the button.
        Intent pick = shadowOf(record).getNextStartedActivity();
        AccompanyActivity accompany = Robolectric.buildActivity(AccompanyActivity.class, pick).setup().get();
        waitFor(() -> firstRow(accompany.findViewById(R.id.view_pager)) != null);
        // The first row's operation icon starts its download.
        firstRow(accompany.findViewById(R.id.view_pager)).findViewById(R.id.operation_iv).performClick();
        DaoSession db = ((ChildApplication) ChildApplication.getInstance()).getDaoSession();
        // One row in the accompaniment table means the download is stored.
        waitFor(() -> db.getAccompanyModelDao().count() == 1);
        accompany.findViewById(R.id.ok_tv).performClick();
        String track = db.getAccompanyModelDao().loadAll().get(0).filePath;
        assertTrue(new File(track).length() > 0);
        // Registers a 60000 ms duration with no preparation delay for the downloaded file, so
        // ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60000, 0));
        waitFor(() -> record.findViewById(R.id.accompany_view).getVisibility() == View.VISIBLE);

        ((SwitchButton) record.findViewById(R.id.switch_button)).setChecked(true);
        record.findViewById(R.id.record_control_tv).performClick();
        // Records until the timer reads 00:03, about 3 seconds.
        waitFor(() -> ((TextView) record.findViewById(R.id.time_tv)).getText().toString().startsWith("00:03"));
        // The recorder is set up with the downloaded track.
        assertEquals(track, RecordManager.getInstance().getAacPath());
        record.findViewById(R.id.save_tv).performClick();

        Intent publishIntent = shadowOf(record).getNextStartedActivity();
        String recording = publishIntent.getStringExtra("storyFilePath");
        // At 88200 bytes per second, 3 seconds are 264600 bytes; plus 44, the file holds at least
        // 264644 bytes.
        assertTrue(new File(recording).length() >= 44 + 3 * 88200);
        PublishStoryActivity publish = Robolectric.buildActivity(PublishStoryActivity.class, publishIntent).setup().get();
        ((CoverView) publish.findViewById(R.id.cover_view)).setImageLocalUrl(cover());
        ((EditText) publish.findViewById(R.id.story_name_edit_text)).setText("Night Song");
        ((EditText) publish.findViewById(R.id.story_description_edit_text)).setText("Sung over a tune.");
        publish.findViewById(R.id.save_draft).performClick();
        waitFor(publish::isFinishing);

        List<Draft> drafts = db.getDraftDao().loadAll();
        // Exactly one draft, holding the recording's path and the name typed in.
        assertEquals(1, drafts.size());
        assertEquals(recording, drafts.get(0).storyFilePath);
        assertEquals("Night Song", drafts.get(0).storyName);

        // My Works, under its title, leads to the drafts through its title bar's right image.
        TestBackend.connectPlayer();
        MyWorkActivity works = Robolectric.buildActivity(MyWorkActivity.class, new Intent()
                .putExtra("accountId", (int) UserManager.getInstance().getUserInfo().getAccountId())).setup().get();
        ViewGroup titleBar = works.findViewById(R.id.title_bar);
        assertEquals("我的作品", ((TextView) titleBar.getChildAt(2)).getText().toString());
        // The title bar's child 1 is clicked to open the drafts; child 2 holds the title text.
        titleBar.getChildAt(1).performClick();
        DraftActivity draftList = Robolectric.buildActivity(DraftActivity.class, shadowOf(works).getNextStartedActivity()).setup().get();
        waitFor(() -> firstRow(draftList.findViewById(R.id.recycler_view)) != null);
        assertEquals("Night Song", ((TextView) firstRow(draftList.findViewById(R.id.recycler_view)).findViewById(R.id.song_name)).getText().toString());
        // Tears the record screen down so its recording ends with the test.
        recordController.pause().stop().destroy();
    }

    @Test
    public void cutKeepsTheRecordingUpToTheChosenPoint() throws Exception {
        login("13800000001", "rosa1234");
        microphoneGivesSilence();
        ActivityController<RecordActivity> recordController = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity record = recordController.get();
        record.findViewById(R.id.record_control_tv).performClick();
        // Waits until the timer reads 00:04, so at least 4 seconds are recorded.
        waitFor(() -> ((TextView) record.findViewById(R.id.time_tv)).getText().toString().startsWith("00:04"));
        record.findViewById(R.id.cut_tv).performClick();
        waitFor(() -> record.findViewById(R.id.cut_cut_tv) != null && record.findViewById(R.id.cut_cut_tv).isShown());

        // The cut point at half of the bar: the first half of what was recorded stays.
        int recorded = 0;
        // Reads the recorded length from the cut fragment's arguments; it stays 0 if there is
        // none, and the assert below then fails.
        for (android.support.v4.app.Fragment screen : record.getSupportFragmentManager().getFragments()) {
            if (screen instanceof RecordCutFragment) recorded = screen.getArguments().getInt("duration");
        }
        assertTrue(recorded >= 4000);
        // Progress 500 is taken as half of the bar: recorded 4200 keeps 4200 × 500 / 1000 = 2100,
        // with integer division.
        int kept = recorded * 500 / 1000;
        ((SeekBar) record.findViewById(R.id.song_seekbar)).setProgress(500);
        assertEquals("00:00-" + DurationFormatter.format(kept), ((TextView) record.findViewById(R.id.cut_range_tv)).getText().toString());
        record.findViewById(R.id.cut_cut_tv).performClick();
        assertEquals(DurationFormatter.format(kept), ((TextView) record.findViewById(R.id.player_end_time_tv)).getText().toString());
        // The preview starts from the beginning of what stays.
        assertEquals("00:00", ((TextView) record.findViewById(R.id.play_position_tv)).getText().toString());
        // After the cut, the seek bar is back at 0.
        assertEquals(0, ((SeekBar) record.findViewById(R.id.song_seekbar)).getProgress());

        // Back on the preview, save hands the shortened file to publishing.
        record.findViewById(R.id.save_tv).performClick();
        Intent publish = shadowOf(record).getNextStartedActivity();
        // The publish intent carries the shortened length.
        assertEquals(kept, publish.getLongExtra("storyDuration", 0));
        File recording = new File(publish.getStringExtra("storyFilePath"));
        // Bytes per ms, rounded down to whole 2-byte samples: kept 2100 gives 88200 × 2100 / 1000
        // = 185220, which is already even, so 44 + 185220 = 185264. The 88200L keeps the product
        // in long.
        assertEquals(44 + 88200L * kept / 1000 / 2 * 2, recording.length());

        // Cut again at the very start: nothing stays, and its preview plays without a fault.
        record.findViewById(R.id.try_cut_tv).performClick();
        ((SeekBar) record.findViewById(R.id.song_seekbar)).setProgress(0);
        record.findViewById(R.id.cut_cut_tv).performClick();
        record.findViewById(R.id.record_play_tv).performClick();
        // Waits 1.5 seconds of wall-clock time while the preview plays.
        long played = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > played);
        // With nothing kept, the position never leaves 00:00.
        assertEquals("00:00", ((TextView) record.findViewById(R.id.play_position_tv)).getText().toString());
        recordController.pause().stop().destroy();
    }

    @Test
    public void aCallAfterLeavingTheAccompanimentsReachesNoReleasedPlayer() throws Exception {
        // Only the server is needed; no one logs in.
        TestBackend.server();
        ActivityController<AccompanyActivity> accompany = Robolectric.buildActivity(AccompanyActivity.class,
                new Intent().putExtra("list", new java.util.ArrayList<>())).setup();
        // A call-state broadcast starts the preview player's call listening.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is destroyed before the call state changes.
        accompany.pause().stop().destroy();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        // The test passes if idling after the ring throws nothing; it has no asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The microphone gives silence at its real rate (16-bit mono, 44.1 kHz). */
    private static void microphoneGivesSilence() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps as long as size bytes would take at 88200 bytes per second (8820
                    // bytes gives 100 ms), then reports them all read without changing the array.
                    Thread.sleep(size * 1000L / 88200);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait and reports 0 bytes read.
                    return 0;
                }
                return size;
            }
        });
    }

    /**
     * Writes a 64×64 bitmap as JPEG at quality 90 to one fixed cache path.
     */
    static String cover() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    static void login(String phone, String password) throws Exception {
        // Touches TestBackend.server() before the login call; the password goes DES-encrypted.
        TestBackend.server();
        PhoneLoginRequest request = new PhoneLoginRequest().setContact(phone).setPassword(DesUtil.encrypt(password));
        UserManager.getInstance().saveLogin(ServiceCache.getService(AccountApi.class).loginByPhone(request).blockingFirst().data);
    }

    /** The first row of the first list under root, laid out. */
    static View firstRow(View root) {
        // Uses this file's find, which skips lists that are not shown, so hidden pager pages are
        // passed over.
        RecyclerView list = find(root);
        if (list == null) {
            return null;
        }
        // A fixed layout so the list creates its rows; returns null while it has none.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        return list.getChildCount() > 0 ? list.getChildAt(0) : null;
    }

    static RecyclerView find(View view) {
        // Only a RecyclerView that is shown counts; the search is depth-first and returns the
        // first match or null.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of a 50 ms sleep and a 50 ms looper advance, about 10 seconds, then
        // it asserts the condition.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }
}
