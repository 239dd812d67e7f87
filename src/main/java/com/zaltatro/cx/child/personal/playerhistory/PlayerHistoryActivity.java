/*
 * Screen listing recently played songs, taken from PlayServiceClient.getQueue, with a button to
 * clear them. onCreate binds the views, and initViews wires a MultiTypeAdapter over the shared
 * items list using PlayHistoryStoryItemBinder. refreshData then shows loading and starts the load.
 * loadHistory and clearHistory call the service on an io thread and deliver the result on the main
 * thread. There, items is updated and updateEmptyState refreshes the adapter and toggles the empty
 * view and clear button. Both streams are bound to end at ON_DESTROY.
 */
package com.zaltatro.cx.child.personal.playerhistory;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.RefreshableLayout;
import com.zaltatro.cx.common.widget.TitleBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class PlayerHistoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static entry point; the screen takes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PlayerHistoryActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.refresh_layout)
    RefreshableLayout mRefreshableLayout;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.state_view)
    StateView mStateView;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;

    @BindView(R.id.clean_tv)
    TextView mCleanTv;

    /**
     * Shared by reference with adapter and changed only in place. The adapter therefore sees new
     * contents without receiving a new list, but redraws only after notifyDataSetChanged in
     * updateEmptyState.
     */
    private List<Object> items;
    private MultiTypeAdapter adapter;
    /**
     * Created on the first clear tap and reused afterwards.
     */
    private MessageDialog cleanDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_history_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setTransparent(this);

        // initViews must run before refreshData, because load results are written into the items
        // and adapter it creates.
        initViews();

        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bottom bar progress updates resume here and pause in onStop, so they are off while the
        // screen is not visible.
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
    }

    private void refreshData() {
        // The loading state stays until updateEmptyState either hides the state view or shows
        // empty.
        mStateView.showLoading();
        loadHistory();
    }

    private void loadHistory() {
        Observable.create(new ObservableOnSubscribe<List>() {
            @Override
            public void subscribe(ObservableEmitter<List> result) throws Exception {
                // Runs on an io thread because of subscribeOn below; a single list is emitted.
                List list = PlayServiceClient.getQueue();
                result.onNext(list);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<List>bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<List>() {
            @Override
            public void accept(List list) throws Exception {
                // Ends any refresh state started by the pull listener set in initViews.
                mRefreshableLayout.finishRefresh();
                // Replaces rather than appends. For example, a queue of 3 songs loaded over 5 old
                // rows leaves exactly 3 items.
                items.clear();
                items.addAll(list);
                updateEmptyState();
            }
        });
    }

    private void clearHistory() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> result) throws Exception {
                // The service clears its play history. The local list is then emptied directly,
                // not reloaded from the queue.
                PlayServiceClient.clearHistory();
                // The emitted value only signals completion; the consumer ignores it.
                result.onNext(true);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<Boolean>bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ok) throws Exception {
                items.clear();
                updateEmptyState();
            }
        });

    }

    /**
     * Always notifies the adapter first so the rows match items, then picks a state. Zero items
     * shows the empty view and hides the clear button; one or more hides the state view and shows
     * the button. For example, after clearHistory the size is 0, so the empty view appears and the
     * button disappears.
     */
    private void updateEmptyState() {
        adapter.notifyDataSetChanged();
        if (items.size() <= 0) {
            mStateView.showEmpty();
            mCleanTv.setVisibility(View.GONE);
        } else {
            mStateView.hide();
            mCleanTv.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        mCleanTv.setOnClickListener(this);
        setupTitleBar(mTitleBar);

        final PlayHistoryStoryItemBinder binder = new PlayHistoryStoryItemBinder();
        // A tap plays the whole shown list starting at the tapped row; tapping the third row
        // starts playback at index 2.
        binder.setListener(new PlayHistoryStoryItemBinder.SongClickListener() {
            @Override
            public void onSongClick(List<Song> songList, int songPosition, Song song) {
                PlayerUtil.playList(PlayerHistoryActivity.this, songList, songPosition);
            }
        });
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(items);
        adapter.register(Song.class, binder);

        // With refresh off, a pull gesture does not trigger the listener below.
        mRefreshableLayout.setEnableRefresh(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(adapter);

        mRefreshableLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadHistory();
            }
        });

        // Both retry actions reset to the loading state and load again.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                refreshData();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                refreshData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is registered with this listener, in initViews.
        switch (v.getId()) {
            case R.id.clean_tv:
                showCleanDialog();
                break;
        }
    }

    private void showCleanDialog() {
        if (cleanDialog == null) {
            // Both buttons dismiss the dialog first; only confirm then starts clearHistory.
            cleanDialog = MessageDialog.newInstance("清空最近播放", "是否清空当前所有列表？").setOnButtonClickListener(new MessageDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    cleanDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    cleanDialog.dismiss();
                    clearHistory();
                }
            });
        }
        // Each tap shows the same cached dialog instance again.
        cleanDialog.show(getSupportFragmentManager());
    }
}
