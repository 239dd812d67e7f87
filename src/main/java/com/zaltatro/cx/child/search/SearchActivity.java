package com.zaltatro.cx.child.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.search.widget.SearchEditText;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;

/**
 * Search screen. One text field drives two result tabs: stories at position 0 and albums at
 * position 1.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
     @BindView(R.id.cancel_tv)
     TextView mCancelTv;
     @BindView(R.id.view_pager)
     ViewPager mViewPager;
     @BindView(R.id.tab_layout)
     SlidingTabLayout mTabLayout;
     @BindView(R.id.edit_text)
     SearchEditText mEditText;

     private StorySearchFragment storyFragment;
     private AlbumSearchFragment albumFragment;

     /**
      * Hands back the fragments held by the activity instead of creating new ones. This keeps a
      * restored fragment and the activity field as the same object.
      */
     private class SearchPagerAdapter extends FragmentPagerAdapter {
          SearchPagerAdapter(FragmentManager fm) {
               super(fm);
          }

          @Override
          public Fragment getItem(int position) {
               AbtractSearchFragment fragment;
               switch (position) {
                    case 0:
                         fragment = storyFragment;
                         break;
                    // Every position other than 0 maps to the album tab. getCount limits positions
                    // to 0 and 1.
                    default:
                         fragment = albumFragment;
                         break;
               }
               return fragment;
          }

          @Override
          public int getCount() {
               return 2;
          }
     }

     public static void start(Context context) {
          Intent starter = new Intent(context, SearchActivity.class);
          context.startActivity(starter);
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.search_fragment);
          ButterKnife.bind(this);
          StatusBarUtil.apply(this);

          // After recreation, the fragment manager may still hold the earlier tab fragments under
          // the adapter's tags. Reusing them means search() reaches the fragments actually on
          // screen. A new instance is made only when none is found.
          storyFragment = (StorySearchFragment) getSupportFragmentManager()
                  .findFragmentByTag(
                          makeFragmentTag(mViewPager.getId(), 0));
          if (storyFragment == null) {
               storyFragment = new StorySearchFragment();
          }

          albumFragment = (AlbumSearchFragment) getSupportFragmentManager()
                  .findFragmentByTag(
                          makeFragmentTag(mViewPager.getId(), 1));
          if (albumFragment == null) {
               albumFragment = new AlbumSearchFragment();
          }

          mTabLayout.setTabSpaceEqual(true);
          mViewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
          // With two pages and a limit of 1, both tab views are created and kept. Calling search()
          // on either fragment then finds its list.
          mViewPager.setOffscreenPageLimit(1);
          mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.search_activity_tab_titles));

          mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
               @Override
               public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                         // Surrounding spaces are trimmed. Blank input shows the hint toast and
                         // starts no search.
                         String keyword = mEditText.getText().toString().trim();

                         if (TextUtils.isEmpty(keyword)) {
                              ToastUtil.show(R.string.search_hint);
                         } else {
                              // Pager and tabs are made visible on every non-blank search, and
                              // both tabs receive the same keyword.
                              mViewPager.setVisibility(View.VISIBLE);
                              mTabLayout.setVisibility(View.VISIBLE);
                              storyFragment.search(keyword);
                              albumFragment.search(keyword);

                              hideKeyboard();
                         }
                    }
                    // Returns true for every editor action, including ones other than search.
                    return true;
               }
          });

          mCancelTv.setOnClickListener(this);

          // The keyboard is requested 100 ms later, posted on the tab layout.
          mTabLayout.postDelayed(new Runnable() {
               @Override
               public void run() {
                    showKeyboard();
               }
          }, 100);
     }

     // Tag under which FragmentPagerAdapter stores the fragment of a page
     private static String makeFragmentTag(int viewId, long index) {
          // Example: view id 42 and index 1 give "android:switcher:42:1". This must match the tag
          // FragmentPagerAdapter uses, or restored fragments are not found.
          return "android:switcher:" + viewId + ":" + index;
     }

     private void hideKeyboard() {
          InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          if (manager.isActive()) {
               manager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, InputMethodManager.HIDE_NOT_ALWAYS);
          }
     }

     private void showKeyboard() {
          InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
          imm.showSoftInput(mEditText, 0);
     }

     @Override
     public void onClick(View v) {
          switch (v.getId()) {
               case R.id.cancel_tv:
                    finish();
                    break;
          }
     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
     }
}
