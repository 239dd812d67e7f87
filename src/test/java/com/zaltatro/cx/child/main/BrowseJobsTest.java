/*
 * Opens the album, story list and topic screens with extras naming server-side ids, waits until
 * their lists fill, and reads the song names back from the rendered rows; the purchase test drives
 * StoryBuyDialog through a refused and then a successful buy. Login for the buy and subscribe
 * tests goes straight through AccountApi and UserManager.saveLogin rather than the login screen.
 * The StubServer is started once for the class and its url set as the API host property; setUp
 * then logs out and connects the player before each test.
 */
package com.zaltatro.cx.child.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.api.SubscribeApi;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.common.widget.LabelView;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.main.album.AlbumDetailStoryTabFragment;
import com.zaltatro.cx.child.main.story.StoryActivity;
import com.zaltatro.cx.child.main.story.StoryBuyDialog;
import com.zaltatro.cx.child.main.story.StoryFragment;
import com.zaltatro.cx.child.main.topic.TopicDetailActivity;
import com.zaltatro.cx.child.main.topic.TopicStoryFragment;
import com.zaltatro.cx.child.purse.RechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing and buying against the backend stand-in: an album's detail page, a story list filtered
 * by labels, and buying a story with K coins.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {
    private static StubServer server;

    @Before
    public void setUp() throws IOException {
        // Started on the first test only and kept in the static field, so later tests reuse the
        // same server and its state, such as credited coins and subscriptions.
        if (server == null) {
            server = StubServer.start();
            // Points the child.api.host property at this server before any screen is built.
            System.setProperty("child.api.host", server.url());
        }
        UserManager.getInstance().logout();
        TestBackend.connectPlayer();
    }

    @Test
    public void albumDetailListsItsStories() throws Exception {
        Intent intent = new Intent().putExtra("albumId", 201);
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        // names stays empty until the fragment's view exists, so the wait for all 4 stories also
        // covers the page loading.
        waitFor(() -> names(activity, AlbumDetailStoryTabFragment.class).size() == 4);

        List<String> names = names(activity, AlbumDetailStoryTabFragment.class);
        assertTrue(names.contains("The Little Fox") && names.contains("Rabbit Runs"));
        // A free album offers "play all" and no buy button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_all_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buy_layout).getVisibility());
    }

    @Test
    public void storyListFollowsItsLabels() throws Exception {
        HashMap<String, String> query = new HashMap<>();
        // The filter map reaches the screen through the queryMap extra.
        query.put("theme_classes_id", "13");
        Intent intent = new Intent().putExtra("queryMap", query);
        StoryActivity activity = Robolectric.buildActivity(StoryActivity.class, intent).setup().get();
        waitFor(() -> names(activity, StoryFragment.class).size() == 4);

        // The age row "0-3" narrows the bedtime stories to the one for the youngest.
        LinearLayout labels = fragment(activity, StoryFragment.class).getView().findViewById(R.id.label_layout);
        // Two label rows are expected; selecting tab 1 of the first re-queries the list, which
        // shrinks from 4 entries to 1.
        assertEquals(2, labels.getChildCount());
        LabelView age = (LabelView) labels.getChildAt(0);
        ((TabLayout) age.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> names(activity, StoryFragment.class).size() == 1);
        assertEquals("Star Blanket", names(activity, StoryFragment.class).get(0));
    }

    @Test
    public void buyingAStoryNeedsEnoughCoins() throws Exception {
        // Logs in through the API and stores the result, so the dialog's purchase request runs as
        // this account.
        UserManager.getInstance().saveLogin(ServiceCache.getService(AccountApi.class)
                .loginByPhone(new PhoneLoginRequest().setContact("13800000003").setPassword(DesUtil.encrypt("mia12345")))
                .blockingFirst().data);
        Song song = new Song();
        song.song_id = 3012;
        song.song_name = "Rain Drops";
        // The 7 asserted at the end equals the 10 coins credited minus this price of 3.
        song.price = 3;
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        StoryBuyDialog dialog = new StoryBuyDialog(controller.get(), song, 2);
        dialog.show();
        idle();

        // Too few coins: the server answers 10021 and the dialog offers a recharge.
        dialog.findViewById(R.id.buy).performClick();
        // The buy click opens a confirmation whose OK is pressed before the purchase goes on.
        confirmLatestDialog();
        // Waits for the next dialog with an OK button, the recharge offer, then confirms it, which
        // starts RechargeActivity.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);
        confirmLatestDialog();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());

        // With coins credited the same purchase goes through.
        server.creditCoins(server.accountIdFor("13800000003"), 10);
        // The same dialog is used again for the second purchase after the recharge prompt.
        dialog.findViewById(R.id.buy).performClick();
        confirmLatestDialog();
        waitFor(() -> ShadowToast.showedToast("购买成功"));
        // The balance is checked in its own wait, since it may update after the success toast.
        waitFor(() -> UserManager.getInstance().getUserInfo().getKcoin() == 7f);
    }

    @Test
    public void subscribeFromAlbumDetailReachesTheServer() throws Exception {
        UserManager.getInstance().saveLogin(ServiceCache.getService(AccountApi.class)
                .loginByPhone(new PhoneLoginRequest().setContact("13800000002").setPassword(DesUtil.encrypt("tom12345")))
                .blockingFirst().data);
        Intent intent = new Intent().putExtra("albumId", 203);
        AlbumDetailActivity activity = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        TextView subscribe = activity.findViewById(R.id.subscribe);
        // The button shows the not-subscribed text once the album loads, and the click must turn
        // it into the subscribed text.
        waitFor(() -> "订阅专辑".equals(subscribe.getText().toString()));
        subscribe.performClick();
        waitFor(() -> "已订阅".equals(subscribe.getText().toString()));
        // Asks the server directly, so the check covers the request and not only the button text;
        // album 203 is expected first.
        assertEquals(203, ServiceCache.getService(SubscribeApi.class).getSubscribedAlbums(0, 20)
                .blockingFirst().data.album_list.get(0).album_id);
    }

    @Test
    public void topicListsItsStories() throws Exception {
        Intent intent = new Intent().putExtra("topicId", 402);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        waitFor(() -> names(activity, TopicStoryFragment.class).size() == 4);
        assertTrue(names(activity, TopicStoryFragment.class).containsAll(
                java.util.Arrays.asList("Owl Can't Sleep", "Goodnight Moon Boat", "The Sleepy Giant", "Star Blanket")));
    }

    private static void confirmLatestDialog() {
        // Idles first so a dialog posted by the previous click exists before getLatestDialog is
        // read.
        idle();
        Dialog latest = ShadowDialog.getLatestDialog();
        latest.findViewById(R.id.dialog_ok).performClick();
        idle();
    }

    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Null when no fragment of that type is attached; names treats that as an empty list.
        return null;
    }

    /** The story names the fragment's list shows. */
    private static List<String> names(android.support.v4.app.FragmentActivity activity, Class<? extends Fragment> type) {
        List<String> names = new ArrayList<>();
        Fragment f = fragment(activity, type);
        if (f == null || f.getView() == null) {
            return names;
        }
        // Lists use one of two ids across these screens, so story_view is tried first and
        // common_recycler_view second.
        RecyclerView list = f.getView().findViewById(R.id.story_view);
        if (list == null) {
            list = f.getView().findViewById(R.id.common_recycler_view);
        }
        // Measured and laid out by hand at 1080 by 5000 so the RecyclerView binds its rows; before
        // layout it has no children to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.song_name)).getText().toString());
        }
        return names;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background request has come back. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Same polling as in the other suites: up to 600 rounds of a 50 ms sleep and 50 ms of
        // looper time.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.call());
    }
}
