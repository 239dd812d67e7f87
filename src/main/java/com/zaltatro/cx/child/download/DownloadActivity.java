/*
 * A screen with two tabs, one for finished downloads and one for downloads in progress, opened
 * through start. onCreate sets the layout, binds views with ButterKnife, sets up the status bar
 * and title bar, attaches a FragmentPagerAdapter to the pager and links the sliding tab strip to
 * it. Tab titles come from a string-array resource.
 */
package com.zaltatro.cx.child.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

public class DownloadActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;

    public static void start(Context context) {
        Intent starter = new Intent(context, DownloadActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_activity);
        // Binding has to come after setContentView, because the views are looked up in that
        // layout.
        ButterKnife.bind(this);
        StatusBarUtil.init(this);

        setupTitleBar(mTitleBar);

        mViewPager.setAdapter(new DownloadPagerAdapter(getSupportFragmentManager()));
        //设置缓存
        mViewPager.setOffscreenPageLimit(1);

        // The titles array is matched to pages by position, so it needs an entry for each of the
        // getCount pages.
        mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.download_activity_tab_titles));
    }

    private class DownloadPagerAdapter extends FragmentPagerAdapter {

        DownloadPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment baseFragment = null;
            // Position 1 gives the downloading list. Position 0 and any other value fall through
            // to the downloaded list.
            switch (position) {
                case 1:
                    baseFragment = new DownloadingFragment();
                    break;
                case 0:
                default:
                    baseFragment = new DownloadedFragment();
                    break;
            }
            return baseFragment;
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and the number of tab titles.
            return 2;
        }
    }
}
