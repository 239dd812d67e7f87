/*
 * Base fragment for a paged song list, built like the album tab. It inflates a SmartRecyclerView,
 * registers a StoryItemBinder for Song rows, then parses the arguments and fills the list from
 * getSongs or by a reload. Tapping a song plays the shown list from that index, and page requests
 * reach subclasses through onRangeChanged.
 */
package com.zaltatro.cx.child.personal.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.main.story.StoryItemBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStoryTabFragment extends BaseFragment {
    @BindView(R.id.smart_recycler_view)
    public SmartRecyclerView mSmartRecyclerView;

    /**
     * Recreated on every initBinder call, so unlike the album tab no binder can be supplied from
     * outside.
     */
    private StoryItemBinder binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.personal_common_fragment_story_tab, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binder is built from the subclass flags before parseArguments runs, so those flags
        // cannot depend on the arguments.
        initBinder();
        parseArguments(getArguments());
        initRecyclerData();
    }

    /**
     * Works only after onViewCreated has created binder.
     */
    public void setItemListener(StoryItemBinder.OnOperationClickListener listener) {
        binder.setOperationClickListener(listener);
    }

    public abstract void parseArguments(Bundle arguments);

    public abstract ArrayList<Song> getSongs();

    public abstract boolean isHeaderVisible();

    public abstract boolean isEditable();

    public abstract boolean isShowNumber();

    public abstract void onRangeChanged(int start, int end);

    private void initRecyclerData() {
        // A non-null song list becomes the initial items; null makes the list reload instead.
        if (getSongs() != null) {
            mSmartRecyclerView.setInitialItems(getSongs());
        } else {
            mSmartRecyclerView.reload();
        }
    }

    private void initBinder() {
        binder = new StoryItemBinder(0, isShowNumber(), isEditable(), isHeaderVisible());
        binder.setItemClickListener(new StoryItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(List<Song> songs, int index, Song song) {
                PlayerUtil.playList(getActivity(), songs, index, true);
            }
        });
        // Runs after the item click listener is attached but before the binder is registered with
        // the list.
        onBinderReady();
        mSmartRecyclerView.registerItemBinder(Song.class, binder);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener() {
            @Override
            public void onLoad(int start, int end) {
                onRangeChanged(start, end);
            }
        });
    }

    // Hook for subclasses to configure the binder before it is registered.
    public void onBinderReady() {
    }
}
