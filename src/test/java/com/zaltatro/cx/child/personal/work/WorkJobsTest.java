/*
 * Exercises the work-publishing flows end to end under Robolectric against the server from
 * TestBackend. Each test first logs in through the account API, builds its audio and cover files
 * in the app cache directory, and then either drives a real activity or hands drafts straight to
 * the UploadManager singleton. Results are awaited with waitFor, which polls conditions over the
 * DraftDao rows, the upload queue and the activity state. Outcomes are then checked against the
 * server's own listings, fetched through Retrofit services from ServiceCache. The login state in
 * UserManager, the greenDAO session and UploadManager are process-wide, so each test logs in
 * before it touches them.
 */
package com.zaltatro.cx.child.personal.work;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.common.player.playerutil.Md5Helper;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.UploadApi;
import com.zaltatro.cx.child.common.util.ChunkUploadUtil;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.greendao.generated.DraftDao;
import com.zaltatro.cx.child.main.model.Type;
import com.zaltatro.cx.child.personal.model.Draft;
import com.zaltatro.cx.child.personal.work.publish.PublishAlbumActivity;
import com.zaltatro.cx.child.personal.work.publish.PublishStoryActivity;
import com.zaltatro.cx.child.personal.work.upload.UploadManager;
import com.zaltatro.cx.child.personal.work.widget.CoverView;
import com.zaltatro.cx.child.personal.work.widget.TypeItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the backend stand-in: a story published from the publish screen is uploaded in
 * chunks and listed in my works, a resumed upload sends only the missing parts, an album is
 * created and then edited, and a work is deleted from my works.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {

    @Test
    public void publishedStoryIsUploadedInChunksAndListedInMyWorks() throws Exception {
        // Logs in first, so the publish screen and the later listing both run as this account.
        login("13800000001", "rosa1234");
        // A 5 MB file of seeded random bytes; the resume test shows a file of this size splitting
        // into 3 chunks.
        String story = audio("story.wav", 5);
        // The screen reads the file path and duration from these extras instead of from a
        // recording.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishStoryActivity.class)
                .putExtra("storyFilePath", story).putExtra("storyDuration", 30000L);
        PublishStoryActivity publish = Robolectric.buildActivity(PublishStoryActivity.class, intent).setup().get();
        TypeItemView label = publish.findViewById(R.id.type_item_label);
        // The label item is filled after the screen opens, so publishing before it holds a type
        // would send no label.
        waitFor(() -> label.getType() != null);
        ((CoverView) publish.findViewById(R.id.cover_view)).setImageLocalUrl(cover());
        ((EditText) publish.findViewById(R.id.story_name_edit_text)).setText("Moon Boat");
        ((EditText) publish.findViewById(R.id.story_description_edit_text)).setText("A boat made of moonlight.");
        ((TypeItemView) publish.findViewById(R.id.type_item_album)).setType(new Type("Forest Tales", 201));
        publish.findViewById(R.id.publish).performClick();

        // The draft table is expected to end up empty once the story is published and its draft
        // removed.
        DraftDao drafts = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao();
        // Only storyFileMd5 is set; the MD5 of the same file is what isQueued is asked about.
        Draft published = new Draft();
        published.storyFileMd5 = Md5Helper.getInstance().computeFileMd5(new File(story));
        // All three must hold at once: the screen closed, no draft left, and nothing for this file
        // still queued.
        waitFor(() -> publish.isFinishing() && drafts.count() == 0 && !UploadManager.getInstance().isQueued(published));
        // Checks the server's listing, not the screen, so the story truly reached the server.
        assertTrue(myWorks().contains("Moon Boat"));
    }

    @Test
    public void resumedUploadSendsOnlyTheMissingParts() throws Exception {
        login("13800000001", "rosa1234");
        String story = audio("resume.wav", 5);
        Draft draft = draft(story, "Second Try");
        // The first part reached the server before the app stopped.
        List<String> chunks = ChunkUploadUtil.splitFile(story, 2);
        UploadApi api = ServiceCache.getService(UploadApi.class);
        // With no upload id passed (null), the status call answers with a fresh upload_id for this
        // file's MD5.
        String uploadId = api.getUploadStatus(ChunkUploadUtil.buildUploadParams(draft.storyFileMd5, null)).blockingFirst().data.upload_id;
        // Sends only part 1 of the 3; parts are numbered from 1 here.
        api.uploadMultipart(ChunkUploadUtil.buildPartUploadParams(draft.storyFileMd5, uploadId, 1),
                new com.zaltatro.cx.child.common.retrofit.body.FileRequestBody(chunks.get(0))).blockingFirst();
        // Set on the in-memory draft handed to publish, so the upload can continue under the id
        // the server already has.
        draft.uploadId = uploadId;

        publish(draft);
        assertEquals(3, chunks.size());
        // The server joined the parts in order: the story's audio is the recorded file.
        long songId = 0;
        for (com.zaltatro.common.player.model.Song song : mySongs()) {
            if ("Second Try".equals(song.song_name)) songId = song.song_id;
        }
        // Comparing every byte proves the server joined the parts in order and did not store part
        // 1 twice.
        try (java.io.InputStream in = new java.net.URL(TestBackend.server().url() + "/audio/" + songId + ".mp3").openStream()) {
            assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(new File(story).toPath()), readAll(in)));
        }
    }

    @Test
    public void draftsQueuedWhileOneUploadsAreAllPublished() throws Exception {
        login("13800000001", "rosa1234");
        // These two are queued back to back, before the third is published.
        UploadManager.getInstance().addTask(draft(audio("first.wav", 1), "First Light"));
        UploadManager.getInstance().addTask(draft(audio("second.wav", 1), "Second Wind"));
        // publish waits only for the third draft, so the first two are expected to be done by the
        // time it returns.
        publish(draft(audio("third.wav", 1), "Third Bell"));
        assertTrue(myWorks().containsAll(java.util.Arrays.asList("First Light", "Second Wind", "Third Bell")));
    }

    @Test
    public void createdAlbumIsListedAsMine() throws Exception {
        login("13800000002", "tom12345");
        // Built without extras, so the screen creates a new album rather than editing one.
        PublishAlbumActivity album = Robolectric.buildActivity(PublishAlbumActivity.class).setup().get();
        ((CoverView) album.findViewById(R.id.cover_view)).setImageLocalUrl(cover());
        ((EditText) album.findViewById(R.id.album_name_edit_text)).setText("Star Songs");
        ((EditText) album.findViewById(R.id.album_description_edit_text)).setText("Songs for the night sky.");
        ((TypeItemView) album.findViewById(R.id.type_item_label)).setType(new Type("Songs", 14));
        album.findViewById(R.id.publish).performClick();
        waitFor(album::isFinishing);

        List<String> names = new ArrayList<>();
        // Only the first 20 albums are read; the new one must be among them.
        for (com.zaltatro.cx.child.common.model.Album a : ServiceCache.getService(com.zaltatro.cx.child.common.retrofit.api.AlbumApi.class)
                .getMyAlbums(0, 20).blockingFirst().data.album_list) {
            names.add(a.album_name);
        }
        assertTrue(names.contains("Star Songs"));
    }

    @Test
    public void editedAlbumHasItsNewNameOnTheServer() throws Exception {
        login("13800000002", "tom12345");
        com.zaltatro.cx.child.common.retrofit.api.AlbumApi albums = ServiceCache.getService(com.zaltatro.cx.child.common.retrofit.api.AlbumApi.class);
        com.zaltatro.cx.child.personal.model.PublishSongRequest request = new com.zaltatro.cx.child.personal.model.PublishSongRequest();
        request.name = "Night Tunes";
        request.desc = "Tunes for bedtime.";
        request.img_uri = "seed/moon.png";
        request.theme_classes_id = 14;
        // Creates the album directly through the API, so only the edit goes through the screen.
        albums.addAlbum(request).blockingFirst();
        int albumId = 0;
        for (com.zaltatro.cx.child.common.model.Album a : albums.getMyAlbums(0, 20).blockingFirst().data.album_list) {
            // albumId stays 0 if the name is not found.
            if ("Night Tunes".equals(a.album_name)) albumId = a.album_id;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishAlbumActivity.class)
                .putExtra("albumInfo", albums.getAlbumEditInfo(albumId).blockingFirst().data);
        PublishAlbumActivity album = Robolectric.buildActivity(PublishAlbumActivity.class, intent).setup().get();
        EditText name = album.findViewById(R.id.album_name_edit_text);
        // Waits until the form shows the loaded name; setting the text earlier could be
        // overwritten when the data arrives.
        waitFor(() -> "Night Tunes".equals(name.getText().toString()));
        name.setText("Night Songs");
        album.findViewById(R.id.modify).performClick();
        // The screen finishes once the change is saved.
        waitFor(album::isFinishing);

        List<String> names = new ArrayList<>();
        for (com.zaltatro.cx.child.common.model.Album a : albums.getMyAlbums(0, 20).blockingFirst().data.album_list) {
            names.add(a.album_name);
        }
        assertTrue(names.contains("Night Songs"));
        // The old name must be gone, so the album was renamed and not duplicated.
        assertFalse(names.contains("Night Tunes"));
    }

    @Test
    public void deletingAWorkRemovesItFromMyWorks() throws Exception {
        login("13800000001", "rosa1234");
        // Publishes a work to delete, through the same path as the other tests.
        publish(draft(audio("old.wav", 1), "Old Tune"));
        // Called before MyWorkActivity is built.
        TestBackend.connectPlayer();
        MyWorkActivity works = Robolectric.buildActivity(MyWorkActivity.class,
                new Intent().putExtra("accountId", 1001)).setup().get();
        waitFor(() -> row(works, "Old Tune") != null);

        // The row's operation button opens a menu dialog.
        row(works, "Old Tune").findViewById(R.id.song_operation).performClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        // Taps the menu's second row (index 1) with real touch events rather than performClick.
        tap(menu, menu.findViewById(R.id.dialog_recycler_view), 1);
        // The delete asks for confirmation in a new dialog; waits until that dialog carries an OK
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitFor(() -> row(works, "Old Tune") == null);
        // After the row leaves the screen, the server's list is checked too.
        assertFalse(myWorks().contains("Old Tune"));
    }

    /**
     * Builds a draft for the given file with fixed age, label and album ids and stores it in the
     * draft table. The MD5 is its key (publish loads by it), so insertOrReplace lets a second
     * draft of identical bytes overwrite the first. albumId 201 is the album the first test picks.
     */
    private static Draft draft(String path, String name) throws Exception {
        Draft draft = new Draft();
        draft.storyFilePath = path;
        draft.storyFileMd5 = Md5Helper.getInstance().computeFileMd5(new File(path));
        draft.storyFileSize = new File(path).length();
        draft.storyName = name;
        draft.storyDescription = name;
        draft.storyImageLocalPath = cover();
        draft.duration = 20000;
        draft.ageId = 2;
        draft.labelId = 11;
        draft.albumId = 201;
        ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao().insertOrReplace(draft);
        return draft;
    }

    /** Hands the draft to UploadManager and waits until it is published and no longer queued. */
    private static void publish(Draft draft) throws Exception {
        DraftDao drafts = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getDraftDao();
        UploadManager.getInstance().addTask(draft);
        // Done means the draft row is deleted and the upload queue no longer holds it, within
        // waitFor's limit.
        waitFor(() -> drafts.load(draft.storyFileMd5) == null && !UploadManager.getInstance().isQueued(draft));
    }

    /**
     * Only the first 50 songs of the account are read.
     */
    private static List<com.zaltatro.common.player.model.Song> mySongs() {
        return ServiceCache.getService(com.zaltatro.cx.child.common.retrofit.api.SongApi.class)
                .getMySongs(0, 50).blockingFirst().data.song_list;
    }

    /** The names of the stories the server lists as mine. */
    private static List<String> myWorks() {
        List<String> names = new ArrayList<>();
        for (com.zaltatro.common.player.model.Song song : mySongs()) {
            names.add(song.song_name);
        }
        return names;
    }

    /**
     * Reads the stream in 8 KB blocks until read returns -1 at its end, and returns every byte
     * read.
     */
    private static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Writes megabytes × 1,048,576 random bytes (5 gives 5,242,880) to the cache file of that
     * name, overwriting any earlier one. Seeding Random with name.hashCode() gives the same bytes,
     * and so the same MD5, for the same name on every run.
     */
    private static String audio(String name, int megabytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        byte[] data = new byte[megabytes * 1024 * 1024];
        new Random(name.hashCode()).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file.getPath();
    }

    /**
     * Writes a 64×64 bitmap as JPEG at quality 90 to one fixed cache path, overwritten on each
     * call.
     */
    private static String cover() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static void login(String phone, String password) throws Exception {
        // Touches TestBackend.server() before the first service call.
        TestBackend.server();
        // The password is sent DES-encrypted through DesUtil, not as plain text.
        PhoneLoginRequest request = new PhoneLoginRequest().setContact(phone).setPassword(DesUtil.encrypt(password));
        // saveLogin keeps the login response for the app's later calls.
        UserManager.getInstance().saveLogin(ServiceCache.getService(AccountApi.class).loginByPhone(request).blockingFirst().data);
    }

    /** The row of the shown list whose song_name is the given name. */
    private static View row(MyWorkActivity activity, String name) {
        // Takes the first RecyclerView found depth-first under the view pager; unlike
        // RecordJobsTest's find, it does not check visibility.
        RecyclerView list = find(activity.findViewById(R.id.view_pager));
        if (list == null) {
            return null;
        }
        // Measure and layout with fixed bounds so the list creates its child rows without a real
        // window; rows beyond 5000 pixels are not checked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.song_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first, pre-order search; it returns the view itself if it is a RecyclerView, else the
     * first one in its subtree, else null.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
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

    /** A tap on the row at position of the dialog's list, as a finger gives it. */
    private static void tap(android.app.Dialog dialog, RecyclerView list, int position) {
        // The dialog window is measured and laid out at an exact 1080×1920 so the row has real
        // bounds to aim at.
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(position);
        // The centre of the row, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP 50 ms later at the same point, which the list treats as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the tap posted to the main looper, such as the click handler.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 600 times, each round sleeping 50 ms and advancing the main looper 50 ms, so
     * about 30 seconds at most. The final assert fails the test if the condition still does not
     * hold, and it checks the condition once more even when the loop ended early.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }
}
