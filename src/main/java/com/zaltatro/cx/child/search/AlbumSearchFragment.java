/*
 * Album tab of the search screen: it registers an album row binder whose tap opens that album's
 * detail screen, and loadData fetches one page of albums for the stored keyword. The request runs
 * on an io thread, its result is handled on the main thread and the subscription is kept in
 * disposables, so a new search or the view's teardown cancels it. A filled page goes to the
 * recycler view, a failure clears the list and shows the error state.
 */
package com.zaltatro.cx.child.search;

import android.text.method.LinkMovementMethod;
import android.view.View;

import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.main.album.AlbumDetailActivity;
import com.zaltatro.cx.child.search.adapter.AlbumSearchItemBinder;
import com.zaltatro.cx.child.search.model.SearchResponse;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AlbumSearchFragment extends AbtractSearchFragment {

     /**
      * Created in setupAdapter, which onViewCreated calls before any page can load, so loadData
      * can use it.
      */
     AlbumSearchItemBinder albumItemBinder;

     @Override
     public void setupAdapter() {
          albumItemBinder = new AlbumSearchItemBinder();
          albumItemBinder.setItemClickListener(new AlbumSearchItemBinder.AlbumItemClickListener() {
               @Override
               public void onItemClick(Album album) {
                    // Only the album's id is passed on to the detail screen.
                    AlbumDetailActivity.startAlbumDetail(getActivity(), album.album_id);
               }
          });
          // Rows whose item is an Album are drawn by this binder.
          mSmartRecyclerView.registerItemBinder(Album.class, albumItemBinder);
     }

     @Override
     public void loadData(final int page, int pageSize) {
          // Set again for every page, so rows bound after a new search get the current keyword.
          albumItemBinder.setKeyword(keyword);

          // page and pageSize come straight from the recycler view's page request.
          disposables.add(searchApi.searchAlbums(keyword, page, pageSize)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .compose(ResponseTransformer.handleResult())
                  .subscribeWith(new BaseObserver<ObjectResult<SearchResponse>>() {
                       @Override
                       protected void onSuccess(ObjectResult<SearchResponse> value) {
                            // Missing data or an empty album list shows the empty state with a
                            // feedback button instead of adding items. On a later page it only
                            // ends the paging, and the albums already listed stay.
                            if (value.data == null || value.data.album_list.isEmpty()) {
                                 if (page > 0) {
                                      mSmartRecyclerView.onPageLoaded(new ArrayList<Album>(), page);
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
                                 mSmartRecyclerView.getStateView().getEmptyText().setText("找不到相关专辑，快去告诉海兔宝宝~");
                                 // LinkMovementMethod makes any link spans in the empty text
                                 // respond to taps.
                                 mSmartRecyclerView.getStateView().getEmptyText().setMovementMethod(LinkMovementMethod.getInstance());
                            } else {
                                 // The page number lets the recycler view place this batch after
                                 // the ones already listed.
                                 mSmartRecyclerView.onPageLoaded(value.data.album_list, page);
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
