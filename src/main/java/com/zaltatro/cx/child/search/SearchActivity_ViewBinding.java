package com.zaltatro.cx.child.search;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.search.widget.SearchEditText;

/**
 * Looks up the cancel text, pager, tab layout and edit text of SearchActivity by id and assigns
 * them to its fields. unbind sets all four back to null.
 */
public class SearchActivity_ViewBinding implements Unbinder {
     private SearchActivity target;

     public SearchActivity_ViewBinding(SearchActivity target, View source) {
          this.target = target;

          target.mCancelTv = Utils.a(source, R.id.cancel_tv, "field 'mCancelTv'", TextView.class);
          target.mViewPager = Utils.a(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
          target.mTabLayout = Utils.a(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
          target.mEditText = Utils.a(source, R.id.edit_text, "field 'mEditText'", SearchEditText.class);
     }

     @Override
     public void unbind() {
          SearchActivity target = this.target;
          // Unbinding twice throws, because target is cleared on the first call.
          if (target == null) throw new IllegalStateException("Bindings already cleared.");
          this.target = null;

          target.mCancelTv = null;
          target.mViewPager = null;
          target.mTabLayout = null;
          target.mEditText = null;
     }
}
