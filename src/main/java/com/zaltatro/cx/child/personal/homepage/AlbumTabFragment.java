/*
 * Shows one account's albums in a tab. The first page arrives through the fragment arguments and
 * is displayed directly; later pages are fetched from AlbumApi when the refresh layout asks to
 * load more. newInstance packs the account id and the album list into the arguments. onViewCreated
 * reads them, builds the adapter and shows the initial albums. The shared items list backs the
 * adapter: loadAlbums replaces it for page 0 and appends to it for later pages, and currentPage
 * records the last page loaded. When items is empty, the state view shows an empty or error state,
 * and tapping the empty state reloads from page 0.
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

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AlbumApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.main.album.AlbumItemBinder;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

import me.drakeet.multitype.MultiTypeAdapter;

public class AlbumTabFragment extends BaseFragment {

    @BindView(R.id.story_view)
    RecyclerView mStoryView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.state_view_container)
    View mStateViewContainer;
    @BindView(R.id.state_view)
    StateView mStateView;
    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * The albums from the arguments count as page 0, so the first load-more asks for page 1, the
     * next for page 2, and so on.
     */
    private int currentPage = 0;
    private me.drakeet.multitype.MultiTypeAdapter adapter;
    private int accountId;
    private ArrayList<Album> albumList;
    private AlbumApi albumService;

    public static AlbumTabFragment newInstance(int accountId, ArrayList<Album> albumList) {
        Bundle args = new Bundle();
        args.putInt("accountId", accountId);
        args.putParcelableArrayList("albumList", albumList);
        AlbumTabFragment fragment = new AlbumTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_homepage_fragment_album_tab, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        albumService = ServiceCache.getService(AlbumApi.class);
        // Without arguments, nothing is set up and the adapter stays null.
        if (getArguments() != null) {
            accountId = getArguments().getInt("accountId");
            albumList = getArguments().getParcelableArrayList("albumList");

            // setupViews creates the adapter that showInitialAlbums notifies, so this order cannot
            // be reversed.
            setupViews();
            showInitialAlbums();
        }
    }

    private void loadAlbums(final int page) {
        HashMap<String, String> requestList = new HashMap<>();
        // The page size is fixed at 20; the no-more-data check in the callback compares against
        // the same number.
        albumService.listAlbums(requestList, accountId, 0, 0, null, page, 20)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> response) {
                        // Page 0 comes only from the empty-state retry and replaces the list; any
                        // other page is appended and ends the load-more animation.
                        if (page == 0) {
                            items.clear();
                            items.addAll(response.data.album_list);
                            adapter.notifyDataSetChanged();
                        } else {
                            items.addAll(response.data.album_list);
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadMore();
                        }

                        if (items.size() <= 0) {
                            mStateViewContainer.setVisibility(View.VISIBLE);
                            mStateView.showEmpty();
                        } else {
                            mStateViewContainer.setVisibility(View.GONE);
                            mStateView.hide();
                        }

                        // A short page marks the end: a page of 20 albums keeps load-more enabled,
                        // while a page of 7 turns it off.
                        if (response.data.album_list.size() < 20) {
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            mRefreshLayout.setNoMoreData(false);
                        }

                        // Updated only on success, so after a failed load-more the next attempt
                        // asks for the same page again.
                        currentPage = page;
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Both indicators are stopped, because the failure may come from either a
                        // load-more or a refresh.
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();

                        // With nothing on screen, the error is shown in the state view and marked
                        // as handled. Otherwise the list stays visible and false is returned, so
                        // the error is not handled here.
                        if (items.size() <= 0) {
                            mStateView.setErrorText(error.message);
                            mStateView.showError();
                            mStateViewContainer.setVisibility(View.VISIBLE);
                            return true;
                        } else {
                            mStateView.hide();
                            return false;
                        }
                    }
                });
    }

    /**
     * Fills the list from the argument albums without a network call; an empty list shows the
     * empty state.
     */
    private void showInitialAlbums() {
        mStateViewContainer.setVisibility(View.GONE);
        mStateView.hide();
        items.clear();
        items.addAll(albumList);
        adapter.notifyDataSetChanged();

        if (items.size() <= 0) {
            mStateView.showEmpty();
            mStateViewContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        AlbumItemBinder itemBinder = new AlbumItemBinder();
        itemBinder.setAlbumClickListener(new AlbumItemBinder.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(Album album) {
                NavigationUtil.openAlbumDetail(getActivity(), album.album_id);
            }
        });
        adapter = new MultiTypeAdapter();
        adapter.register(Album.class, itemBinder);
        adapter.setItems(items);
        mStoryView.setAdapter(adapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadAlbums(currentPage + 1);
            }
        });
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                mStateViewContainer.setVisibility(View.VISIBLE);
                // The loading state is shown before the page-0 request, whose callback then
                // switches to empty, error or hidden.
                mStateView.showLoading();
                loadAlbums(0);
            }
        });
    }
}
