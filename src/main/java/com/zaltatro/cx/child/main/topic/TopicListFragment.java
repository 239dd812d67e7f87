/*
 * Shows a paged topic list whose title comes from the fragment arguments. SmartRecyclerView asks
 * for pages through onLoad. loadTopics fetches each page from getTopicList and hands it back with
 * its page number. ButterKnife binds the three views in onCreateView, before onViewCreated uses
 * them. The player bar's progress updates run from onResume until onStop.
 */
package com.zaltatro.cx.child.main.topic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.TopicApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;
import com.zaltatro.cx.child.main.model.Topic;
import com.zaltatro.cx.child.main.model.TopicResponse;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The paged topic list that the home's topic block opens from its "more"; a row opens the topic.
 */
public class TopicListFragment extends BaseFragment {
    /**
     * Set in onViewCreated before reload, which leads to onLoad and then loadTopics.
     */
    private TopicApi api;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.smart_recycler_view)
    SmartRecyclerView mSmartRecyclerView;

    @BindView(R.id.player_bottom_bar)
    PlayerBottomBar mPlayerBottomBar;

    /**
     * The title becomes the title bar text.
     */
    public static TopicListFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString("title", title);

        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.main_fragment_story_list, container, false);
        // Binding happens here, so the view fields are set before onViewCreated reads them.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        api = ServiceCache.getService(TopicApi.class);

        mTitleBar.setTitle(getArguments().getString("title"));
        mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                super.onLeftClick();
                TopicListFragment.this.popChild();
            }
        });

        TopicListItemBinder binder = new TopicListItemBinder();
        // ItemInsertListener serves as the row-tap callback. Only the topic's id is used.
        binder.setListener(new ItemInsertListener<Topic>() {
            @Override
            public void onItemInserted(List<Topic> items, int position, Topic topic) {
                TopicDetailActivity.start(getActivity(), topic.topic_id);
            }
        });
        mSmartRecyclerView.registerItemBinder(Topic.class, binder);
        mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener() {
            @Override
            public void onLoad(final int page, int pageSize) {
                // The page number passes through unchanged, so the reply can be matched to its
                // request.
                loadTopics(page, pageSize);
            }
        });
        mSmartRecyclerView.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPlayerBottomBar.resumeProgressUpdates();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPlayerBottomBar.pauseProgressUpdates();
    }

    private void loadTopics(final int page, int pageSize) {
        // The request runs on the io thread. ResponseTransformer sits after observeOn, so its work
        // runs on the main thread.
        api.getTopicList(page, pageSize).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(ResponseTransformer.create()).subscribe(new BaseObserver<ObjectResult<TopicResponse>>() {
            @Override
            protected void onSuccess(ObjectResult<TopicResponse> result) {
                // The same page number given to onLoad goes back with the page's topics.
                mSmartRecyclerView.onPageLoaded(result.data.topic_list, page);
            }

            @Override
            protected boolean handleError(BaseError error) {
                // The list view decides how to show the error, and its answer becomes this
                // observer's handled result.
                return mSmartRecyclerView.showError(error);
            }
        });
    }
}
