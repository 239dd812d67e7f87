/*
 * Shows an account's works in two tabs, stories and albums, each tab's title carrying its count.
 * The account id arrives in the intent, at launch or through onNewIntent, and triggers
 * loadHomePage, which fetches a summary and only then builds the pager and tabs. Until that load
 * succeeds homePage stays null and the event handler leaves the tabs alone. The activity is on the
 * event bus from onCreate to onDestroy, and the bottom player bar resumes progress updates in
 * onResume and pauses them in onStop.
 */
package com.zaltatro.cx.child.personal.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.model.HomePageResponse;
import com.zaltatro.cx.child.personal.work.draft.DraftActivity;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 我的作品列表页
 */

public class MyWorkActivity extends BaseActivity {

    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.tab_layout) SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.state_view) StateView mStateView;
    @BindView(R.id.player_bottom_bar) PlayerBottomBar mPlayerBottomBar;

    /**
     * Set in onCreate before handleIntent starts the first load, so it exists by the time
     * loadHomePage runs.
     */
    private SongApi workService;

    /**
     * Read from the intent extra; getIntExtra yields 0 if the value there is not an int.
     */
    private int accountId;
    /**
     * Counts shown in the tab titles; songCount also drops with delete events between summary
     * loads.
     */
    private int songCount;
    private int albumCount;
    private HomePageResponse homePage;
    /**
     * Incremented by each new WorkPagerAdapter so every adapter gets its own generation for item
     * ids.
     */
    private long pagerGeneration;

    public static void start(Context context, int accountId) {
        Intent starter = new Intent(context, MyWorkActivity.class);
        starter.putExtra("accountId", accountId);
        context.startActivity(starter);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an activity.
     */
    public static void startNewTask(Context context, int accountId) {
        Intent starter = new Intent(context, MyWorkActivity.class);
        starter.putExtra("accountId", accountId);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_work_activity);

        ButterKnife.bind(this);
        StatusBarUtil.init(this);
        BusHelper.register(this);

        initListeners();

        workService = ServiceCache.getService(SongApi.class);

        boolean valid = handleIntent(getIntent());
        if (!valid) finish();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent reloads everything for the account id it carries; an intent without one
        // closes the activity.
        boolean valid = handleIntent(intent);
        if (!valid) finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    @Override public void onResume() {
        super.onResume();
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override public void onStop() {
        super.onStop();
        mPlayerBottomBar.pauseProgressUpdates();
    }

    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        switch (msg.code) {
            // Event code 15 (a story deleted) lowers the story count by one, floored at zero. It is
            // ignored until the first summary has loaded, since the tabs are set up only then.
            case 15:
                if (homePage != null) {
                    songCount = Math.max(--songCount, 0);
                    mTabLayout.setViewPager(mViewPager, new String[] {"故事" + songCount, "专辑" + albumCount});
                }
                break;
        }
    }

    /**
     * Shows the loading state, fetches the summary (passing 20) and on success replaces the pager
     * adapter, so a retry or a new intent rebuilds both tabs from fresh data.
     */
    private void loadHomePage() {
        mStateView.showLoading();

        workService.getMySongSummary(20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.<ObjectResult<HomePageResponse>>create())
                .subscribe(new ContextCallback<ObjectResult<HomePageResponse>>(this) {
                    @Override protected void onSuccess(ObjectResult<HomePageResponse> result) {
                        homePage = result.data;
                        songCount = homePage.song_cnt;
                        albumCount = homePage.album_cnt;

                        // The lists must be ArrayLists, since getItem casts them before handing
                        // them to the tab fragments.
                        mViewPager.setAdapter(new WorkPagerAdapter(getSupportFragmentManager(), accountId,
                                homePage.song_list, homePage.album_list));
                        // With two pages, an offscreen limit of 1 keeps both tab fragments alive
                        // while the other is shown.
                        mViewPager.setOffscreenPageLimit(1);
                        // Titles join label and count: song_cnt 3 and album_cnt 2 give "故事3" and
                        // "专辑2".
                        mTabLayout.setViewPager(mViewPager, new String[] {"故事" + songCount, "专辑" + albumCount});

                        mStateView.hide();
                    }

                    // The server message is shown in the state view, whose error and empty clicks
                    // call loadHomePage again.
                    @Override protected boolean handleError(BaseError error) {
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        return false;
                    }
                });
    }

    private void initListeners() {
        mTabLayout.setTabSpaceEqual(true);

        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override public void onLeftClick() {
                super.onLeftClick();
                MyWorkActivity.this.finish();
            }

            @Override public void onRightClick() {
                super.onRightClick();
                startActivity(new Intent(MyWorkActivity.this, DraftActivity.class));
            }
        });

        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override public void onErrorClick() {
                super.onErrorClick();
                loadHomePage();
            }

            @Override public void onEmptyClick() {
                super.onEmptyClick();
                loadHomePage();
            }
        });
    }

    /**
     * Returns true only when the intent carries accountId and a load has started. setIntent stores
     * the intent first so getIntent returns it below and on later calls.
     */
    private boolean handleIntent(Intent intent) {
        if (intent != null) {
            setIntent(intent);
            if (getIntent().hasExtra("accountId")) {
                accountId = getIntent().getIntExtra("accountId", 0);
                loadHomePage();
                return true;
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Two-page adapter: position 0 builds the story tab and any other position the album tab, both
     * for one account and for lists from the same summary.
     */
    private class WorkPagerAdapter extends FragmentPagerAdapter {

        private int accountId;
        private List<Song> songs;
        private List<Album> albums;
        private final long generation;

        public WorkPagerAdapter(FragmentManager fm, int accountId, List<Song> songs, List<Album> albums) {
            super(fm);
            // pagerGeneration belongs to the enclosing activity, so each adapter built there takes
            // the next number.
            this.generation = ++pagerGeneration;
            this.accountId = accountId;
            this.songs = songs;
            this.albums = albums;
        }

        @Override public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = WorkStoryTabFragment.newInstance(accountId, (ArrayList<Song>) songs);
                    break;
                case 1:
                default:
                    fragment = WorkAlbumTabFragment.newInstance(accountId, (ArrayList<Album>) albums);
                    break;
            }
            return fragment;
        }

        /**
         * Ids differ per adapter so the fragment manager does not hand back fragments of an
         * earlier load.
         */
        @Override public long getItemId(int position) {
            // With two pages, generation 1 gives ids 2 and 3 and generation 2 gives 4 and 5, so
            // ids never repeat across adapters.
            return generation * getCount() + position;
        }

        @Override public int getCount() {
            return 2;
        }

    }

}
