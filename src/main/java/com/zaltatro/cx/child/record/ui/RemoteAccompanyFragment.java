/*
 * Supplies the remote page source for an accompaniment picker. Each page is fetched from the API
 * service and marked against the accompaniments the picker already holds before it is passed to
 * the recycler view. The list given to newInstance is stored in the arguments under the key list.
 */
package com.zaltatro.cx.child.record.ui;

import android.os.Bundle;

import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.record.model.AccompanyModel;

import java.util.ArrayList;
import java.util.List;

public class RemoteAccompanyFragment extends AbstractAccompanySelectFragment {

    /**
     * The list is cast to ArrayList, so the caller must pass an ArrayList; any other List
     * implementation fails here with ClassCastException.
     */
    public static RemoteAccompanyFragment newInstance(List<AccompanyModel> accompanies) {
        RemoteAccompanyFragment fragment = new RemoteAccompanyFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", (ArrayList) accompanies);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onItemMoved(final int page, int maxItemId) {
        // Requests page and maxItemId on an io thread, handles the reply on the main thread and
        // ties the subscription to the lifecycle; errors go to the recycler's showError, whose
        // result is returned as handled.
        apiService.getAccompanyList(page, maxItemId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new BaseObserver<ObjectResult<List<AccompanyModel>>>() {
                    @Override
                    protected void onSuccess(ObjectResult<List<AccompanyModel>> result) {
                        // Items already in accompanies, compared by AccompanyModel.equals, get
                        // operationState 2 before the page is shown.
                        for (AccompanyModel model : result.data) {
                            if (accompanies.contains(model)) {
                                model.operationState = 2;
                            }
                        }
                        mSmartRecyclerView.onPageLoaded(result.data, page);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }

    @Override
    public void loadData() {
        /* do nothing here */
    }
}
