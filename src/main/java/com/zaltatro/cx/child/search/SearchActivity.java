/*
 * Search screen with a keyword box, two result tabs and a list of past keywords kept in a greenDAO
 * table. Submitting with the keyboard's search action hides the history, shows the tabs, saves the
 * keyword and calls search on both the story and album fragments. Tapping a past keyword puts it
 * in the box and runs the same action. History is reloaded from the table after every save, delete
 * or clear, at most 10 rows newest first.
 */
package com.zaltatro.cx.child.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.greendao.generated.SearchModelDao;
import com.zaltatro.cx.child.search.adapter.SearchHistoryHeaderBinder;
import com.zaltatro.cx.child.search.adapter.SearchHistoryItemBinder;
import com.zaltatro.cx.child.search.model.SearchModel;
import com.zaltatro.cx.child.search.widget.SearchEditText;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
     @BindView(R.id.cancel_tv)
     TextView mCancelTv;
     @BindView(R.id.view_pager)
     ViewPager mViewPager;
     @BindView(R.id.tab_layout)
     SlidingTabLayout mTabLayout;
     @BindView(R.id.edit_text)
     SearchEditText mEditText;
     @BindView(R.id.history_view)
     RecyclerView mHistoryView;

     /**
      * Looked up by tag in onCreate, so after recreation these are the same instances the pager
      * shows and search reaches them.
      */
     private StorySearchFragment storyFragment;
     private AlbumSearchFragment albumFragment;

     /**
      * Past keywords, newest first, shown until the first search of this screen.
      */
     private SearchModelDao searchModelDao;
     private List<Object> historyItems = new ArrayList<>();
     private MultiTypeAdapter historyAdapter;

     /**
      * Hands the pager the two fragments made in onCreate: position 0 gets the story tab, any
      * other position the album tab.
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

          // FragmentPagerAdapter restores its fragments under makeFragmentTag names and skips
          // getItem when a tag exists; a fresh instance here would never be shown.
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
          // With two pages, a limit of one keeps both fragments alive, so both can take the
          // search.
          mViewPager.setOffscreenPageLimit(1);
          // The title array's order must match the positions: stories first, albums second.
          mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.search_activity_tab_titles));

          mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
               @Override
               public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                         // Trimmed, so input of only spaces counts as empty and shows the hint
                         // toast instead.
                         String keyword = mEditText.getText().toString().trim();

                         if (TextUtils.isEmpty(keyword)) {
                              ToastUtil.show(R.string.search_hint);
                         } else {
                              mViewPager.setVisibility(View.VISIBLE);
                              mTabLayout.setVisibility(View.VISIBLE);
                              mHistoryView.setVisibility(View.GONE);
                              // Saved before searching, so the keyword moves to the top of the
                              // history even though the list is now hidden.
                              saveHistory(keyword);
                              storyFragment.search(keyword);
                              albumFragment.search(keyword);

                              hideKeyboard();
                         }
                    }
                    // Returns true for every action, so other editor actions are consumed as well.
                    return true;
               }
          });

          mCancelTv.setOnClickListener(this);
          setupHistory();

          // Posted with a 100 ms delay on the tab layout's handler, so the keyboard request runs
          // after onCreate has returned.
          mTabLayout.postDelayed(new Runnable() {
               @Override
               public void run() {
                    showKeyboard();
               }
          }, 100);
     }

     /**
      * Tapping a past keyword searches it again; its delete button or the header's clear button
      * removes it or all of them.
      */
     private void setupHistory() {
          // Must run before any search, because saveHistory and loadHistory both use this DAO.
          searchModelDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getSearchModelDao();
          SearchHistoryHeaderBinder headerBinder = new SearchHistoryHeaderBinder();
          headerBinder.setListener(new SearchHistoryHeaderBinder.OnClearClickListener() {
               @Override
               public void onClearClick() {
                    searchModelDao.deleteAll();
                    loadHistory();
               }
          });
          SearchHistoryItemBinder itemBinder = new SearchHistoryItemBinder();
          itemBinder.setItemClickListener(new SearchHistoryItemBinder.OnItemClickListener() {
               @Override
               public void onItemClick(List<SearchModel> list, int pos, SearchModel model) {
                    mEditText.setText(model.content);
                    // TextView.onEditorAction calls the listener set in onCreate, so a tapped
                    // keyword is saved again and moves to the top.
                    mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
               }
          });
          itemBinder.setDeleteClickListener(new SearchHistoryItemBinder.OnDeleteClickListener() {
               @Override
               public void onDeleteClick(int pos, SearchModel model) {
                    // Removes the row from the table, then rebuilds the list from it.
                    searchModelDao.delete(model);
                    loadHistory();
               }
          });
          historyAdapter = new MultiTypeAdapter(historyItems);
          // Matches the title string that loadHistory appends, so that row uses the header binder.
          historyAdapter.register(String.class, headerBinder);
          historyAdapter.register(SearchModel.class, itemBinder);
          mHistoryView.setLayoutManager(new LinearLayoutManager(this));
          mHistoryView.setAdapter(historyAdapter);
          loadHistory();
     }

     /**
      * The clear row is there only when there is history. The item binder counts its positions from
      * the first row, so the clear row goes after the keywords.
      */
     private void loadHistory() {
          historyItems.clear();
          // Sorted by update time, newest first, and capped at 10: with 12 saved keywords the 2
          // oldest stay in the table but are not shown.
          historyItems.addAll(searchModelDao.queryBuilder()
                  .orderDesc(SearchModelDao.Properties.updateTimeProperty)
                  .limit(10)
                  .list());
          if (!historyItems.isEmpty()) {
               historyItems.add(getString(R.string.search_history));
          }
          historyAdapter.notifyDataSetChanged();
     }

     /**
      * A keyword searched before moves to the top instead of being stored twice.
      */
     private void saveHistory(String keyword) {
          // unique returns null when no row matches; since saveHistory never stores a keyword
          // twice, at most one row can match.
          SearchModel model = searchModelDao.queryBuilder()
                  .where(SearchModelDao.Properties.contentProperty.eq(keyword))
                  .unique();
          if (model == null) {
               // A null key lets the DAO assign one on insert.
               model = new SearchModel(null, keyword, 0, 0, System.currentTimeMillis());
          } else {
               // The found row keeps its key, so insertOrReplace overwrites it instead of adding a
               // second row.
               model.updateTime = System.currentTimeMillis();
          }
          searchModelDao.insertOrReplace(model);
          loadHistory();
     }

     // Tag under which FragmentPagerAdapter stores the fragment of a page
     private static String makeFragmentTag(int viewId, long index) {
          // For a pager with id 7 and index 1 this gives "android:switcher:7:1".
          return "android:switcher:" + viewId + ":" + index;
     }

     private void hideKeyboard() {
          InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
          if (manager.isActive()) {
               manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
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
                    // Cancel closes the screen without searching.
                    finish();
                    break;
          }
     }

     @Override
     protected void onDestroy() {
          super.onDestroy();
     }
}
