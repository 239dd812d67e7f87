/*
 * Lists albums under a set of filter labels, with pull-to-refresh, paging of 20 albums per page,
 * and a collapsing header that summarizes the chosen labels. onViewCreated reads an initial query
 * map from the arguments and calls loadLabels. Its response builds one LabelView per filter group,
 * preselects values from that map and fills the first page. Picking a label calls refreshAlbums,
 * which clears the list, increments selectionGeneration and reloads page 0. Pull-to-refresh and
 * load-more go through loadAlbumPage, which drops responses begun under an older generation.
 */
package com.zaltatro.cx.child.main.album;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AlbumApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.widget.LabelView;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.common.widget.listener.AppBarStateChangeListener;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.main.model.TypeWrapper;
import com.zaltatro.cx.common.widget.TitleBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class AlbumFragment extends BaseFragment {
    private AlbumApi albumApi;
    @BindView(R.id.label_layout)
    LinearLayout mLabelLayout;
    @BindView(R.id.story_view)
    RecyclerView mStoryView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.outer_state_view)
    StateView mOuterStateView;
    @BindView(R.id.inner_state_view)
    StateView mInnerStateView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.label_selected_hint)
    TextView mLabelSelectedHint;
    private MultiTypeAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Index of the last page merged into items, where 0 is the first page. Load-more requests
     * currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Incremented on each label change. loadAlbumPage captures it when a request starts and
     * ignores the response if it has changed since, so a slow page for an old selection is never
     * merged into the new one.
     */
    private int selectionGeneration = 0;
    /**
     * Initial selection from the arguments, keyed by group name with the value's id as a string.
     * Only loadLabels and getLabelSelection use it; later requests build their query from the
     * labels instead.
     */
    private HashMap<String, String > queryMap = new HashMap<>();
    /**
     * One entry per filter group from the last label response, in response order.
     */
    private List<LabelView> labelViews = new ArrayList<>();
    /**
     * Shared by every LabelView. It reloads the list first, then logs the selection.
     */
    private LabelView.OnLabelSelectListener labelSelectListener = new LabelView.OnLabelSelectListener() {
        @Override
        public void onLabelSelected(int position, String title, String value, int originalPosition) {
            refreshAlbums();
            AlbumFragment.this.onLabelSelected(title, value);
        }
    };

    public static AlbumFragment newInstance(HashMap<String, String> queryMap) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("queryMap", queryMap);

        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_album, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be set before loadLabels or any refresh, since they all call it.
        albumApi = ServiceCache.getService(AlbumApi.class);

        initViews();
        // Read after initViews but before loadLabels, which uses the map both for its request and
        // to preselect the labels.
        if (getArguments() != null && getArguments().containsKey("queryMap")) {
            queryMap = (HashMap<String, String>) getArguments().getSerializable("queryMap");
        }
        loadLabels();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates pause in onStop rather than onPause, so they continue while the fragment is
        // paused but still visible.
        mPlayerBottomBar.pauseProgressUpdates();
    }

    private void initViews() {
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener(){
           @Override public void onLeftClick() {
               super.onLeftClick();
               popChild();
           }
        });

        // Starts hidden; while labels load, only the outer state view shows.
        mInnerStateView.hide();

        adapter = new MultiTypeAdapter();
        AlbumItemBinder binder = new AlbumItemBinder();
        binder.setAlbumClickListener(new AlbumItemBinder.OnAlbumClickListener() {
            @Override
            public void onAlbumClick(Album album) {
                Analytics.logEvent(getActivity(), R.string.V100_albumpage_albumdetailspage);
                NavigationUtil.openAlbumDetail(getActivity(), album.album_id);
            }
        });
        adapter.register(Album.class, binder);
        adapter.setItems(items);

        mStoryView.setAdapter(adapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The inner view covers the album list, so its retry reloads page 0 with the current
        // labels. The outer view below covers label loading, so its retry reloads the labels.
        mInnerStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                refreshAlbums();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                refreshAlbums();
            }
        });

        mOuterStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                loadLabels();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                loadLabels();
            }
        });
        // Pull-to-refresh reloads page 0. Load-more asks for the page after the last one merged;
        // for example, after pages 0 and 1 it requests page 2.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadAlbumPage(0);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadAlbumPage(currentPage + 1);
            }
        });
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The hint appears when the bar reaches COLLAPSED. It is hidden while the bar
                // moves with progress below 0.5, and otherwise keeps its last visibility.
                if (state == State.COLLAPSED) {
                    mLabelSelectedHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onOffsetChanged(float progress, int verticalOffset) {
                super.onOffsetChanged(progress, verticalOffset);
                if (progress < 0.5f && getState() == State.IN_PROGRESS) {
                    mLabelSelectedHint.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void refreshAlbums() {
        // Clearing the list first lets the loading state show over an empty list. It also means a
        // failure below usually finds items empty and shows the full error screen.
        items.clear();
        adapter.notifyDataSetChanged();
        mInnerStateView.showLoading();
        // Any page request still in flight for the old selection will now discard its result. This
        // call itself does not check the generation.
        selectionGeneration++;

        // This local map hides the field. The query is built from each label's current value,
        // keyed by the label's title, not from the initial map.
        HashMap<String, String> queryMap = new HashMap<>();
        for (LabelView view : labelViews) {
            queryMap.put(view.getLabelTitle(), String.valueOf(view.getSelectedLabelValue()));
        }
        updateLabelHint();

        albumApi.listAlbums(queryMap, null, null, null, null, 0, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> response) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();

                        items.clear();
                        items.addAll(response.data.album_list);
                        adapter.notifyDataSetChanged();

                        if (items.size() <= 0) {
                            mInnerStateView.showEmpty();
                        } else {
                            mInnerStateView.hide();
                        }
                        // A page shorter than 20 marks the end, so load-more is turned off. For
                        // example, 12 albums turns it off, while exactly 20 leaves it on even if
                        // nothing follows.
                        if (response.data.album_list.size() < 20) {
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            mRefreshLayout.setNoMoreData(false);
                        }
                        // Resets paging, so the next load-more asks for page 1.
                        currentPage = 0;
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();

                        boolean handled = false;
                        // Only an empty list gets the error screen, and the error is then reported
                        // as handled. When items are on screen, the state view is hidden and false
                        // is returned, leaving the error to BaseObserver.
                        if (items.size() <= 0) {
                            mInnerStateView.setErrorText(error.message);
                            mInnerStateView.showError();
                            handled = true;
                        } else {
                            mInnerStateView.hide();
                        }
                        return handled;
                    }
                });
    }

    private void updateLabelHint() {
        // Collects the chosen text of each group, skipping 全部. If every group is on 全部, the hint
        // is just 全部; with picks A and B it reads "A · B".
        ArrayList<String> selectedLabels = new ArrayList<>(3);
        for (LabelView view : labelViews) {
            String selectedLabelText = view.getSelectedLabelText();
            if (!selectedLabelText.equals("全部")) {
                selectedLabels.add(selectedLabelText);
            }
        }
        if (selectedLabels.isEmpty()) {
            selectedLabels.add("全部");
        }
        String hint = TextUtils.join(" · ", selectedLabels);
        mLabelSelectedHint.setText(hint);
    }

    private void loadLabels() {
        mOuterStateView.showLoading();

        // Unlike the page requests, this call passes 1 as the third argument and uses the initial
        // query map. Its response supplies both the label groups in classes and the first page of
        // albums.
        albumApi.listAlbums(queryMap, null, 1, null, null, 0, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> response) {
                        mOuterStateView.hide();

                        labelViews.clear();
                        for (TypeWrapper wrapper : response.data.classes) {
                            LabelView labelView = new LabelView(getContext());
                            // Each group is preselected from the initial query map by its name, or
                            // gets -1 when the map has no usable entry for it.
                            labelView.bindLabelData(wrapper, getLabelSelection(wrapper));
                            labelView.setOnLabelSelectListener(labelSelectListener);
                            labelViews.add(labelView);
                            mLabelLayout.addView(labelView);
                        }

                        updateLabelHint();

                        // The first page arrives with the labels, so no separate page request is
                        // made. currentPage and the no-more-data flag are left as they were.
                        items.clear();
                        items.addAll(response.data.album_list);
                        adapter.notifyDataSetChanged();

                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mOuterStateView.setErrorText(error.message);
                        mOuterStateView.showError();
                        // Always reported as handled. The outer state view shows the message, and
                        // its retry calls loadLabels again.
                        return true;
                    }
                });
    }

    private void loadAlbumPage(int page) {
        mInnerStateView.hide();
        // Captured so the callback can tell whether the labels changed while this page was
        // loading.
        final int generation = selectionGeneration;

        HashMap<String, String> queryMap = new HashMap<>();
        for (LabelView view : labelViews) {
            queryMap.put(view.getLabelTitle(), String.valueOf(view.getSelectedLabelValue()));
        }

        albumApi.listAlbums(queryMap, null, null, null, null, page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AlbumListResponse> response) {
                        // A stale response returns before it touches items or currentPage.
                        if (generation != selectionGeneration) {
                            return;
                        }
                        // Page 0 replaces the list and ends pull-to-refresh; any other page is
                        // appended and ends load-more.
                        if (page == 0) {
                            items.clear();
                            items.addAll(response.data.album_list);
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.finishRefresh();
                        } else {
                            items.addAll(response.data.album_list);
                            adapter.notifyDataSetChanged();
                            mRefreshLayout.finishLoadMore();
                        }

                        if (items.size() <= 0) {
                            mInnerStateView.showEmpty();
                        } else {
                            mInnerStateView.hide();
                        }
                        if (response.data.album_list.size() < 20) {
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            mRefreshLayout.setNoMoreData(false);
                        }
                        // Recorded only on success, so a failed load-more asks for the same page
                        // number the next time.
                        currentPage = page;
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();

                        boolean handled = false;
                        if (items.size() <= 0) {
                            mInnerStateView.setErrorText(error.message);
                            mInnerStateView.showError();
                            handled = true;
                        } else {
                            mInnerStateView.hide();
                        }
                        return handled;
                    }
                });
    }

    /**
     * Returns, as an int, the initial map's value for the key equal to the group's name. It
     * returns -1 when no key matches or the value is not a number, since Integer.valueOf then
     * throws and the catch turns that into -1. For example, {theme_classes_id: "7"} gives 7, and
     * "abc" gives -1.
     */
    private int getLabelSelection(TypeWrapper typeWrapper) {
        try {
            for (String key : queryMap.keySet()) {
                if (key.equals(typeWrapper.name)) {
                    return Integer.valueOf(queryMap.get(key));
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    /**
     * Logs the chosen value only for the two group titles below; selections in other groups are
     * not logged.
     */
    private void onLabelSelected(String title, String value) {
        if ("theme_classes_id".equals(title)) { // 分类
            Analytics.logEventWithValue(getActivity(), R.string.V100_albumpage_albumclassify, value);
        } else if ("special_classes_id".equals(title)) { // 儿童年龄段
            Analytics.logEventWithValue(getActivity(), R.string.V100_albumpage_albumNewAge, value);
        }
    }
}
