/*
 * Screen that lists liked songs fetched from SongApi, with pull-to-refresh, a header row that
 * shows the count and a play-all button, and a per-song menu to remove a like. One shared items
 * list backs a MultiTypeAdapter: position 0 is a String holding the count and the Song rows
 * follow. A full load replaces the whole list, caches the count and posts event 24. Like and
 * unlike results arrive later from LikeManager as bus event 23 and are patched into the list in
 * place.
 */
package com.zaltatro.cx.child.personal.favorite;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.main.story.StoryItemBinder;
import com.zaltatro.cx.child.personal.model.HomePageResponse;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.RefreshableLayout;
import com.zaltatro.cx.common.widget.TitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;

public class LikeActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    RefreshableLayout mRefreshableLayout;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;

    /**
     * Built lazily on the first unlike request and reused after that.
     */
    private BottomMenuDialog menuDialog;
    private Song selectedSong;
    /**
     * Adapter backing list: a count String at index 0 followed by Song objects; it is changed in
     * place and then the adapter is notified.
     */
    private List<Object> items;
    private MultiTypeAdapter adapter;
    private SongApi likeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_like_activity);
        // Views are bound before anything touches them, and the bus is registered before the first
        // load. initViews must run before reload because it creates items and adapter.
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this);
        BusHelper.register(this);
        likeService = ServiceCache.getService(SongApi.class);
        initViews();
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with pauseProgressUpdates in onStop.
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPlayerBottomBar.pauseProgressUpdates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bus subscription taken in onCreate.
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessage message) {
        // Code 0 triggers a full reload. Code 23 carries a like result (extraCode 1) or an unlike
        // result, with the Song as payload; other codes are ignored.
        switch (message.code) {
            case 0:
                reload();
                break;
            case 23:
                // Ends the loading indicator that dislikeSong shows.
                hideLoading();
                Song song = (Song) message.payload;
                // The first item is the header holding the song count; rebuild it after the change.
                if (message.extraCode == 1) {
                    // Like example: ["2", A, B] loses its header to become [A, B], gains the song
                    // as [C, A, B], then gets "3" in front, because the size is taken after the
                    // insert.
                    if (!items.isEmpty()) {
                        items.remove(0);
                    }
                    items.add(0, song);
                    items.add(0, String.valueOf(items.size()));
                } else {
                    // Unlike example: removing A (matched by equals) turns ["3", C, A, B] into
                    // ["3", C, B], dropping the header gives [C, B], and the new header "2" is the
                    // size after both removals.
                    items.remove(song);
                    if (!items.isEmpty()) {
                        items.remove(0);
                    }
                    items.add(0, String.valueOf(items.size()));
                }
                // A size of one or less means only the header is left, or nothing at all, so the
                // empty state is shown.
                if (items.size() <= 1) {
                    mStateView.showEmpty();
                } else {
                    mStateView.hide();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void reload() {
        // Used for the first load and for retries; pull-to-refresh calls loadLikeList directly, so
        // the state view is not switched to loading then.
        mStateView.showLoading();
        loadLikeList();
    }

    private void loadLikeList() {
        likeService.getLikedSongs()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(IoTransformer.<ObjectResult<HomePageResponse>>transformer())
                .subscribe(new ContextCallback<ObjectResult<HomePageResponse>>(this) {
                    @Override
                    protected void onSuccess(ObjectResult<HomePageResponse> data) {
                        // The whole list is rebuilt: a header with the server count, then every
                        // returned song.
                        items.clear();
                        items.add(String.valueOf(data.data.song_list.size()));
                        items.addAll(data.data.song_list);
                        adapter.notifyDataSetChanged();
                        mRefreshableLayout.finishRefresh();
                        if (items.size() <= 1) {
                            mStateView.showEmpty();
                        } else {
                            mStateView.hide();
                        }
                        // The fetched count overwrites the cached per-account value and is posted
                        // as event 24 with the count in extraCode.
                        LikeManager.getInstance().saveCount(data.data.song_list.size());
                        EventMessage message = new EventMessage(24);
                        message.extraCode = data.data.song_list.size();
                        BusHelper.post(message);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        boolean handled = false;
                        mRefreshableLayout.finishRefresh();
                        // The error view replaces the list only when no songs are shown; otherwise
                        // the old list stays, and handleError reports the error as handled only
                        // when it showed it.
                        if (items.size() <= 1) {
                            mStateView.setErrorText(error.message);
                            mStateView.showError();
                            handled = true;
                        } else {
                            mStateView.hide();
                        }
                        return handled;
                    }
                });
    }

    private void dislikeSong(Song song) {
        // The loading shown here is hidden by the event 23 handler once LikeManager reports
        // success.
        showDefaultLoading();
        selectedSong = song;
        LikeManager.getInstance().dislikeSong(song);
    }

    private void initViews() {
        setupTitleBar(mTitleBar);
        StoryItemBinder binder = new StoryItemBinder(1, true);
        binder.setItemClickListener(new StoryItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(List<Song> songs, int index, Song song) {
                PlayerUtil.playList(LikeActivity.this, songs, index);
            }
        });
        binder.setOperationClickListener(new StoryItemBinder.OnOperationClickListener() {
            @Override
            public void onOperationClick(int operation, final Song song) {
                showDislikeMenu(song);
            }
        });
        // Start index 1 skips the header String at position 0 when play-all collects the songs.
        LikeHeaderItemBinder headerTyBinder = new LikeHeaderItemBinder(1);
        headerTyBinder.setPlayAllListener(new LikeHeaderItemBinder.PlayAllListener() {
            @Override
            public void onPlayAll(List<Song> songs) {
                PlayerUtil.playList(LikeActivity.this, songs, 0, true);
                Analytics.logEvent(LikeActivity.this, R.string.V100_mypage_mylovelist_playall);
            }
        });
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(items);
        // String items render as the header and Song items as rows, matching the layout of items.
        adapter.register(String.class, headerTyBinder);
        adapter.register(Song.class, binder);
        // Only pull-to-refresh is used; the whole list comes in one request.
        mRefreshableLayout.setEnableLoadMore(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        mRefreshableLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadLikeList();
            }
        });
        // Both the error state and the empty state retry with a full reload.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                reload();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                reload();
            }
        });
    }

    private void showDislikeMenu(final Song song) {
        if (menuDialog == null) {
            // The dialog and its single unlike item are created only once.
            List<BottomMenuDialog.MenuItem> menuItems = new ArrayList<BottomMenuDialog.MenuItem>(1);
            menuItems.add(new BottomMenuDialog.MenuItem(R.drawable.kid_common_list_icon_unlike, getString(R.string.like_menu_dislike)));
            menuDialog = new BottomMenuDialog(this);
            menuDialog.setItems(menuItems);
        }
        // The listener is replaced on every call so it captures the song just tapped; any menu
        // position removes that song's like.
        menuDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int pos, BottomMenuDialog.MenuItem item) {
                dislikeSong(song);
                return true;
            }
        });
        menuDialog.show();
    }
}
