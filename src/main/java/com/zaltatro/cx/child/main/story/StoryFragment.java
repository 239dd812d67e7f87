/*
 * Shows a filterable, paged list of stories: one request loads the filter labels together with the
 * first stories, and each label change, pull or scroll then queries the song API again with the
 * labels' current selections. Label choices live in the LabelView list and the shown rows in
 * storyItems, which the MultiTypeAdapter displays. currentPage and filterGeneration tie each reply
 * back to the request that asked for it. The outer state view covers the label load and retries
 * it, and the inner one covers the story list and retries a full refresh. Requests run on the io
 * scheduler and every callback runs on the main thread.
 */
package com.zaltatro.cx.child.main.story;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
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

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.LabelView;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.common.widget.listener.AppBarStateChangeListener;
import com.zaltatro.cx.child.main.model.StoryListResponse;
import com.zaltatro.cx.child.main.model.TypeWrapper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.MultiTypeAdapter;

public class StoryFragment extends BaseFragment {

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
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;
    @BindView(R.id.label_selected_hint)
    TextView mLabelSelectedHint;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    /**
     * Given storyItems itself in initViews, so every change to that list below is followed by
     * notifyDataSetChanged to redraw.
     */
    private MultiTypeAdapter adapter;

    private SongApi storyApi;
    /**
     * Rows currently shown; it is cleared and refilled in place rather than replaced, since it is
     * the list handed to the adapter.
     */
    private ArrayList<Object> storyItems = new ArrayList<>();
    /**
     * Last page index that loaded successfully; load-more asks for currentPage + 1, and a failed
     * request leaves it unchanged, so the next pull asks for the same page again.
     */
    private int currentPage = 0;
    /**
     * Initial selections passed in through newInstance, keyed by label name; sent with the label
     * request and read by findLabelId to preselect labels. Story requests build their own map from
     * the LabelViews instead of reading this one.
     */
    private HashMap<String, String> queryMap = new HashMap<>();
    /**
     * One view per label group returned by loadLabels; their current selections form the query of
     * every story request.
     */
    private List<LabelView> labelViews = new ArrayList<>();
    /**
     * Bumped on every label change; story responses started under an older value are ignored.
     */
    private int filterGeneration = 0;

