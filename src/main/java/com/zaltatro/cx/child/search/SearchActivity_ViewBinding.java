/*
 * Created with SearchActivity and its root view when ButterKnife.bind runs in onCreate, so every
 * field below is set before the rest of onCreate uses it.
 */
package com.zaltatro.cx.child.search;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.search.widget.SearchEditText;

/**
 * Looks up the cancel text, pager, tab layout, edit text and history list of SearchActivity by id
 * and assigns them to its fields. unbind sets all five back to null.
 */
public class SearchActivity_ViewBinding implements Unbinder {
     /**
      * Held until unbind; null afterwards marks the binding as cleared.
      */
     private SearchActivity target;

     public SearchActivity_ViewBinding(SearchActivity target, View source) {
          this.target = target;

          // Each lookup throws if the id is missing or the view has another type, naming the field
          // in the message.
          target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
          target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
          target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
          target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", SearchEditText.class);
          target.mHistoryView = Utils.findRequiredViewAsType(source, R.id.history_view, "field 'mHistoryView'", RecyclerView.class);
     }

     @Override
     public void unbind() {
          SearchActivity target = this.target;
          // A second unbind throws instead of silently doing nothing.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          // The target is dropped before its fields are nulled.
          this.target = null;

          target.mCancelTv = null;
          target.mViewPager = null;
          target.mTabLayout = null;
          target.mEditText = null;
          target.mHistoryView = null;
     }
}
