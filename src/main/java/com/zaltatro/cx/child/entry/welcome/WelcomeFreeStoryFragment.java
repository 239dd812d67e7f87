/*
 * Shows free recommended stories and lets the user play one, play all or skip, each of which
 * closes the host activity. onViewCreated builds the adapter over the songs list, wires the clicks
 * and the state view, then calls loadStories. loadStories fetches on the io scheduler. On the main
 * thread it fills the shared list or switches the state view to empty or error. Retry clicks on
 * that view call loadStories again.
 */
package com.zaltatro.cx.child.entry.welcome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.StoryApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.entry.welcome.adapter.WelcomeFreeStoryItemBinder;
import com.zaltatro.cx.child.main.model.StoryListResponse;
import com.zaltatro.cx.common.util.StatusBarUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class WelcomeFreeStoryFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.free_bg_iv)
    ImageView mFreeBgIv;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.play_story_now)
    TextView mPlayStoryNow;
    @BindView(R.id.skip)
    TextView mSkip;
    @BindView(R.id.state_view)
    StateView mStateView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.entry_fragment_free_story, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Set in onViewCreated before the first loadStories call, which depends on it.
     */
    StoryApi storyService;
    private MultiTypeAdapter adapter;
    /**
     * The same list object the adapter was built with, so loadStories refreshes the display by
     * changing it in place and notifying the adapter. Assigning a new list to this field would
     * leave the adapter showing the old one.
     */
    private List<Song> songs;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storyService = ServiceCache.getService(StoryApi.class);
        mSkip.setOnClickListener(this);
        mPlayStoryNow.setOnClickListener(this);

        StatusBarUtil.setViewPadding(getActivity(), mSkip);

        WelcomeFreeStoryItemBinder songViewBinder = new WelcomeFreeStoryItemBinder();
        songs = new ArrayList<>();
        adapter = new MultiTypeAdapter(songs);
        adapter.register(Song.class, songViewBinder);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerview.setAdapter(adapter);
        // Plays the list handed over by the binder from the clicked position, then closes the
        // activity.
        songViewBinder.setListener(new WelcomeFreeStoryItemBinder.OnSongClickListener() {
            @Override
            public void onSongClick(List<Song> song, int position, Song songItem) {
                Analytics.logEvent(getActivity(), R.string.V121_listenstory_freestory_play);
                PlayerUtil.playList(getActivity(), song, position);
                getActivity().finish();
            }
        });
        // Both the error state and the empty state retry the same request.
        mStateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                loadStories();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                loadStories();
            }
        });
        loadStories();
    }

    private void loadStories() {

        // No loading view is shown here; the outcome appears only through the state view and the
        // list.
        storyService.getFreeRecommendations().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeWith(new BaseObserver<ObjectResult<StoryListResponse>>() {
                    @Override
                    protected void onSuccess(ObjectResult<StoryListResponse> t) {
                        // A null payload and an empty song_list both show the empty state.
                        // Otherwise the list is cleared before refilling, so a retry never
                        // duplicates songs.
                        if (t.data == null || t.data.song_list.isEmpty()) {
                            mStateView.showEmpty();
                        } else {
                            songs.clear();
                            songs.addAll(t.data.song_list);
                            adapter.notifyDataSetChanged();
                            mStateView.hide();
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Puts the message from BaseError on the state view, whose error click
                        // retries.
                        mStateView.setErrorText(error.message);
                        mStateView.showError();
                        return false;
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Plays whatever songs holds at the moment of the click, starting at index 0, then
            // closes the activity.
            case R.id.play_story_now:
                Analytics.logEvent(getActivity(), R.string.V121_listenstory_freestory_playall);
                PlayerUtil.playList(getActivity(), songs, 0);
                getActivity().finish();
                break;
            case R.id.skip:
                Analytics.logEvent(getActivity(), R.string.V121_listenstory_freestory_skip);
                getActivity().finish();
                break;
        }
    }
}