    public static StoryFragment newInstance() {
        Bundle args = new Bundle();
        StoryFragment fragment = new StoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The map is stored under the "queryMap" key that onViewCreated reads back, so both places
     * must use the same key.
     */
    public static StoryFragment newInstance(HashMap<String, String> queryMap) {
        Bundle args = new Bundle();
        args.putSerializable("queryMap", queryMap);
        StoryFragment fragment = new StoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public StoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_story, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storyApi = ServiceCache.getService(SongApi.class);
        // The API and views must be ready before loadLabels, whose callbacks use the adapter, both
        // state views and the refresh layout.
        initViews();

        //获取queryMap
        if (getArguments() != null && getArguments().containsKey("queryMap")) {
            // Read before loadLabels, which sends this map and hands it to findLabelId while
            // building the labels.
            queryMap = (HashMap<String, String>) getArguments().getSerializable("queryMap");
        }
        loadLabels();
    }

    private void initViews() {
        // The inner state view stays hidden until the labels have loaded and a story request needs
        // it.
        mInnerStateView.hide();

        StoryItemBinder itemBinder = new StoryItemBinder();
        itemBinder.setItemClickListener(new StoryItemBinder.OnItemClickListener() {
            @Override
            public void onItemClick(List<Song> list, int position, Song song) {
                // Plays the tapped story within the song list the binder passes, at its index in
                // that list.
                PlayerUtil.playList(getActivity(), list, position);
            }
        });

        adapter = new MultiTypeAdapter();
        adapter.register(Song.class, itemBinder);
        adapter.setItems(storyItems);

        mStoryView.setAdapter(adapter);
        mStoryView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        mInnerStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                // Error and empty taps on the list area rerun the whole filtered query from page
                // 0.
                refreshStories();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                refreshStories();
            }
        });

        mOuterStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                // Taps on the outer view retry the label request, which also reloads the first
                // stories.
                loadLabels();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                loadLabels();
            }
        });

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 0 without clearing the list first, so old rows stay
                // visible until the reply replaces them.
                loadPage(0);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after page 2 has loaded, load-more asks for page 3.
                loadPage(currentPage + 1);
            }
        });

        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The selection summary appears once the bar is fully collapsed.
                if (state == State.COLLAPSED) {
                    mLabelSelectedHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onOffsetChanged(float percentage, int offset) {
                super.onOffsetChanged(percentage, offset);
                // It hides again when, while the bar is still moving, percentage falls below 0.5.
                if (percentage < 0.5f && getState() == State.IN_PROGRESS) {
                    mLabelSelectedHint.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 刷新分类的故事
     */
    private void refreshStories() {
        // Old rows are cleared at once so stories from the previous filter are not shown under the
        // new one while loading.
        storyItems.clear();
        adapter.notifyDataSetChanged();

        mInnerStateView.showLoading();

        // Shadows the queryMap field, which is left untouched; this query holds the title and
        // selected value of every LabelView.
        HashMap<String, String> queryMap = new HashMap<>();
        for (LabelView labelView : labelViews) {
            queryMap.put(labelView.getLabelTitle(), String.valueOf(labelView.getSelectedLabelValue()));
        }
        updateLabelHint();

        // Incrementing here marks every story request still in flight, load-more pages included,
        // as stale.
        final int generation = ++filterGeneration;
        // Always page 0 with a page size of 20; that 20 must match the no-more-data check below.
        storyApi.listSongs(queryMap, null, null, 0, null, 0, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ResponseTransformer.create())
            .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
                @Override
                protected void onSuccess(ObjectResult<StoryListResponse> objectResult) {
                    // A newer label change has started its own request; dropping this reply keeps
                    // its rows from overwriting the newer filter's.
                    if (generation != filterGeneration) {
                        return;
                    }
                    // Both are finished because a pull or load-more gesture may still be running
                    // when the filter changes.
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();

                    storyItems.clear();
                    storyItems.addAll(objectResult.data.song_list);
                    adapter.notifyDataSetChanged();

                    if (storyItems.size() <= 0) {
                        mInnerStateView.showEmpty();
                    } else {
                        mInnerStateView.hide();
                    }

                    //没有更多数据了
                    if (objectResult.data.song_list.size() < 20) {
                        // A reply shorter than the page size of 20 ends paging: 20 rows keep
                        // load-more enabled, 7 rows disable it.
                        mRefreshLayout.setNoMoreData(true);
                    } else {
                        mRefreshLayout.setNoMoreData(false);
                    }
                    // The refreshed list is page 0, so the next load-more asks for page 1.
                    currentPage = 0;
                }

                @Override
                protected boolean handleError(BaseError error) {
                    if (generation != filterGeneration) {
                        // Stale errors are reported as handled so nothing is shown for a filter
                        // that has since changed.
                        return true;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();

                    // With no rows the error replaces the list and is reported handled; with rows
                    // the list stays and false passes the error on to BaseObserver.
                    if (storyItems.size() <= 0) {
                        mInnerStateView.setErrorText(error.message);
                        mInnerStateView.showError();
                        return true;
                    } else {
                        mInnerStateView.hide();
                    }
                    return false;
                }
            });
    }

    private void updateLabelHint() {
        // Joins the selected texts of all labels, skipping any that equal the literal "全部", and
        // falls back to that literal alone when nothing else is left; e.g. "x", "全部", "y" give "x
        // · y".
        List<String> labelTexts = new ArrayList<>(3);
        for (LabelView labelView : labelViews) {
            String t = labelView.getSelectedLabelText();
            if (!t.equals("全部")) {
                labelTexts.add(t);
            }
        }

        if (labelTexts.isEmpty()) {
            labelTexts.add("全部");
        }

        String text = TextUtils.join(" · ", labelTexts);
        mLabelSelectedHint.setText(text);
    }

    /**
     * 加载标签
     */
    private void loadLabels() {
        mOuterStateView.showLoading();

        // Passes 1 where story requests pass 0, and sends the field queryMap from the arguments,
        // since no LabelViews exist yet.
        storyApi.listSongs(queryMap, null, null, 1, null, 0, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ResponseTransformer.create())
            .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
                @Override
                protected void onSuccess(ObjectResult<StoryListResponse> objectResult) {
                    mOuterStateView.hide();

                    // Each LabelView is preselected through findLabelId and reports changes to
                    // labelSelectListener.
                    labelViews.clear();
                    for (TypeWrapper type : objectResult.data.classes) {
                        final LabelView labelView = new LabelView(getContext());
                        labelView.bindLabelData(type, findLabelId(type));
                        labelView.setOnLabelSelectListener(labelSelectListener);

                        labelViews.add(labelView);
                        mLabelLayout.addView(labelView);
                    }
                    updateLabelHint();

                    // The same reply carries the first stories, so the list is filled without a
                    // second request; currentPage and no-more-data are not touched here.
                    storyItems.clear();
                    storyItems.addAll(objectResult.data.song_list);
                    adapter.notifyDataSetChanged();

                    mRefreshLayout.finishRefresh();
                }

                @Override
                protected boolean handleError(BaseError error) {
                    // Any label failure shows the outer error, and tapping it calls loadLabels
                    // again.
                    mOuterStateView.setErrorText(error.message);
                    mOuterStateView.showError();
                    return true;
                }
            });
    }

    private void loadPage(final int page) {
        // Unlike refreshStories it shows no loading state and keeps the current rows while the
        // page loads.
        mInnerStateView.hide();

        HashMap<String, String> queryMap = new HashMap<>();
        for (LabelView l : labelViews) {
            queryMap.put(l.getLabelTitle(), String.valueOf(l.getSelectedLabelValue()));
        }

        // Captured, not incremented: a label change made while this page loads makes its reply
        // stale.
        final int generation = filterGeneration;
        storyApi.listSongs(queryMap, null, null, 0, null, page, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ResponseTransformer.create())
            .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
                @Override
                protected void onSuccess(ObjectResult<StoryListResponse> objectResult) {
                    if (generation != filterGeneration) {
                        return;
                    }
                    // Page 0 replaces the rows and ends a pull-to-refresh; any later page appends
                    // and ends a load-more.
                    if (page == 0) {
                        storyItems.clear();
                        storyItems.addAll(objectResult.data.song_list);
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.finishRefresh();
                    } else {
                        storyItems.addAll(objectResult.data.song_list);
                        adapter.notifyDataSetChanged();
                        mRefreshLayout.finishLoadMore();
                    }

                    if (storyItems.size() <= 0) {
                        mInnerStateView.showEmpty();
                    } else {
                        mInnerStateView.hide();
                    }

                    //没有更多数据了
                    if (objectResult.data.song_list.size() < 20) {
                        mRefreshLayout.setNoMoreData(true);
                    } else {
                        mRefreshLayout.setNoMoreData(false);
                    }
                    // Recorded only on success, so the next onLoadMore asks for page + 1.
                    currentPage = page;
                }

                @Override
                protected boolean handleError(BaseError error) {
                    if (generation != filterGeneration) {
                        return true;
                    }
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.finishLoadMore();

                    // A failed load-more leaves the existing rows in place and passes the error
                    // on; only an empty list shows the inner error.
                    if (storyItems.size() <= 0) {
                        mInnerStateView.setErrorText(error.message);
                        mInnerStateView.showError();
                        return true;
                    } else {
                        mInnerStateView.hide();
                    }
                    return false;
                }

            });
    }

    /**
     * Every label change refreshes the stories first, then logs the choice.
     */
    private LabelView.OnLabelSelectListener labelSelectListener = new LabelView.OnLabelSelectListener() {
        @Override
        public void onLabelSelected(int position, String labelTitle, String labelValue, int labelId) {
            refreshStories();
            StoryFragment.this.onLabelSelected(labelTitle, labelValue);
        }
    };

    /**
     * Returns the integer stored under the type's name in queryMap, or -1 if no key matches or the
     * value does not parse; e.g. "k" -> "3" with name "k" gives 3, and "k" -> "x" gives -1.
     */
    private int findLabelId(TypeWrapper t) {
        int id = -1;
        try {
            Set<String> keys = queryMap.keySet();
            for (String key : keys) {
                if (key.equals(t.name)) {
                    String value = queryMap.get(key);
                    id = Integer.valueOf(value);
                    break;
                }
            }
        } catch (Exception ignore) {

        }
        return id;
    }

    private void onLabelSelected(String labelTitle,String labelValue) {
        // Only these three label titles are logged; a selection under any other title is not.
        if ("age_classes_id".equals(labelTitle)) {
            Analytics.logEventWithValue(getActivity(),R.string.V100_story_storyAge,labelValue);
        }else if ("theme_classes_id".equals(labelTitle)) {
            Analytics.logEventWithValue(getActivity(),R.string.V100_story_storyclassify,labelValue);
        }else if ("special_classes_id".equals(labelTitle)) {
            Analytics.logEventWithValue(getActivity(),R.string.V100_story_storyNewAge,labelValue);
        }
    }

}
