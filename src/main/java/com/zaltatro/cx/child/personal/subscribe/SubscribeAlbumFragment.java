/*
 * Shows subscribed albums from SubscribeApi in a paged list and lets each album be unsubscribed
 * from a bottom menu. The base class asks for ranges through onRangeChanged, which fetches that
 * page off the main thread and hands it to mSmartRecyclerView. Choosing the menu's one item calls
 * the unsubscribe endpoint and, on success, removes the album from the adapter's items in place
 * instead of reloading.
 */
package com.zaltatro.cx.child.personal.subscribe;

import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SubscribeApi;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.album.AlbumItemBinder;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.personal.common.AbstractAlbumTabFragment;
import com.zaltatro.cx.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAlbumFragment extends AbstractAlbumTabFragment {

    /**
     * One service instance is taken from ServiceCache when the fragment is constructed and used
     * for every request below.
     */
    private SubscribeApi albumService = ServiceCache.getService(SubscribeApi.class);

    /**
     * Built on the first showMenu call and reused afterwards.
     */
    private BottomMenuDialog menuDialog;

    @Override public void parseArguments(Bundle savedInstanceState) {
        mSmartRecyclerView.setPageSize(100);
        setBinder(new SubscribedAlbumBinder());
        setItemListener(new AlbumItemBinder.OnAlbumOperationListener() {
            @Override public void onOperationClick(int position, final Album album) {
                showMenu(album);
            }
        });
    }

    /**
     * begin is the offset of the first album wanted and resultCount how many; both pass straight
     * to the request.
     */
    @Override public void onRangeChanged(int begin, int resultCount) {
        loadAlbums(begin, resultCount);
    }

    @Override public ArrayList<Album> getInitialAlbums() {
        // Returns null, so no preloaded albums are supplied.
        return null;
    }

    @Override public boolean isEditable() {
        return true;
    }

    @Override public boolean isHeaderVisible() {
        return true;
    }

    /**
     * The request runs on the io scheduler and the result arrives on the main thread, where the
     * list view may be touched; begin is captured so the page lands at the offset it was asked
     * for.
     */
    private void loadAlbums(final int begin, final int resultCount) {
        albumService.getSubscribedAlbums(begin, resultCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.<ObjectResult<AlbumListResponse>>create())
                .subscribe(new ContextCallback<ObjectResult<AlbumListResponse>>(getActivity()) {
                    @Override protected void onSuccess(ObjectResult<AlbumListResponse> result) {
                        mSmartRecyclerView.onPageLoaded(result.data.album_list, begin);
                    }

                    @Override protected boolean handleError(BaseError error) {
                        // The list view decides how to show the failure, and its answer becomes
                        // this callback's result.
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }

    private void unsubscribe(final Album album) {
        // The indicator shown here is hidden in both callbacks, on success and on error.
        showDefaultLoading();
        albumService.unsubscribeAlbum(album.album_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.<ObjectResult>create())
                .subscribe(new ContextCallback<ObjectResult>(getActivity()) {
                    @Override protected void onSuccess(ObjectResult result) {
                        // The album is dropped from the local items by id, so the list updates
                        // without a new request.
                        removeAlbum(album.album_id);
                        ToastUtil.show("已取消订阅");
                        hideLoading2();
                    }

                    @Override protected boolean handleError(BaseError error) {
                        hideLoading2();
                        return false;
                    }
                });
    }

    private void removeAlbum(int albumId) {
        // Linear scan for the first item with a matching id; the cast assumes every item is an
        // Album. If none matches, nothing changes, and the loop stops right after a removal, so no
        // shifted index is read.
        List<?> dataSet = mSmartRecyclerView.getAdapter().getItems();
        int numOfItems = dataSet.size();
        for (int i = 0; i < numOfItems; i++) {
            Album album = (Album) dataSet.get(i);
            if (album.album_id == albumId) {
                dataSet.remove(i);
                mSmartRecyclerView.updateState();
                break;
            }
        }
    }

    private void showMenu(final Album album) {
        // The dialog needs a hosting activity, so a detached fragment ignores the tap.
        if (getActivity() == null) return;

        if (menuDialog == null) {
            ArrayList<BottomMenuDialog.MenuItem> menuItems = new ArrayList<>(1);
            menuItems.add(new BottomMenuDialog.MenuItem(getString(R.string.personal_subscribe_menu_unsubscribe)));

            menuDialog = new BottomMenuDialog(getActivity());
            menuDialog.setItems(menuItems);
        }

        // The listener is replaced on every call so the reused dialog acts on the album just
        // tapped, not one captured earlier.
        menuDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override public boolean onItemClick(int position, BottomMenuDialog.MenuItem menuItem) {
                unsubscribe(album);
                return true;
            }
        });
        menuDialog.show();
    }

}
