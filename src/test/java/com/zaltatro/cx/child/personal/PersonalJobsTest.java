/*
 * Robolectric tests of the personal screens: follows, nickname, kid birthday, purchases, likes,
 * play history, unsubscribing, the avatar, and the photo picker with cropping. There is no setUp.
 * Each test starts the TestBackend itself, either directly or through login, and connects the
 * player only where a screen needs it. Data is usually prepared through the API services first,
 * then the screen is built and its rows are read with rows. rows finds the first RecyclerView
 * under a root, lays it out and collects the text of one view from each row. waitFor polls until a
 * screen or the server shows the expected result, since replies arrive on other threads.
 */
package com.zaltatro.cx.child.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.image.CorpImageParas;
import com.zaltatro.cx.child.common.image.PhotoSelectActivity;
import com.zaltatro.cx.child.common.image.ScanSinglePhotoActivity;
import com.zaltatro.cx.child.common.image.crop.CropImageActivity;
import com.zaltatro.cx.child.common.model.SongIdRequest;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.api.SubscribeApi;
import com.zaltatro.cx.child.personal.model.SubscribeRequest;
import com.zaltatro.cx.child.personal.profile.ProfileActivity;
import com.zaltatro.cx.child.personal.subscribe.MySubscribeActivity;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.common.manager.KGPlayerManager;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.personal.favorite.LikeActivity;
import com.zaltatro.cx.child.personal.follow.MyFollowActivity;
import com.zaltatro.cx.child.personal.homepage.HomePageActivity;
import com.zaltatro.cx.child.personal.profile.ProfileModifyNameActivity;
import com.zaltatro.cx.child.personal.profile.kid.KidProfileEditActivity;
import com.zaltatro.cx.child.personal.playerhistory.PlayerHistoryActivity;
import com.zaltatro.cx.child.personal.purchased.PurchasedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal screens against the backend stand-in: follows, profile, kid profile, purchases,
 * liked stories, recent plays and the photo picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobsTest {

    @Test
    public void followFromHomePageShowsInMyFollows() throws Exception {
        // The player is connected after login, before the home page is built.
        login("13800000003", "mia12345");
        TestBackend.connectPlayer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("accountId", 1002);
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        TextView follow = page.findViewById(R.id.follow);
        // The button's label changes once the follow state has loaded. The test waits for the
        // first label, taps, then waits for the label that marks the follow as done.
        waitFor(() -> "关注".equals(follow.getText().toString()));
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));

        MyFollowActivity follows = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        // The followed account then shows in the logged-in user's follow list by name.
        waitFor(() -> rows(follows.findViewById(R.id.smart_recycler_view), R.id.user_name).contains("Uncle Tom"));
    }

    @Test
    public void nicknameChangeReachesTheServer() throws Exception {
        login("13800000003", "mia12345");
        // extras_name gives the screen the current nickname.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileModifyNameActivity.class).putExtra("extras_name", "Mia");
        ProfileModifyNameActivity activity = Robolectric.buildActivity(ProfileModifyNameActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.name_edit_text)).setText("Mimi");
        activity.findViewById(R.id.save).performClick();
        waitFor(activity::isFinishing);
        // The new name must be stored on the server and also in the locally cached user info.
        assertEquals("Mimi", ServiceCache.getService(AccountApi.class).getAccountInfo().blockingFirst().data.nickname);
        assertEquals("Mimi", UserManager.getInstance().getUserInfo().getAccountName());
    }

    @Test
    public void kidBirthdayInTheFutureIsNotSaved() throws Exception {
        login("13800000001", "rosa1234");
        KidProfileEditActivity activity = Robolectric.buildActivity(KidProfileEditActivity.class).setup().get();
        // 500 ms of looper time lets the profile load before the date picker is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Locale.US keeps the formatted date in ASCII digits, in the same yyyy-MM-dd form as the
        // date set below.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        activity.findViewById(R.id.item_birthday).performClick();
        com.zaltatro.cx.child.common.dialog.DatePickerDialog dialog = (com.zaltatro.cx.child.common.dialog.DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.setDate(format.format(tomorrow.getTime()));
        dialog.findViewById(R.id.confirm).performClick();
        // A date one day ahead of today is rejected: the dialog stays open.
        assertTrue(dialog.isShowing());

        dialog.setDate("2016-05-20");
        dialog.findViewById(R.id.confirm).performClick();
        // A past date closes the dialog and reaches the server as the kid's birthday.
        waitFor(() -> "2016-05-20".equals(ServiceCache.getService(AccountApi.class).getBabyInfo().blockingFirst().data.birthday));
    }

    @Test
    public void purchasedListShowsABoughtStory() throws Exception {
        StubServer server = TestBackend.server();
        login("13800000003", "mia12345");
        // Account 1003 gets 5 coins so the purchase of story 3006 can go through on the server.
        server.creditCoins(1003, 5);
        ServiceCache.getService(SongApi.class).buySong(new SongIdRequest(3006)).blockingFirst();
        TestBackend.connectPlayer();

        PurchasedActivity activity = Robolectric.buildActivity(PurchasedActivity.class).setup().get();
        // The purchased list sits inside view_pager, and rows reads the first RecyclerView found
        // under it.
        waitFor(() -> rows(activity.findViewById(R.id.view_pager), R.id.song_name).contains("The Whale's Song"));
    }

    @Test
    public void likedListShowsALikedStory() throws Exception {
        login("13800000002", "tom12345");
        Song song = new Song();
        song.song_id = 3001;
        // The like request only needs the song id, so only song_id is filled in.
        ServiceCache.getService(SongApi.class).likeSong(song).blockingFirst();
        TestBackend.connectPlayer();

        LikeActivity activity = Robolectric.buildActivity(LikeActivity.class).setup().get();
        waitFor(() -> rows(activity.findViewById(R.id.recycler_view), R.id.song_name).contains("The Little Fox"));
    }

    @Test
    public void playHistoryListsAPlayedStory() throws Exception {
        TestBackend.server();
        // Takes the first story from account 1002's home page, fetching 20 items; the test does
        // not log in first.
        Song song = ServiceCache.getService(AccountApi.class).getHomePage(1002, 20).blockingFirst().data.song_list.get(0);
        TestBackend.connectPlayer();
        // What the player records once a story has played.
        KGPlayerManager.getInstance().getProgressListener().add(song);

        PlayerHistoryActivity activity = Robolectric.buildActivity(PlayerHistoryActivity.class).setup().get();
        waitFor(() -> rows(activity.findViewById(R.id.recycler_view), R.id.song_name).contains(song.song_name));
    }

    @Test
    public void photoSelectReturnsACroppedFile() throws Exception {
        // A 300x200 PNG is not square, so a square file at the end shows that the crop was
        // applied.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saved = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // Granting read access lets the picker open without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The cropped file must be written to saved's path, which the final asserts check.
        NavigationUtil.openPhotoSelect(caller, true, true, true, 1, 0, saved.getPath(), new CorpImageParas(1, 1, 100, 100), null, 100);
        Intent selectIntent = shadowOf(caller).getNextStartedActivity();
        PhotoSelectActivity select = Robolectric.buildActivity(PhotoSelectActivity.class, selectIntent).setup().get();

        // "From the library" is the second menu row; the picker answers with the photo's path.
        ListView menu = select.findViewById(R.id.photo_select_menu_chooser_lv);
        // Position 1 is the second menu row.
        menu.performItemClick(null, 1, 1);
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals(ScanSinglePhotoActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds the picker's reply back as if ScanSinglePhotoActivity had returned the photo's
        // path.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("picPath", photo.getPath()));

        // Once it has the path, PhotoSelectActivity starts the crop screen.
        Intent cropIntent = shadowOf(select).getNextStartedActivity();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.crop_save).performClick();
        // The crop screen's own result code and intent are handed back to PhotoSelectActivity,
        // which then sets its result.
        shadowOf(select).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        ArrayList<String> paths = shadowOf(select).getResultIntent().getStringArrayListExtra(PhotoSelectActivity.EXTRA_RESULT_PATH_LIST);
        assertEquals(saved.getPath(), paths.get(0));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the width and height without decoding the pixels.
        BitmapFactory.decodeFile(paths.get(0), size);
        assertEquals(size.outWidth, size.outHeight);
    }

    @Test
    public void unsubscribeFromMySubscriptions() throws Exception {
        login("13800000001", "rosa1234");
        // Subscribes through the API first, so the list has the album to remove.
        ServiceCache.getService(SubscribeApi.class).subscribeAlbum(new SubscribeRequest(202)).blockingFirst();
        TestBackend.connectPlayer();
        MySubscribeActivity activity = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        View root = activity.findViewById(R.id.container);
        waitFor(() -> rows(root, R.id.song_name).contains("Sea Adventures"));

        RecyclerView list = find(root);
        // Taps the operation button of every laid-out row named Sea Adventures; the loop does not
        // stop at the first match.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.song_name);
            if (name != null && "Sea Adventures".equals(name.getText().toString())) {
                list.getChildAt(i).findViewById(R.id.song_operation).performClick();
            }
        }
        // The menu's only row is "unsubscribe"; the menu takes taps through its touch listener.
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is the latest dialog shown after the tap.
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler_view);
        // A down then up at the same point (10, 10), 10 ms apart, lands on the menu's first row.
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> !rows(root, R.id.song_name).contains("Sea Adventures"));
        // Besides the row leaving the screen, the server must list no subscribed albums.
        assertTrue(ServiceCache.getService(SubscribeApi.class).getSubscribedAlbums(0, 20).blockingFirst().data.album_list.isEmpty());
    }

    @Test
    public void avatarChangeReachesTheServer() throws Exception {
        login("13800000003", "mia12345");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.item_avatar).performClick();
        // The avatar item opens PhotoSelectActivity.
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), select.getComponent().getClassName());

        // What PhotoSelectActivity hands back once a photo is picked and cropped.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new-avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Returns the path list under the key PhotoSelectActivity answers with, so ProfileActivity
        // goes on to upload it.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoSelectActivity.EXTRA_RESULT_PATH_LIST, paths));
        // Once the upload is stored, the account's img_url contains up/.
        waitFor(() -> ServiceCache.getService(AccountApi.class).getAccountInfo().blockingFirst().data.img_url.contains("up/"));
    }

    /**
     * Starts the TestBackend before any request, so a test that only calls login still has a
     * backend. The password is encrypted with DesUtil, and blockingFirst waits for the reply
     * before saveLogin stores it.
     */
    private static void login(String phone, String password) throws Exception {
        TestBackend.server();
        PhoneLoginRequest request = new PhoneLoginRequest().setContact(phone).setPassword(DesUtil.encrypt(password));
        UserManager.getInstance().saveLogin(ServiceCache.getService(AccountApi.class).loginByPhone(request).blockingFirst().data);
    }

    /** The texts of the given view in the rows of the first list under root. */
    private static List<String> rows(View root, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = find(root);
        // An empty list is returned when no RecyclerView exists yet, so waitFor keeps polling
        // instead of failing.
        if (list == null) {
            return texts;
        }
        // Robolectric does not lay out views, so the list is measured and laid out to 1080x5000
        // here. Only rows laid out as children are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Depth-first search in child order; the root itself counts, and null is returned if no
     * RecyclerView is found.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Up to 600 tries of a 50 ms real sleep plus 50 ms of looper time, then the condition is
     * asserted one last time.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }
}
