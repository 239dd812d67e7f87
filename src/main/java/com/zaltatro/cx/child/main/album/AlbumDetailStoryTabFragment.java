/*
 * Shows an album's songs as a vertical list on a tab and starts playback when a song is tapped.
 * newInstance stores the songs and the album in the arguments. onViewCreated reads them back,
 * builds the adapter around an AlbumDetailStoryItemBinder, then fills the shared items list. The
 * album's is_buy flag sets the binder's trial mode and decides whether a tap queues the whole list
 * or plays one song.
 */
package com.zaltatro.cx.child.main.album;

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
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class AlbumDetailStoryTabFragment extends BaseFragment {
    private Album album;
    @BindView(R.id.story_view)
    RecyclerView mStoryView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.state_view_container)
    View mStateViewContainer;
    private MultiTypeAdapter adapter;
    /**
     * Backing list handed to the adapter once. refreshList clears and refills this same instance,
     * so the adapter keeps reading it.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private ArrayList<Song> songs;

    public static AlbumDetailStoryTabFragment newInstance(ArrayList<Song> songs, Album album) {
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("songList", songs);
        arguments.putParcelable("album", album);

        AlbumDetailStoryTabFragment fragment = new AlbumDetailStoryTabFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.album_detail_fragment_story_tab, container, false);
        ButterKnife.bind(this, view);
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments nothing is set up, and the list never gets an adapter.
        if (getArguments() != null) {
            songs = getArguments().getParcelableArrayList("songList");
            album = getArguments().getParcelable("album");

            // setupRecyclerView must run before refreshList. It creates the adapter that
            // refreshList notifies, and it reads album, which is set just above.
            setupRecyclerView();
            refreshList();
        }
    }

    private void refreshList() {
        // Hides the empty state first, so refilling the list with songs clears an empty state left
        // by an earlier call.
        mStateView.hide();
        mStateViewContainer.setVisibility(View.GONE);

        items.clear();
        // songs must be non-null here, because ArrayList.addAll throws on a null collection.
        items.addAll(songs);
        adapter.notifyDataSetChanged();

        if (items.size() <= 0) {
            mStateView.showEmpty();
            mStateViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecyclerView() {
        AlbumDetailStoryItemBinder itemBinder = new AlbumDetailStoryItemBinder();
        itemBinder.setListener(new AlbumDetailStoryItemBinder.OnStoryClickListener() {
            @Override
            public void onPlay(List<Song> songs, int position, Song song) {
                // A bought album, or one priced at zero or below, plays the copied list starting
                // at the tapped index. Otherwise only the tapped song plays; for example, price
                // 9.9 with is_buy 0 plays just that song, and so does a null album.
                if (album != null && (album.is_buy == 1 || album.price <= 0d)) {
                    PlayerUtil.playList(getActivity(), songs, position, true);
                } else {
                    PlayerUtil.play(getActivity(), song);
                }
                Analytics.logEvent(getActivity(), R.string.V100_albumdetailspage_play);
            }

            @Override
            public void onDownload(List<Song> songs, int position, Song song) {
                // A tap on the operation label also plays just the one song.
                PlayerUtil.play(getActivity(), song);
            }
        });
        // Trial mode is on only when is_buy is 0. Any other value, such as 1, hides the trial
        // labels and operation labels.
        itemBinder.setTrialMode(album.is_buy == 0);

        adapter = new MultiTypeAdapter();
        adapter.register(Song.class, itemBinder);
        adapter.setItems(items);

        mStoryView.setAdapter(adapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }
}
