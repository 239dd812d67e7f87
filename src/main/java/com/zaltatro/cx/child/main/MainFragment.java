/*
 * Hosts a two-page tab pager with a title bar, a player bar, and a user avatar that carries an
 * unread-message badge. onCreateView binds the views and registers for bus events. onViewCreated
 * wires the pager, tabs and badge and does the first avatar and badge load, and later bus events
 * repeat those loads. onDestroyView unregisters. Tapping the avatar opens the drawer of a
 * MainActivity host, and the search icon starts SearchActivity.
 */
package com.zaltatro.cx.child.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.UserInfo;
import com.zaltatro.cx.child.common.player.ui.PlayerBottomBar;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.child.main.hot.HotFragment;
import com.zaltatro.cx.child.main.story.StoryFragment;
import com.zaltatro.cx.child.message.MessageManager;
import com.zaltatro.cx.child.message.util.MessageTypeHelper;
import com.zaltatro.cx.child.search.SearchActivity;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;
import com.zaltatro.cx.common.widget.TitleBar;

import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment implements View.OnClickListener {
  @BindView(R.id.title_bar)
  TitleBar mTitleBar;
  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.tab_layout)
  SlidingTabLayout mTabLayout;
  @BindView(R.id.player_bottom_bar)
  PlayerBottomBar mPlayerBottomBar;
  @BindView(R.id.user_avatar)
  RadiusImageView mUserAvatar;
  @BindView(R.id.search_iv)
  ImageView mSearchIv;
  @BindView(R.id.badge_view)
  View mBadgeView;
  /**
   * Badge drawn over mBadgeView. It is created in onViewCreated and filled by updateMessageBadge's
   * callback.
   */
  private q.rorbin.badgeview.Badge badgeHelper;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.main_fragment, container, false);
    ButterKnife.bind(this, view);
    // Registered here and unregistered in onDestroyView, so events reach this fragment only while
    // its view exists.
    BusHelper.register(this);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    mUserAvatar.setOnClickListener(this);
    mSearchIv.setOnClickListener(this);
    // Uses the child fragment manager, so the page fragments belong to this fragment and not to
    // the activity.
    mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
    // A limit of 1 with only two pages keeps both page fragments alive at once.
    mViewPager.setOffscreenPageLimit(1);
    // Titles are matched to pages by position, so the array's order follows getItem: the first
    // entry labels HotFragment and the second labels StoryFragment.
    mTabLayout.setViewPager(mViewPager, getResources().getStringArray(R.array.main_activity_tab_titles));
    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Only selecting page 1 is logged; page 0 sends no event.
        switch (position) {
          case 1:
            Analytics.logEvent(getContext(), R.string.V100_hot_story);
            break;
        }
      }
    });

    badgeHelper = new q.rorbin.badgeview.QBadgeView(getContext()).bindTarget(mBadgeView);
    badgeHelper.setBadgeGravity(Gravity.TOP | Gravity.END);
    // The true flags give the text size and padding in dp.
    badgeHelper.setBadgeTextSize(9, true);
    badgeHelper.setBadgePadding(5, true);
    badgeHelper.setBadgeBackgroundColor(getResources().getColor(R.color.badge_bg));
    badgeHelper.setBadgeTextColor(getResources().getColor(R.color.common_white));
    // Non-exact mode abbreviates large counts instead of showing the full number.
    badgeHelper.setExactMode(false);
    badgeHelper.setShowShadow(false);
    loadUserAvatar();
    updateMessageBadge();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    BusHelper.unregister(this);
  }

  @Subscribe
  public void onEventMainThread(EventMessage eventMessage) {
    // Codes 0, 1, 2 and 4 refresh both avatar and badge, and code 18 refreshes only the badge. Any
    // other code is ignored.
    switch (eventMessage.code) {
      case 0:
      case 1:
      case 2:
      case 4:
        loadUserAvatar();
        updateMessageBadge();
        break;
      case 18:
        updateMessageBadge();
        break;
    }
  }

  @Override
  public void onClick(View v) {
    // Only the avatar and the search icon are given this listener, in onViewCreated.
    switch (v.getId()) {
      case R.id.user_avatar:
        openNavigationDrawer();
        break;
      case R.id.search_iv:
        SearchActivity.start(getActivity());
        Analytics.logEvent(getActivity(), R.string.V101_hot_search);
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Progress updates run from onResume until onStop.
    mPlayerBottomBar.resumeProgressUpdates();
  }

  @Override
  public void onStop() {
    super.onStop();
    mPlayerBottomBar.pauseProgressUpdates();
  }

  private void loadUserAvatar() {
    UserInfo userInfo = UserManager.getInstance().getUserInfo();
    // The default picture is shown when there is no user info or the user is not logged in. The
    // same drawable also serves as the placeholder while a URL loads.
    if (userInfo == null || !UserManager.getInstance().isLoggedIn()) {
      mUserAvatar.setImageResource(R.drawable.kid_pic_default_user);
    } else {
      ImageLoader.load(this, mUserAvatar, userInfo.getAvatarUrl(), R.drawable.kid_pic_default_user);
    }
  }

  private void openNavigationDrawer() {
    // Does nothing when the fragment is detached or hosted by another activity.
    if (getActivity() != null && getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).openDrawer();
    }
  }

  private void updateMessageBadge() {
    // The count arrives in a callback, and badgeHelper is updated only there.
    MessageManager.getInstance().getUnreadCount(new MessageManager.UnreadCountCallback() {
      @Override
      public void onResult(int unreadCount) {
        MessageTypeHelper.updateBadge(unreadCount, badgeHelper);
      }
    });
  }

  /**
   * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position. Any
   * position other than 0 gets a StoryFragment, and getCount limits positions to 0 and 1.
   */
  private class TabPagerAdapter extends FragmentPagerAdapter {
    TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      BaseFragment baseFragment;
      switch (position) {
        case 0:
          baseFragment = new HotFragment();
          break;
        default:
          baseFragment = StoryFragment.newInstance();
          break;
      }
      return baseFragment;
    }

    @Override
    public int getCount() {
      return 2;
    }
  }
}
