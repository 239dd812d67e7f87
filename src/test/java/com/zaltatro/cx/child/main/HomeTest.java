/*
 * Robolectric tests that start the app from its launch intent, read the blocks on the home list,
 * and check where the drawer, the blocks and the topic block's "more" lead. setUp starts the
 * TestBackend, logs out and connects the player before each test. The tests never run the main
 * looper on their own: idle, settle and waitFor move its clock forward by hand. hotBlocks waits
 * for the block container in the hot list's first row and returns it, and three of the four tests
 * use it. Block indexes 0, 2 and 4 used later follow the order asserted in the first test.
 */
package com.zaltatro.cx.child.main;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.TestBackend;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.util.DesUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.entry.EntryActivity;
import com.zaltatro.cx.child.entry.entity.PhoneLoginRequest;
import com.zaltatro.cx.child.entry.login.LoginActivity;
import com.zaltatro.cx.child.entry.welcome.WelcomeActivity;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.main.story.HotTypeStoryListFragment;
import com.zaltatro.cx.child.main.topic.TopicDetailActivity;
import com.zaltatro.cx.child.main.widget.GridAlbumBlock;
import com.zaltatro.cx.child.main.widget.GridStoryBlock;
import com.zaltatro.cx.child.main.widget.GridStoryTypeBlock;
import com.zaltatro.cx.child.main.widget.GridTopicBlock;
import com.zaltatro.cx.child.main.widget.LinearVerticalStoryBlock;
import com.zaltatro.cx.child.main.widget.ScrollableUserBlock;
import com.zaltatro.cx.child.personal.favorite.LikeActivity;
import com.zaltatro.cx.common.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher to the home screen, the drawer's login gate, a block's routes and
 * the topic list behind the topic block's "more".
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The Robolectric application, used to read the launch intent and to write preferences before
     * an activity is built.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts logged out with the backend up and the player connected, so the login gate
     * and the first-start welcome screen see a fresh user each time.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.server();
        UserManager.getInstance().logout();
        TestBackend.connectPlayer();
    }

    @Test
    public void launcherOpensHomeWithTheHotBlocks() throws Exception {
        // The package manager's launch intent carries the launcher's action and category, as a tap
        // on the launcher icon would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, launch).setup().get();
        // EntryActivity starts nothing during setup; the jump to MainActivity only happens once
        // main-looper time moves on, which idle(1000) provides.
        assertNull(shadowOf(entry).getNextStartedActivity());
        idle(1000);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // EntryActivity must have finished itself after handing off to MainActivity.
        assertTrue(entry.isFinishing());

        // MainActivity is built from the intent EntryActivity sent, so it gets any extras
        // EntryActivity put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The first start while logged out shows the welcome screen over home.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The block views are gathered in child order, so the assertion below checks both which
        // six blocks appear and their order.
        LinearLayout blocks = hotBlocks(main);
        List<Class<?>> kinds = new ArrayList<>();
        for (int i = 0; i < blocks.getChildCount(); i++) {
            kinds.add(blocks.getChildAt(i).getClass());
        }
        assertEquals(Arrays.asList(GridStoryTypeBlock.class, GridStoryBlock.class, GridAlbumBlock.class,
                ScrollableUserBlock.class, GridTopicBlock.class, LinearVerticalStoryBlock.class), kinds);
    }

    @Test
    public void drawerItemsAskForLoginFirst() throws Exception {
        // Clearing first_enter skips the welcome screen, so the next started activity is the one
        // the drawer item opens.
        PreferenceUtil.putBoolean(app, "first_enter", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While logged out, the like item leads to LoginActivity instead of the list of liked
        // stories.
        assertEquals(LoginActivity.class.getName(), openFromDrawer(main, R.id.item_like));

        // This login goes through AccountApi with the password encrypted by DesUtil, and
        // blockingFirst waits for the reply. The same MainActivity is used afterwards, so the gate
        // must read the login state when the item is tapped, not when the activity was built.
        UserManager.getInstance().saveLogin(ServiceCache.getService(AccountApi.class)
                .loginByPhone(new PhoneLoginRequest().setContact("13800000003").setPassword(DesUtil.encrypt("mia12345")))
                .blockingFirst().data);
        assertEquals(LikeActivity.class.getName(), openFromDrawer(main, R.id.item_like));
    }

    @Test
    public void blocksRouteTheirTaps() throws Exception {
        PreferenceUtil.putBoolean(app, "first_enter", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinearLayout blocks = hotBlocks(main);

        // An album card opens that album's detail page.
        View albumCard = ((ViewGroup) blocks.getChildAt(2).findViewById(R.id.story_view)).getChildAt(0);
        albumCard.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailActivity.class.getName(), detail.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so this fails unless the card's
        // own album id was sent.
        assertEquals(((Album) albumCard.getTag()).album_id, detail.getIntExtra("albumId", 0));

        // A story type opens its story list over the whole home screen.
        ((ViewGroup) blocks.getChildAt(0).findViewById(R.id.story_type_view)).getChildAt(0).performClick();
        // The fragment is added by a transaction that runs later on the looper, so 500 ms of
        // looper time passes before the container is checked.
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HotTypeStoryListFragment);
    }

    @Test
    public void topicMoreOpensTheTopicListAndARowItsTopic() throws Exception {
        PreferenceUtil.putBoolean(app, "first_enter", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 4 is the GridTopicBlock; its "more" view opens the topic list inside the
        // activity's container.
        hotBlocks(main).getChildAt(4).findViewById(R.id.more).performClick();
        idle(500);
        View list = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        RecyclerView rows = list.findViewById(R.id.common_recycler_view);
        // Waits until the backend's two topics are loaded into the adapter.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Robolectric does not lay out views by itself. Measuring and then laying out to a
        // 1080x1920 box makes the rows real children that can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);

        rows.getChildAt(1).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The second row must open TopicDetailActivity with the id the backend serves for that
        // row, 402.
        assertEquals(402, topic.getIntExtra("topicId", 0));
    }

    /**
     * The hot list's first row appears only after layout, and its block container fills only after
     * the data arrives, so the method waits for each in turn. It returns the container view from
     * that first row.
     */
    private LinearLayout hotBlocks(MainActivity main) throws Exception {
        RecyclerView hot = main.findViewById(R.id.recycler_view);
        waitFor(() -> hot.getLayoutManager().findViewByPosition(0) != null);
        LinearLayout blocks = hot.getLayoutManager().findViewByPosition(0).findViewById(R.id.container);
        waitFor(() -> blocks.getChildCount() > 0);
        return blocks;
    }

    /**
     * Opens the drawer, lets its slide finish, taps the item, then lets the close finish, so
     * whatever the tap starts has been started by the time the next started activity is read. If
     * nothing was started, this throws a NullPointerException.
     */
    private static String openFromDrawer(MainActivity main, int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.openDrawer();
        settle(drawer);
        main.findViewById(itemId).performClick();
        settle(drawer);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs the drawer's slide to its end, frame by frame, as drawing the window would.
     */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms each come to 960 ms of looper time; computeScroll moves the drawer
        // one step each frame.
        for (int i = 0; i < 60; i++) {
            idle(16);
            drawer.computeScroll();
        }
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due within
     * that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Tries up to 600 times. Each try moves looper time forward 100 ms and sleeps 50 ms of real
     * time, so work on other threads such as network replies can land. That is about 30 s of real
     * time at most. The final assert fails the test if the condition never held.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600 && !condition.call(); i++) {
            idle(100);
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
