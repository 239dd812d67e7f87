/*
 * Lists an account's stories in a scrolling list. The list starts from the songs passed in its
 * arguments and grows page by page from SongApi as the user pulls to load more. The shared items
 * list backs the MultiTypeAdapter, so each change to it is followed by notifyDataSetChanged, and
 * page records the last page index loaded successfully. Empty and error states appear in a state
 * view whose empty click reloads page 0 from the network, replacing the seeded list.
 */
package com.zaltatro.cx.child.personal.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.main.model.StoryListResponse;
import com.zaltatro.cx.child.main.story.StoryItemBinder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class StoryTabFragment extends BaseFragment {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.story_view)
    RecyclerView mStoryView;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.state_view_container)
    View mStateViewContainer;

    /**
     * Fetched in onViewCreated rather than at construction.
     */
    private SongApi storyApi;

    private int accountId;
    /**
     * First page of songs from the arguments, shown without a request.
     */
    private ArrayList<Song> songList;

    /**
     * Same list instance handed to the adapter in setupList, so it is only cleared and refilled,
     * never replaced.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;

    /**
     * Index of the last page shown; the seeded list counts as page 0, so the first load-more asks
     * for page 1.
     */
    private int page = 0;

    /**
     * Puts the account id and songs into the arguments bundle, where onViewCreated reads them
     * back.
     */
    public static StoryTabFragment newInstance(int accountId, ArrayList<Song> songList) {
        Bundle args = new Bundle();
        args.putInt("accountId", accountId);
        args.putParcelableArrayList("songList", songList);

        StoryTabFragment fragment = new StoryTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_homepage_fragment_story_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storyApi = ServiceCache.getService(SongApi.class);

        // setupList must run before refreshList, which notifies the adapter that setupList
        // creates.
        if (getArguments() != null) {
            accountId = getArguments().getInt("accountId");
            songList = getArguments().getParcelableArrayList("songList");

            setupList();
            refreshList();
        }
    }

    /**
     * Requests one page of 20 songs for accountId: page 0 replaces items and later pages append.
     * page changes only on success, so a failed load-more asks for the same index again. Example:
     * 20 seeded songs, a load-more returns 7, items hold 27, no more data is flagged and page
     * becomes 1.
     */
    private void loadStories(int pageIndex) {
        HashMap<String, String> pathParameters = new HashMap<>();
        storyApi.listSongs(pathParameters, accountId, null, 0, 0, pageIndex, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<StoryListResponse> result) {
                        if (pageIndex == 0) {
                            items.clear();
                            items.addAll(result.data.song_list);
                            adapter.notifyDataSetChanged();
                        } else {
                            items.addAll(result.data.song_list);
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadMore();
                        }

                        // The state view container shows only when the list is empty, so the list
                        // stays uncovered otherwise.
                        if (items.size() <= 0) {
                            mStateViewContainer.setVisibility(View.VISIBLE);
                            mStateView.showEmpty();
                        } else {
                            mStateViewContainer.setVisibility(View.GONE);
                            mStateView.hide();
                        }

                        // A short page means there is nothing more to load
                        if (result.data.song_list.size() < 20) {
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            mRefreshLayout.setNoMoreData(false);
                        }

                        page = pageIndex;
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Stops both the refresh and the load-more indicators. The error is shown
                        // and true returned only when the list is empty; otherwise the existing
                        // items stay and false is returned.
                        boolean handled = false;
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                        if (items.size() <= 0) {
                            mStateView.setErrorText(error.message);
                            mStateView.showError();
                            mStateViewContainer.setVisibility(View.VISIBLE);
                            handled = true;
                        } else {
                            mStateView.hide();
                        }
                        return handled;
                    }
                });
    }

    /**
     * Shows the seeded songs without a request; an empty seed shows the empty state, whose click
     * starts a network load.
     */
    private void refreshList() {
        mStateView.hide();
        mStateViewContainer.setVisibility(View.GONE);
        items.clear();
        items.addAll(songList);
        adapter.notifyDataSetChanged();
        if (items.size() <= 0) {
            mStateView.showEmpty();
            mStateViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupList() {
        StoryItemBinder storyItemBinder = new StoryItemBinder();
        // A click plays the clicked item's list from that position through PlayerUtil.
        storyItemBinder.setItemClickListener(new StoryItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(List<Song> songs, int position, Song song) {
                PlayerUtil.playList(getActivity(), songs, position);
            }
        });
        adapter = new MultiTypeAdapter();
        adapter.register(Song.class, storyItemBinder);
        adapter.setItems(items);

        mStoryView.setAdapter(adapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Each load-more asks for the page after the last successful one.
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadStories(page + 1);
            }
        });

        // Only the empty click is handled here: it switches the state view to loading and fetches
        // page 0.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                mStateViewContainer.setVisibility(View.VISIBLE);
                mStateView.showLoading();
                loadStories(0);
            }
        });
    }
}
