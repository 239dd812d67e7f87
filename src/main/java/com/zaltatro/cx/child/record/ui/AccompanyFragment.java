/*
 * Hosts a two-page pager of remote and local accompaniment pickers that share one selection list
 * taken from the arguments, and keeps that list in step with bus events. Each code 9 message adds
 * or removes one model and refreshes the count on the confirm label. Confirming posts the whole
 * list as a code 11 message. It then runs an async greenDAO transaction that clears hasAdded on
 * every stored row, writes the chosen models and finishes the activity on the UI thread.
 * onViewCreated registers with the bus, and onDestroyView unregisters and releases the
 * AccompanyPlayer singleton.
 */
package com.zaltatro.cx.child.record.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.greendao.generated.AccompanyModelDao;
import com.zaltatro.cx.child.record.player.AccompanyPlayer;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AccompanyFragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.title_bar) TitleBar mTitleBar;
  @BindView(R.id.view_pager) ViewPager mViewPager;
  @BindView(R.id.ok_tv) TextView mOkTv;
  @BindView(R.id.tab_layout) SlidingTabLayout mTabLayout;

  private List<Fragment> fragments;
  private LocalAccompanyFragment localFragment;
  private RemoteAccompanyFragment remoteFragment;
  private List<AccompanyModel> selectedModels;
  private AccompanyModelDao accompanyDao;

  /**
   * The cast requires models to be an ArrayList at runtime; any other List implementation throws
   * ClassCastException here.
   */
  public static AccompanyFragment newInstance(List<AccompanyModel> models) {
    AccompanyFragment accompanyFragment = new AccompanyFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) models);
    accompanyFragment.setArguments(bundle);
    return accompanyFragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.record_accompany_fragment, null);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    BusHelper.register(this);

    accompanyDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession()
        .getAccompanyModelDao();

    fragments = new ArrayList<>();
    // This is the list that code 9 events mutate and that the confirm button posts and saves, so
    // every later change goes through this reference.
    selectedModels = getArguments().getParcelableArrayList("list");

    remoteFragment = RemoteAccompanyFragment.newInstance(selectedModels);
    localFragment = LocalAccompanyFragment.newInstance(selectedModels);
    fragments.add(remoteFragment);
    fragments.add(localFragment);

    mTitleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
      @Override public void onLeftClick() {
        getActivity().finish();
      }
    });

    mViewPager.setAdapter(new AccompanyPagerAdapter(getChildFragmentManager(), fragments));
    // With only two pages and a limit of 1, both pages stay created once visited, so switching
    // tabs does not rebuild either picker.
    mViewPager.setOffscreenPageLimit(1);
    // Titles are matched to pages by index: the first array entry labels the remote page and the
    // second labels the local page, following the order in which fragments were added above.
    mTabLayout.setViewPager(mViewPager,
        getResources().getStringArray(R.array.record_accompany_tab_titles));

    mOkTv.setOnClickListener(this);
    // Sets the count before any event arrives, so two models passed in show "确定(2)" at once.
    updateConfirmText();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    BusHelper.unregister(this);
    AccompanyPlayer.getInstance().release();
  }

  @Subscribe public void onEventMainThread(EventMessage msg) {
    switch (msg.code) {
      case 9:
        AccompanyModel accompanyModel = (AccompanyModel) msg.payload;
        // Membership uses AccompanyModel.equals, and hasAdded is kept equal to membership. Tapping
        // an unselected model takes the count from 1 to 2, and a second code 9 for the same model
        // takes it back to 1.
        if (selectedModels.contains(accompanyModel)) {
          accompanyModel.hasAdded = false;
          selectedModels.remove(accompanyModel);
        } else {
          accompanyModel.hasAdded = true;
          selectedModels.add(accompanyModel);
        }
        updateConfirmText();
        break;
    }
  }

  private void updateConfirmText() {
    mOkTv.setText("确定(" + selectedModels.size() + ")");
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ok_tv:
        EventMessage code11Message = new EventMessage(11);
        // Subscribers receive the live selection list itself rather than the snapshot taken below.
        code11Message.payload = selectedModels;
        BusHelper.post(code11Message);
        // The activity and a copy of the selection are captured before the background work starts,
        // because the fragment may be detached and the list may change before the transaction
        // runs.
        final Activity activity = getActivity();
        final List<AccompanyModel> modelsToSave = new ArrayList<>(selectedModels);
        // 重置上次的勾选项
        accompanyDao.getSession().startAsyncSession().runInTx(new Runnable() {
          @Override public void run() {
            LogUtils.debugTagged("AccompanyFragment", "insert the select data ");
            List<AccompanyModel> lastAccompanies =
                accompanyDao
                    .queryBuilder().where(AccompanyModelDao.Properties.hasAdded.eq(true))
                    .list();
            // Every previously flagged row is cleared first and the chosen models are written
            // afterwards, so a model deselected since the last save ends up unflagged while the
            // saved models keep the flag they carry.
            for (AccompanyModel model : lastAccompanies) model.hasAdded = false;
            accompanyDao.updateInTx(lastAccompanies);
            // 保存选中的配乐
            accompanyDao.insertOrReplaceInTx(modelsToSave);
            // getActivity() may already have returned null at capture time, and finish is posted
            // back because runInTx executes on the async session's thread.
            if (activity != null) {
              activity.runOnUiThread(new Runnable() {
                @Override public void run() {
                  activity.finish();
                }
              });
            }
          }
        });
        break;
    }
  }

  /**
   * Returns pages from the fixed fragments list by position; its count is the list size, which is
   * 2 here.
   */
  private class AccompanyPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    AccompanyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
      super(fm);
      this.fragments = fragments;
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }
  }
}
