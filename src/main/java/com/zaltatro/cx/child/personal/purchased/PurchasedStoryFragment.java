/*
 * Shows the bought stories as a list with no header, no editing and no item numbers. newInstance
 * puts the given songs in the arguments under "songList", parseArguments reads them back into the
 * songs field, and getSongs returns that field. For each later page, onRangeChanged asks
 * SongApi.getBoughtSongs for it and passes either the songs or the error to mSmartRecyclerView.
 */
package com.zaltatro.cx.child.personal.purchased;

import android.os.Bundle;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.StoryListResponse;
import com.zaltatro.cx.child.personal.common.AbstractStoryTabFragment;

import java.util.ArrayList;

/**
 * The bought stories. Page 0 comes from the arguments; later pages from song/buyed.
 */
public class PurchasedStoryFragment extends AbstractStoryTabFragment {
    /**
     * Fetched from ServiceCache once per fragment instance, when the fragment is constructed.
     */
    private SongApi songService = ServiceCache.getService(SongApi.class);
    /**
     * Stays null until parseArguments runs, so getSongs returns null before that.
     */
    private ArrayList<Song> songs;

    public static PurchasedStoryFragment newInstance(ArrayList<Song> songs) {
        Bundle args = new Bundle();
        // This key must match the one that parseArguments reads.
        args.putParcelableArrayList("songList", songs);
        PurchasedStoryFragment fragment = new PurchasedStoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void parseArguments(Bundle arguments) {
        songs = arguments.getParcelableArrayList("songList");
    }

    @Override public ArrayList<Song> getSongs() {
        return songs;
    }

    @Override public boolean isHeaderVisible() {
        return false;
    }

    @Override public boolean isEditable() {
        return false;
    }

    /**
     * Turns off the number that the base story list can show beside each item.
     */
    @Override public boolean isShowNumber() {
        return false;
    }

    /**
     * page is final because the anonymous observer below passes it on; pageSize only goes into the
     * request.
     */
    @Override public void onRangeChanged(final int page, int pageSize) {
        songService.getBoughtSongs(page, pageSize)
                .compose(IoTransformer.<ObjectResult<StoryListResponse>>create())
                .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
                    @Override protected void onSuccess(ObjectResult<StoryListResponse> result) {
                        // The songs go back with the same page number that was asked for, so the
                        // list view can place them on that page.
                        mSmartRecyclerView.onPageLoaded(result.data.song_list, page);
                    }

                    @Override protected boolean handleError(BaseError error) {
                        // The list view shows the error itself, and its boolean is handed back to
                        // BaseObserver unchanged.
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }
}
