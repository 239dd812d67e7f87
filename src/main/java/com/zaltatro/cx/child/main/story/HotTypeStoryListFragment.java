/*
 * Shows a paged list of songs for one category, using a title and query map passed in through the
 * fragment's arguments. newInstance packs both into a Bundle; onViewCreated unpacks them, lets
 * initViews set up the title bar, item binder and page listener, then calls reload on the recycler
 * view. Each onLoad callback runs loadStories, which calls SongApi on an IO thread and hands the
 * returned songs back to the recycler view on the main thread, tagged with the page number. The
 * bottom player bar's progress updates are resumed in onResume and paused in onStop.
 */
package com.zaltatro.cx.child.main.story;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.main.model.StoryListResponse;
import com.zaltatro.cx.child.search.SearchActivity;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.HashMap;
import java.util.List;

public class HotTypeStoryListFragment extends BaseFragment {
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.smart_recycler_view)
  SmartRecyclerView mSmartRecyclerView;
  @BindView(R.id.player_bottom_bar)
  PlayerBottomBar mPlayerBottomBar;

  /**
   * Fetched from ServiceCache in onViewCreated, before reload, so loadStories always has a service
   * to call.
   */
  private SongApi service;
  /**
   * Sent as query parameters on every page request; the empty default stands in when the arguments
   * carry no queryMap key.
   */
  private HashMap<String, String> queryMap = new HashMap<>();
  private String title;

  /**
   * The map is stored with putSerializable, which a HashMap supports, and is read back with
   * getSerializable in onViewCreated.
   */
  public static HotTypeStoryListFragment newInstance(String title, HashMap<String, String> queryMap) {
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putSerializable("queryMap", queryMap);
    HotTypeStoryListFragment fragment = new HotTypeStoryListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with attachToRoot false because the fragment manager adds the returned view to the
    // container itself.
    View view = inflater.inflate(R.layout.main_fragment_story_list, container, false);
    // Fills mTitleBar, mSmartRecyclerView and mPlayerBottomBar through the generated
    // HotTypeStoryListFragment_ViewBinding.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    service = ServiceCache.getService(SongApi.class);
    // With no arguments there is neither a title nor a query to load, so popChild is called and no
    // views or requests are set up.
    if (getArguments() == null) {
      popChild();
    } else {
      // Checking the key first keeps the empty default map, because getSerializable returns null
      // for a missing key.
      if (getArguments().containsKey("queryMap")) {
        //noinspection unchecked
        queryMap = (HashMap<String, String>) getArguments().getSerializable("queryMap");
      }
      title = getArguments().getString("title");
      // initViews registers the Song binder and the page listener, so it has to run before reload
      // starts loading the list.
      initViews();
      mSmartRecyclerView.reload();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with pauseProgressUpdates in onStop, so the bar updates only while the fragment is
    // between those two callbacks.
    mPlayerBottomBar.resumeProgressUpdates();
  }

  @Override
  public void onStop() {
    super.onStop();
    mPlayerBottomBar.pauseProgressUpdates();
  }

  private void initViews() {
    // Sets the search icon and title, then wires the back and search buttons.
    mTitleBar.setRightImageViewDrawable(R.drawable.kid_common_nav_icon_search_selector);
    mTitleBar.setTitle(title);
    mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
      @Override
      public void onLeftClick() {
        super.onLeftClick();
        // Back pops this fragment through popChild rather than finishing the host activity.
        popChild();
      }

      @Override
      public void onRightClick() {
        super.onRightClick();
        SearchActivity.start(getActivity());
      }
    });

    StoryItemBinder storyItemBinder = new StoryItemBinder();
    // A click plays the whole list that was passed in, starting at the clicked position;
    // selectedSong is not used.
    storyItemBinder.setItemClickListener(new StoryItemBinder.OnItemClickListener() {
      @Override
      public void onItemClick(List<Song> songList, int position, Song selectedSong) {
        PlayerUtil.playList(getActivity(), songList, position);
      }
    });
    // Every Song item in the list is drawn by this binder.
    mSmartRecyclerView.registerItemBinder(Song.class, storyItemBinder);

    // Only onLoad is overridden; the page and pageSize chosen by the recycler view go straight
    // into the request.
    mSmartRecyclerView.setEventListener(
        new SmartRecyclerView.SimplePageListener() {
          @Override
          public void onLoad(int page, int pageSize) {
            loadStories(page, pageSize);
          }
        });
  }

  /**
   * page is final because the anonymous observer reads it later, to tell onPageLoaded which page
   * the songs belong to; a response to a page-2 request is reported as page 2.
   */
  private void loadStories(final int page, int pageSize) {
    // Runs on Schedulers.io and delivers results on the Android main thread, so the recycler view
    // is only touched on the UI thread; ResponseTransformer is composed after observeOn.
    service.listSongClasses(queryMap, page, pageSize)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .compose(ResponseTransformer.create())
        .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {
          @Override
          protected void onSuccess(ObjectResult<StoryListResponse> result) {
            // Only song_list is used from the response; the classes list it also carries is
            // ignored here.
            mSmartRecyclerView.onPageLoaded(result.data.song_list, page);
          }

          @Override
          protected boolean handleError(BaseError error) {
            // The error is shown by the recycler view, and whatever showError returns is handed
            // back to BaseObserver as this method's result.
            return mSmartRecyclerView.showError(error);
          }
        });
  }
}
