/*
 * Bottom sheet that lists the accompaniments chosen for recording and marks one of them as
 * playing. A fresh dialog fills the list from its arguments. After recreation it reloads, on an io
 * thread, the flagged rows whose files still exist, and restores the playing model from a JSON
 * preference. Deleting an item posts code 12 with extra 2 and removes the row asynchronously.
 * Picking a different item posts code 12 with extra 1 and closes the sheet. The add button opens
 * the picker with the current list, and the code 11 message posted back from there replaces the
 * list.
 */
package com.zaltatro.cx.child.record.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.greendao.generated.AccompanyModelDao;
import com.zaltatro.cx.child.record.adapter.AccompanyListItemViewBinder;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.dialog.BaseBottomSheetDialog;
import com.zaltatro.cx.common.dialog.DialogViewHolder;
import com.zaltatro.cx.common.util.JsonUtils;
import com.zaltatro.cx.common.util.PreferenceUtil;
import com.zaltatro.cx.common.widget.recyclerview.SpaceItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;

public class AccompanyListDialog extends BaseBottomSheetDialog implements View.OnClickListener {

  @BindView(R.id.list_title_tv) TextView mListTitleTv;
  @BindView(R.id.add_iv) ImageView mAddIv;
  @BindView(R.id.accompany_recyclerview) RecyclerView mAccompanyRecyclerview;
  @BindView(R.id.common_state_view) StateView mStateView;

  /**
   * The adapter holds this exact list, so it must be changed in place and followed by refreshList;
   * assigning a new list here would leave the adapter showing the old one.
   */
  private List<AccompanyModel> models;
  /**
   * May be null when nothing is playing; after a delete or a code 11 event it falls back to the
   * first model in the list.
   */
  private AccompanyModel selectedModel;
  private MultiTypeAdapter adapter;
  private AccompanyListItemViewBinder itemBinder;
  private AccompanyModelDao accompanyDao;
  /**
   * Kept only so that onDestroyView can dispose the restore query started in loadAccompanies.
   */
  private Disposable loadDisposable;

