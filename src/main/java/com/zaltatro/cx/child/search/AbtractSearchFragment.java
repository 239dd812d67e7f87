/*
 * Base for the search result tabs: it inflates a layout with a paged recycler view and routes each
 * page the view asks for to the subclass's loadData. Subclasses register their row binders in
 * setupAdapter and fetch one page in loadData, adding each request to disposables. search stores
 * the keyword that loadData reads, cancels pending requests and asks the recycler view to reload.
 * The same disposables are cleared again when the view is torn down.
 */
package com.zaltatro.cx.child.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SearchApi;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.widget.SmartRecyclerView;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.common.util.DensityUtil;

import io.reactivex.disposables.CompositeDisposable;

public abstract class AbtractSearchFragment extends BaseFragment {

     @BindView(R.id.smart_recycler_view)
     SmartRecyclerView mSmartRecyclerView;

     /**
      * Only assigned in onViewCreated, so loadData must not run before the view exists.
      */
     protected SearchApi searchApi;

     protected CompositeDisposable disposables = new CompositeDisposable();

     protected String keyword;

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          View mRootView = inflater.inflate(R.layout.search_fragment_story, container, false);
          ButterKnife.bind(this, mRootView);
          return mRootView;
     }

     @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
          super.onViewCreated(view, savedInstanceState);
          // CompositeDisposable.clear disposes every pending request but leaves the container
          // usable, so the same field serves every later search and a recreated view.
          searchApi = ServiceCache.getService(SearchApi.class);

          // Pull-to-refresh is off, so a new keyword through search is the only way to restart the
          // list.
          mSmartRecyclerView.setEnableRefresh(false);
          // The spacing argument is 5 dp converted to pixels for this screen's density.
          mSmartRecyclerView.sendPageEvent(DensityUtil.dpToPx(getContext(), 5.0F), true, true);

          // Runs before the page listener is attached, so binders are registered before any page
          // can arrive.
          setupAdapter();

          mSmartRecyclerView.setEventListener(new SmartRecyclerView.SimplePageListener() {
               @Override
               public void onLoad(int page, int pageSize) {
                    AbtractSearchFragment.this.loadData(page, pageSize);
               }
          });

          mSmartRecyclerView.getStateView().setStateViewListener(new StateView.StateViewListener() {
               @Override
               public void onErrorClick() {
                    super.onErrorClick();
                    // A tap on the error state reloads with the keyword already stored.
                    mSmartRecyclerView.reload();
               }

               @Override
               public void onEmptyClick() {
                    super.onEmptyClick();
               }
          });
     }

     public abstract void setupAdapter();

     public abstract void loadData(int page, int pageSize);

     public void search(String keyword) {
          // Cleared before the keyword changes, so a late response for the old keyword cannot be
          // added to the new list.
          disposables.clear();
          this.keyword = keyword;
          mSmartRecyclerView.reload();
     }

     @Override
     public void onDestroyView() {
          super.onDestroyView();
          // clear rather than dispose, so the container still accepts requests if the view is
          // created again.
          disposables.clear();
     }
}
