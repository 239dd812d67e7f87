/*
 * Shows the bought albums as a list that cannot be edited and has no header. newInstance puts the
 * given list in the arguments under "albumList", parseArguments reads it back into the albums
 * field, and getInitialAlbums returns that field. For each later page, onRangeChanged asks
 * AlbumApi.getBoughtAlbums for it and passes either the albums or the error to mSmartRecyclerView.
 */
package com.zaltatro.cx.child.personal.purchased;

import android.os.Bundle;

import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AlbumApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.personal.common.AbstractAlbumTabFragment;

import java.util.ArrayList;

/**
 * The bought albums. Page 0 comes from the arguments; later pages from album/buyed.
 */
public class PurchasedAlbumFragment extends AbstractAlbumTabFragment {
    /**
     * Fetched from ServiceCache once per fragment instance, when the fragment is constructed.
     */
    private AlbumApi albumService = ServiceCache.getService(AlbumApi.class);
    /**
     * Stays null until parseArguments runs, so getInitialAlbums returns null before that.
     */
    private ArrayList<Album> albums;

    public static PurchasedAlbumFragment newInstance(ArrayList<Album> albums) {
        Bundle args = new Bundle();
        // This key must match the one that parseArguments reads.
        args.putParcelableArrayList("albumList", albums);
        PurchasedAlbumFragment fragment = new PurchasedAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void parseArguments(Bundle arguments) {
        albums = arguments.getParcelableArrayList("albumList");
    }

    @Override public ArrayList<Album> getInitialAlbums() {
        return albums;
    }

    @Override public boolean isEditable() {
        return false;
    }

    @Override public boolean isHeaderVisible() {
        return false;
    }

    /**
     * page is final because the anonymous observer below passes it on; pageSize only goes into the
     * request.
     */
    @Override public void onRangeChanged(final int page, int pageSize) {
        albumService.getBoughtAlbums(page, pageSize)
                .compose(IoTransformer.<ObjectResult<AlbumListResponse>>create())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override protected void onSuccess(ObjectResult<AlbumListResponse> result) {
                        // The albums go back with the same page number that was asked for, so the
                        // list view can place them on that page.
                        mSmartRecyclerView.onPageLoaded(result.data.album_list, page);
                    }

                    @Override protected boolean handleError(BaseError error) {
                        // The list view shows the error itself, and its boolean is handed back to
                        // BaseObserver unchanged.
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }
}