  public static AccompanyListDialog newInstance(List<AccompanyModel> models,
      AccompanyModel model) {
    AccompanyListDialog dialog = new AccompanyListDialog();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) models);
    bundle.putParcelable("accompanyModel", model);
    dialog.setArguments(bundle);
    dialog.setShowBottom(true);
    return dialog;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
  }

  @Override public int getLayoutId() {
    return R.layout.record_accomplay_list_dialog_layout;
  }

  /**
   * Left empty because this dialog inflates and binds its own view in onCreateView rather than
   * filling the holder.
   */
  @Override public void convertView(DialogViewHolder holder, BaseBottomSheetDialog dialog) {

  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(layoutId, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    BusHelper.register(this);

    accompanyDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession()
        .getAccompanyModelDao();

    mAddIv.setOnClickListener(this);
    setupRecyclerView();
    // Must come after setupRecyclerView, because loading writes into models and calls itemBinder,
    // and both are created there.
    loadAccompanies(savedInstanceState);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    BusHelper.unregister(this);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (loadDisposable != null) {
      loadDisposable.dispose();
      loadDisposable = null;
    }
  }

  private void setupRecyclerView() {
    models = new ArrayList<>();
    adapter = new MultiTypeAdapter(models);

    itemBinder = new AccompanyListItemViewBinder();
    adapter.register(AccompanyModel.class, itemBinder);

    mAccompanyRecyclerview.setLayoutManager(new LinearLayoutManager(
        getContext(), LinearLayoutManager.VERTICAL, false));
    SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getContext(), 1);
    itemDecoration.setMargin(
        getResources().getDimensionPixelOffset(R.dimen.common_horizontal_margin));
    mAccompanyRecyclerview.addItemDecoration(itemDecoration);
    mAccompanyRecyclerview.setAdapter(adapter);

    // selectedModel is still null at this point; loadAccompanies sets it and calls setPlayingModel
    // again.
    itemBinder.setPlayingModel(selectedModel);
    itemBinder.setListener(new AccompanyListItemViewBinder.ListItemListener() {

      // Posts the event, removes the item locally, then deletes the row by song_id in an async
      // transaction. If [A,B,C] is shown with A playing, deleting A leaves [B,C] and makes B
      // playing; deleting the only item leaves selectedModel pointing at the removed model.
      @Override public void onDelete(final AccompanyModel model) {
        EventMessage msg = new EventMessage(12);
        msg.payload = model;
        msg.payloadExtra = 2;
        BusHelper.post(msg);

        models.remove(model);
        if (model.equals(selectedModel) && !models.isEmpty()) {
          selectedModel = models.get(0);
          itemBinder.setPlayingModel(selectedModel);
        }
        accompanyDao.getSession().startAsyncSession()
            .runInTx(new Runnable() {
              @Override public void run() {
                accompanyDao.deleteByKey(model.song_id);
              }
            });

        refreshList();
      }

      @Override public void onItemClick(AccompanyModel model, int position) {
        // Compares song_id rather than using equals, so tapping the song that is already playing
        // only dismisses the sheet without posting.
        if (selectedModel == null || !(selectedModel.song_id == model.song_id)) {
          EventMessage msg = new EventMessage(12);
          msg.payload = model;
          msg.payloadExtra = 1;
          BusHelper.post(msg);
        }
        dismiss();
      }
    });
  }

  private void loadAccompanies(@Nullable final Bundle savedInstanceState) {
    // A non-null state means the dialog is being recreated, so the database is the source of the
    // list and the arguments are not read.
    if (savedInstanceState != null) {
      String json = PreferenceUtil.getString(getActivity(), "record_current_accompany");
      if (!TextUtils.isEmpty(json)) {
        selectedModel = JsonUtils.fromJson(json, AccompanyModel.class);
      }
      loadDisposable = Observable.create(new ObservableOnSubscribe<List<AccompanyModel>>() {
        @Override public void subscribe(ObservableEmitter<List<AccompanyModel>> emitter) throws Exception {

          List<AccompanyModel> selected =
              accompanyDao.queryBuilder().where(
                  AccompanyModelDao.Properties.hasAdded.eq(true)).build().list();

          List<AccompanyModel> accompanyModels = new ArrayList<>();
          // Only rows whose file is still on disk are kept, so a flagged row whose file was
          // deleted drops out of the list.
          for (AccompanyModel model : selected) {
            File file = new File(model.filePath);
            if (file != null && file.exists()) accompanyModels.add(model);
          }
          // A single list is emitted and the subscriber replaces models with it on the main
          // thread.
          emitter.onNext(accompanyModels);
        }
      }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<List<AccompanyModel>>() {
            @Override public void accept(List<AccompanyModel> accompanyModels)
                throws Exception {
              models.clear();
              models.addAll(accompanyModels);
              itemBinder.setPlayingModel(selectedModel);
              refreshList();
            }
          });
    } else {
      selectedModel =
          getArguments().getParcelable("accompanyModel");
      ArrayList<AccompanyModel> accompanyModels =
          getArguments().getParcelableArrayList("list");
      models.addAll(accompanyModels);
      itemBinder.setPlayingModel(selectedModel);
      refreshList();
    }
  }

  /**
   * The title shows the list size, so three models read as the record_accompany_list string
   * followed by "(3)"; an empty list also switches to the empty state view.
   */
  private void refreshList() {
    adapter.notifyDataSetChanged();
    if (models.isEmpty()) {
      showEmptyView();
    } else {
      mStateView.hide();
      mAccompanyRecyclerview.setVisibility(View.VISIBLE);
    }

    mListTitleTv.setText(getResources().getString(R.string.record_accompany_list) + "("
        + models.size() + ")");
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.add_iv:
        // The current list is passed so the picker opens with these models already selected.
        AccompanyActivity.start(getActivity(), models);
        break;
    }
  }

  private void showEmptyView() {
    mStateView.setEmptyText(R.string.record_accompany_list_empty);
    mStateView.showEmpty();
  }

  /**
   * Code 11 replaces the whole list with the posted selection. A playing model is kept if one is
   * set; otherwise the first new item is chosen, and an empty list clears it. With nothing playing
   * and [A,B] arriving, A becomes the playing model.
   */
  @Subscribe public void onEventMainThread(EventMessage msg) {
    switch (msg.code) {
      case 11:
        // 所有选中的配乐，新的列表
        List<AccompanyModel> selectedModels = (List<AccompanyModel>) msg.payload;

        models.clear();
        models.addAll(selectedModels);
        if (selectedModels.isEmpty()) {
          selectedModel = null;
        } else {
          if (selectedModel == null) {
            selectedModel = models.get(0);
          }
        }
        itemBinder.setPlayingModel(selectedModel);
        refreshList();
        break;
    }
  }
}
