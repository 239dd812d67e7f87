/*
 * Story tab of the search screen: it registers a song row binder whose tap plays the listed songs,
 * and loadData fetches one page of songs for the stored keyword. The request runs on an io thread,
 * its result is handled on the main thread and the subscription is kept in disposables, so a new
 * search or the view's teardown cancels it. A filled page goes to the recycler view, a failure
 * clears the list and shows the error state.
 */
package com.zaltatro.cx.child.search;

import android.text.method.LinkMovementMethod;
import android.view.View;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.PlayerUtil;
import com.zaltatro.cx.child.search.adapter.StorySearchItemBinder;
import com.zaltatro.cx.child.search.model.SearchResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class StorySearchFragment extends AbtractSearchFragment {

     /**
      * Created in setupAdapter, which onViewCreated calls before any page can load, so loadData
      * can use it.
      */
     StorySearchItemBinder storyItemBinder;

     @Override
     public void setupAdapter() {
          storyItemBinder = new StorySearchItemBinder();
          storyItemBinder.setItemClickListener(new StorySearchItemBinder.StoryItemClickListener() {
               @Override
               public void onItemClick(List<Song> songList, int position, Song s) {
                    // The binder passes the song list and the tapped index, so playback starts at
                    // that song and can continue through the rest of the list.
                    PlayerUtil.playList(getActivity(), songList, position);
               }
          });
          // Rows whose item is a Song are drawn by this binder.
          mSmartRecyclerView.registerItemBinder(Song.class, storyItemBinder);
     }

     @Override
     public void loadData(final int page, int pageSize) {
          // Set again for every page, so rows bound after a new search get the current keyword.
          storyItemBinder.setKeyword(keyword);

          // page and pageSize come straight from the recycler view's page request.
          disposables.add(searchApi.searchSongs(keyword, page, pageSize)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(ResponseTransformer.handleResult())
                  .subscribeWith(new BaseObserver<ObjectResult<SearchResponse>>() {
                       @Override
                       protected void onSuccess(ObjectResult<SearchResponse> value) {
                            // Missing data or an empty or null song list shows the empty state
                            // with a feedback button instead of adding items. On a later page it
                            // only ends the paging, and the songs already listed stay.
                            if (value.data == null || value.data.song_list == null || value.data.song_list.isEmpty()) {
                                 if (page > 0) {
                                      mSmartRecyclerView.onPageLoaded(new ArrayList<Song>(), page);
                                      return;
                                 }
                                 mSmartRecyclerView.getStateView().showEmpty();
                                 mSmartRecyclerView.getStateView().showEmptyButton();
                                 mSmartRecyclerView.getStateView().getEmptyBtn().setText("意见反馈");
                                 // The empty state's button opens the feedback screen.
                                 mSmartRecyclerView.getStateView().getEmptyBtn().setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                           NavigationUtil.openFeedback();
                                      }
                                 });
                                 mSmartRecyclerView.getStateView().getEmptyText().setText("找不到相关故事，快去告诉海兔宝宝~");
                                 // LinkMovementMethod makes any link spans in the empty text
                                 // respond to taps.
                                 mSmartRecyclerView.getStateView().getEmptyText().setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                 // The page number lets the recycler view place this batch after
                                 // the songs already listed.
                                 mSmartRecyclerView.onPageLoaded(value.data.song_list, page);
                            }
                       }

                       @Override
                       protected boolean handleError(BaseError error) {
                            // The list is cleared first, so a failure on a later page also removes
                            // earlier pages; the result of showError is passed back to
                            // BaseObserver.
                            mSmartRecyclerView.clear();
                            return mSmartRecyclerView.showError(error);
                       }
                  }));
     }
}
