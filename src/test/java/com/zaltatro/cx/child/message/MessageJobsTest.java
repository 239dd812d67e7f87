/*
 * Robolectric tests of the message centre, push binding and routing, the settings screen's cache,
 * update and logout items, and album sharing, all run against a StubServer. setUp starts that
 * server once, points API clients at it through a system property, and logs out before each test.
 * Tests log in through AccountApi, drive screens through their views, and confirm dialogs by their
 * fragment tag. waitFor moves real time and main-looper time forward together until backend
 * replies have taken effect. Some server-side state is read back directly through the server, such
 * as the account a push device is bound to.
 */
package com.zaltatro.cx.child.message;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.dialog.ShareDialog;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.push.PushBindManager;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.AttentionApi;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UrlManager;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.greendao.generated.MessageListModelDao;
import com.zaltatro.cx.child.entry.login.LoginActivity;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.message.model.MessageListModel;
import com.zaltatro.cx.child.personal.homepage.HomePageActivity;
import com.zaltatro.cx.child.personal.model.FollowRequest;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.child.settings.AboutActivity;
import com.zaltatro.cx.child.settings.SettingsActivity;
import com.zaltatro.cx.common.push.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.moments.WechatMoments;
import me.drakeet.multitype.MultiTypeAdapter;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the backend stand-in: message centre, push, settings and share.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Static, so one server serves every test in the class. Nothing here resets the follows,
     * device bindings or offered version it keeps between tests.
     */
    private static StubServer server;

    @Before
    public void setUp() throws IOException {
        // The null check makes the server start and the host property get set only on the first
        // test's setUp.
        if (server == null) {
            server = StubServer.start();
            System.setProperty("child.api.host", server.url());
        }
        // Each test starts logged out, whatever the previous test left.
        UserManager.getInstance().logout();
    }

    /** A follower's message shows in its group with the unread count; a tap opens the follower. */
    @Test
    public void newMessageShowsInItsGroupAndOpensItsTarget() throws Exception {
        // The account logged in here follows account 1003, and then 1003 logs in to see the
        // follower message that the follow produced.
        logIn("13800000001", "rosa1234");
        ServiceCache.getService(AttentionApi.class).followAccount(new FollowRequest(1003)).blockingFirst();
        logIn("13800000003", "mia12345");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView groups = activity.findViewById(R.id.common_recycler_view);
        // Exactly one message group is expected, the one the follow created.
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        MessageListModel group = (MessageListModel) ((MultiTypeAdapter) groups.getAdapter()).getItems().get(0);
        // The follow lands in group type 1 with one unread item.
        assertEquals(1, group.group_type);
        assertEquals(1, group.count);

        clickRow(groups);
        // Tapping the group puts a MessageListFragment in fl_container, whose rows load later, so
        // the wait covers both the fragment and its rows.
        waitFor(() -> topFragment(activity) instanceof MessageListFragment
                && list(topFragment(activity)).getAdapter().getItemCount() > 0);
        clickRow(list(topFragment(activity)));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        // The message row opens the follower's home page, which is the account that logged in
        // first.
        assertEquals(1001, next.getIntExtra("accountId", 0));
        // The DAO reads the locally stored message groups.
        MessageListModelDao dao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getMessageListModelDao();
        // Opening the list must bring the stored unread count of group 1 down to zero. If no such
        // row exists, unique() returns null and the condition throws.
        waitFor(() -> dao.queryBuilder().where(MessageListModelDao.Properties.GroupType.eq(1)).unique().count == 0);
    }

    /** The registration id is handed back and bound after login, and a notification tap routes. */
    @Test
    public void pushRegistersBindsAndRoutes() throws Exception {
        // Idling the main looper lets push registration report its id before it is read.
        idle();
        String regId = PushManager.getInstance().getRegId();
        assertTrue(regId != null && !regId.isEmpty());
        logIn("13800000001", "rosa1234");
        // Binding after login ties the registration id to the logged-in account on the server,
        // which deviceAccount reports back.
        PushBindManager.getInstance().bindPush();
        waitFor(() -> server.deviceAccount(regId) == 1001);

        MiPushMessage click = new MiPushMessage();
        // A clicked push whose payload has event 3 and album_id 201 must route to that album's
        // detail page.
        click.setContent("{\"event\":3,\"album_id\":201}");
        MiPushClient.deliverMessage(ChildApplication.getInstance(), click, MiPushClient.KIND_CLICKED);
        idle();
        // The route starts from the application context, so the started intent is read from the
        // application's shadow.
        Intent next = shadowOf(ChildApplication.getInstance()).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201, next.getIntExtra("albumId", 0));
    }

    /** Clear cache empties the cache folder and the table of files in it. */
    @Test
    public void clearCache() throws Exception {
        // The file sits under the external cache directory that the clear action empties.
        File file = new File(DownloadEngine.getExternalCacheDir(ChildApplication.getInstance()), "down_c/accompany/a.kge");
        file.getParentFile().mkdirs();
        // createNewFile returns false if the file is already there, so this asserts that it is
        // new.
        assertTrue(file.createNewFile());
        // A database row points at the file, so clearing must drop both the file and the row.
        AccompanyModel accompany = new AccompanyModel();
        accompany.song_id = 7;
        accompany.filePath = file.getPath();
        ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getAccompanyModelDao().insert(accompany);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.settings_item_clear_cache).performClick();
        confirm(activity, "clean_cache");
        TextView size = activity.findViewById(R.id.settings_item_clear_cache_size);
        // Clearing ends by showing a size of 0M; the file and the table are checked only after
        // that.
        waitFor(() -> "0M".equals(size.getText().toString()));
        assertFalse(file.exists());
        assertEquals(0, ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getAccompanyModelDao().count());
    }

    /** The update check says so when the installed version is the latest, else offers the newer one. */
    @Test
    public void updateCheckOffersANewerVersion() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.settings_item_check_update).performClick();
        // With no newer version on the server, the check only shows a toast.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // After the server offers version 1.1, the same button opens a MessageDialog whose title
        // names V1.1.
        server.offerVersion(2, "1.1");
        activity.findViewById(R.id.settings_item_check_update).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MessageDialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        assertEquals("发现新版本 V1.1", ((TextView) dialog.getView().findViewById(R.id.dialog_title)).getText().toString());
        // Confirming the update dialog opens the server's APK download URL with ACTION_VIEW.
        confirm(activity, "MessageDialog");
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/download/child.apk", download.getDataString());
    }

    /** Log out unbinds the push device on the server, ends the session and opens login. */
    @Test
    public void logOutUnbindsPush() throws Exception {
        // Binding is done the same way as in the push test, so there is a binding for logout to
        // remove.
        idle();
        String regId = PushManager.getInstance().getRegId();
        logIn("13800000001", "rosa1234");
        PushBindManager.getInstance().bindPush();
        waitFor(() -> server.deviceAccount(regId) == 1001);

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.settings_item_login_out).performClick();
        // Logging out runs in the background after the dialog, so the test waits for the activity
        // to finish.
        confirm(activity, "logout");
        waitFor(activity::isFinishing);

        assertFalse(UserManager.getInstance().isLoggedIn());
        // A device account of 0 means the server no longer ties this registration id to any
        // account.
        assertEquals(0, server.deviceAccount(regId));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The Moments button hands the album's title and share URL to the share stand-in. */
    @Test
    public void shareAlbumToMoments() throws Exception {
        // Only the album's id and name are set; the share URL is built from the id through
        // UrlManager.
        Album album = new Album();
        album.album_id = 201;
        album.album_name = "Forest Friends";
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The dialog is shown over AboutActivity because sharing needs a fragment host; idling
        // lets it create its view.
        ShareDialog dialog = ShareDialog.newAlbumInstance(album);
        dialog.show(activity.getSupportFragmentManager(), "share");
        idle();
        dialog.getView().findViewById(R.id.pyq_tv).performClick();
        idle();

        // Platform's static fields record the last share request, its platform and its parameters.
        assertEquals(WechatMoments.NAME, Platform.lastSharePlatform);
        assertEquals("Forest Friends", Platform.lastShareParams.getTitle());
        assertEquals(UrlManager.getAlbumShareUrl(201), Platform.lastShareParams.getUrl());
        assertEquals("手机未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The password is encrypted with DesUtil before it is sent. blockingFirst waits for the reply
     * on the test thread, and saveLogin stores the returned data.
     */
    private static void logIn(String phone, String password) {
        PhoneLoginRequest request = new PhoneLoginRequest().setContact(phone).setPassword(DesUtil.encrypt(password));
        UserManager.getInstance().saveLogin(ServiceCache.getService(AccountApi.class).loginByPhone(request).blockingFirst().data);
    }

    /**
     * The first idle lets the dialog tagged tag create its view before the lookup, and the second
     * runs what the confirm button posts. A missing dialog throws a NullPointerException.
     */
    private static void confirm(FragmentActivity activity, String tag) {
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(R.id.dialog_ok).performClick();
        idle();
    }

    /** The fragment on top of the container (Glide adds fragments of its own to the manager). */
    private static Fragment topFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * Returns the fragment view's common_recycler_view, so the fragment must already have created
     * its view.
     */
    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.common_recycler_view);
    }

    /**
     * Idling first lets the list lay out, since the holder at position 0 is null until then.
     * Idling afterwards runs what the click posted.
     */
    private static void clickRow(RecyclerView list) {
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
    }

    /**
     * Runs every task that is due now, without moving the looper's clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 600 tries of a 50 ms real sleep plus 50 ms of looper time, about 30 s at most, then
     * the condition is asserted one last time.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }
}
