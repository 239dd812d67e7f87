/*
 * Loads the first page of bought stories and albums, with their totals, in one request. On success
 * it builds a two-page pager and labels the tabs with those totals. The state view covers the
 * screen while loading and on error, and tapping the error reruns the same request. The player
 * bar's progress updates resume in onResume and pause only in onStop, so they keep running while
 * the activity is paused but still visible.
 */
package com.zaltatro.cx.child.personal.purchased;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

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
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.personal.model.HomePageResponse;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user has bought: a story tab and an album tab. The first page of both and their totals
 * come from one request; each tab loads further pages itself.
 */
public class PurchasedActivity extends BaseActivity {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private StateView mStateView;
    private PlayerBottomBar mPlayerBottomBar;

    /**
     * Looked up when the activity object is constructed, before onCreate runs.
     */
    private SongApi songService = ServiceCache.getService(SongApi.class);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_purchased_activity);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mStateView = findViewById(R.id.state_view);
        mPlayerBottomBar = findViewById(R.id.player_bottom_bar);
        StatusBarUtil.init(this);
        setupTitleBar((TitleBar) findViewById(R.id.title_bar));
        mTabLayout.setTabSpaceEqual(true);
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override public void onErrorClick() {
                super.onErrorClick();
                // Reruns the whole request, which shows the loading state again and, on success,
                // sets the pager adapter.
                loadPurchased();
            }
        });
        loadPurchased();
    }

    @Override public void onResume() {
        super.onResume();
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override public void onStop() {
        super.onStop();
        mPlayerBottomBar.pauseProgressUpdates();
    }

    private void loadPurchased() {
        mStateView.showLoading();
        songService.getBoughtSongsIndex(20)
                .compose(IoTransformer.<ObjectResult<HomePageResponse>>create())
                .subscribe(new ContextCallback<ObjectResult<HomePageResponse>>(this) {
                    @Override protected void onSuccess(ObjectResult<HomePageResponse> result) {
                        HomePageResponse data = result.data;
                        mViewPager.setAdapter(new PurchasedPagerAdapter(getSupportFragmentManager(), data.song_list, data.album_list));
                        // With only two pages, a limit of 1 keeps both fragments alive once the
                        // pager is laid out, so switching tabs does not recreate the other one.
                        mViewPager.setOffscreenPageLimit(1);
                        // Each title is a fixed label followed by its total, e.g. song_cnt 12
                        // gives the first tab 故事12. The order must match getItem, where position 0
                        // is stories.
                        mTabLayout.setViewPager(mViewPager, new String[] {"故事" + data.song_cnt, "专辑" + data.album_cnt});
                        mStateView.hide();
                    }

                    @Override protected boolean handleError(BaseError error) {
                        // The server's message becomes the error text, and tapping the error calls
                        // loadPurchased again.
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        return false;
                    }
                });
    }

    /**
     * Keeps the first-page lists from the response and hands each tab its own copy.
     */
    private class PurchasedPagerAdapter extends FragmentPagerAdapter {
        private List<Song> songs;
        private List<Album> albums;

        PurchasedPagerAdapter(FragmentManager fm, List<Song> songs, List<Album> albums) {
            super(fm);
            this.songs = songs;
            this.albums = albums;
        }

        @Override public Fragment getItem(int position) {
            if (position == 0) {
                // A new ArrayList is passed, so the fragment's list is separate from the adapter's
                // and the response's.
                return PurchasedStoryFragment.newInstance(new ArrayList<>(songs));
            }
            return PurchasedAlbumFragment.newInstance(new ArrayList<>(albums));
        }

        @Override public int getCount() {
            // Fixed at two, matching the two tab titles and getItem, where any position other than
            // 0 gives the album tab.
            return 2;
        }
    }
}
