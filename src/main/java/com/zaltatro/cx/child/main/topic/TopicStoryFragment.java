/*
 * Story tab showing a fixed list of songs handed over at creation. newInstance stores the songs in
 * the arguments under "songList". parseArguments reads them back and turns off refresh and
 * load-more. getSongs then returns that list to the base fragment.
 */
package com.zaltatro.cx.child.main.topic;

import android.os.Bundle;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.personal.common.AbstractStoryTabFragment;

import java.util.ArrayList;

public class TopicStoryFragment extends AbstractStoryTabFragment {

    private ArrayList<Song> songs;

    public static TopicStoryFragment newInstance(ArrayList<Song> songs) {

        Bundle args = new Bundle();
        args.putParcelableArrayList("songList",songs);
        TopicStoryFragment fragment = new TopicStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void parseArguments(Bundle bundle) {
        if (bundle != null) {
            // Paging is switched off because the whole list arrives in the arguments rather than
            // page by page.
            mSmartRecyclerView.setEnableRefresh(false);
            mSmartRecyclerView.setEnableLoadMore(false);

            // The key must match the one used in newInstance.
            songs = bundle.getParcelableArrayList("songList");
        }
    }

    @Override
    public ArrayList<Song> getSongs() {
        // Null when no arguments bundle was supplied.
        return songs;
    }

    @Override
    public void onRangeChanged(int totalCount, int childCount) {


    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isHeaderVisible() {
        return false;
    }

    @Override
    public boolean isShowNumber() {
        return false;
    }
}
