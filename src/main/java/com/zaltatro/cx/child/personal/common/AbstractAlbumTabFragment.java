/*
 * Base fragment for a paged album list. It inflates a layout that holds a SmartRecyclerView and
 * registers an AlbumItemBinder for Album rows, while subclasses supply the flags, the arguments,
 * the initial data and the page loading. On view creation it sets up the binder, then parses the
 * arguments, then fills the list from getInitialAlbums or by a reload. Page requests from the list
 * come back through onRangeChanged.
 */
package com.zaltatro.cx.child.personal.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.main.album.AlbumItemBinder;

import java.util.ArrayList;

public abstract class AbstractAlbumTabFragment extends BaseFragment {
    @BindView(R.id.smart_recycler_view)
    public SmartRecyclerView mSmartRecyclerView;

    /**
     * Null until initBinder or setBinder runs; a binder passed to setBinder is kept by initBinder
     * rather than replaced.
     */
    private AlbumItemBinder binder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.personal_common_fragment_story_tab, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isEditable and isHeaderVisible are read here, before parseArguments, so those flags
        // cannot depend on the parsed arguments.
        initBinder();
        parseArguments(getArguments());
        initRecyclerData();
    }

    /**
     * This re-runs initBinder, which registers with mSmartRecyclerView, so the views must already
     * be bound.
     */
    public void setBinder(AlbumItemBinder binder) {
        this.binder = binder;
        this.binder.setShowPrice(isEditable());
        this.binder.setShowOperation(isHeaderVisible());
        initBinder();
    }

    /**
     * binder must be non-null, so call this only after onViewCreated or setBinder.
     */
    public void setItemListener(AlbumItemBinder.OnAlbumOperationListener listener) {
        binder.setOperationClickListener(listener);
    }

    public abstract boolean isEditable();

    public abstract boolean isHeaderVisible();

    public abstract void onRangeChanged(int start, int end);

    public abstract void parseArguments(Bundle arguments);

    public abstract ArrayList<Album> getInitialAlbums();

    private void initRecyclerData() {
        // A non-null list is shown as the first items; null falls back to reload.
        if (getInitialAlbums() != null) {
            mSmartRecyclerView.setInitialItems(getInitialAlbums());
        } else {
            mSmartRecyclerView.reload();
        }
    }

    private void initBinder() {
        if (binder == null) {
            binder = new AlbumItemBinder(isEditable(), isHeaderVisible());
        }
        binder.setAlbumClickListener(new AlbumItemBinder.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(Album album) {
                NavigationUtil.openAlbumDetail(getActivity(), album.album_id);
            }
        });
        mSmartRecyclerView.registerItemBinder(Album.class, binder);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener() {
            @Override
            public void onLoad(int start, int end) {
                onRangeChanged(start, end);
            }
        });
    }
}
