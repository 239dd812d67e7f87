/*
 * Local tab of the accompaniment picker. It reads every stored accompaniment, newest download
 * first, through the inherited accompanyDao and sets operationState to 2 on those already in the
 * inherited accompanies list. Loading runs from onItemMoved; loadData is empty. The query runs on
 * an io thread, and the result goes to mSmartRecyclerView on the main thread with load-more turned
 * off, since one query returns all rows. A code 10 message puts a new model at the top unless it
 * is already listed.
 */
package com.zaltatro.cx.child.record.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.zaltatro.cx.child.greendao.generated.AccompanyModelDao;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.common.bus.EventMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LocalAccompanyFragment extends AbstractAccompanySelectFragment {

  public static LocalAccompanyFragment newInstance(List<AccompanyModel> models) {
    LocalAccompanyFragment fragment = new LocalAccompanyFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) models);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void loadData() {
  }

  @Override public void onItemMoved(final int position, final int lastPosition) {
    Observable.create(new ObservableOnSubscribe<List<AccompanyModel>>() {
      @Override public void subscribe(ObservableEmitter<List<AccompanyModel>> emitter) throws Exception {
        // detachAll empties the session's identity cache, so the query builds fresh entities
        // instead of returning instances that earlier loads may have modified.
        accompanyDao.detachAll();
        List<AccompanyModel> result = accompanyDao.queryBuilder()
            .orderDesc(AccompanyModelDao.Properties.downloadtime).build().list();

        for (AccompanyModel model : result) {
          // The match uses AccompanyModel.equals against the models that are already selected.
          if (accompanies.contains(model)) model.operationState = 2;
        }

        emitter.onNext(result);
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<List<AccompanyModel>>() {
          @Override public void accept(List<AccompanyModel> result)
              throws Exception {
            mSmartRecyclerView.onPageLoaded(result, position);
            mSmartRecyclerView.setEnableLoadMore(false);
          }
        });
  }

  @Override public void onEventMainThread(EventMessage msg) {
    super.onEventMainThread(msg);
    switch (msg.code) {
      case 10:
        AccompanyModel addModel = (AccompanyModel) msg.payload;
        // Duplicates are detected with equals; inserting at index 0 keeps the newest-first order
        // of the query.
        if (!mSmartRecyclerView.getAdapter().getItems().contains(addModel)) {
          mSmartRecyclerView.insertItem(0, addModel);
        }
        break;
    }
  }
}
