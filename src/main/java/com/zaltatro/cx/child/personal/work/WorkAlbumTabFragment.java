/*
 * Lists one account's albums in a paged list, starting from the albums that getInitialAlbums
 * returns and loading further ranges from AlbumApi. Each row's operation button opens a one-item
 * menu whose choice fetches the album's edit info and opens PublishAlbumActivity with it. While
 * its view exists the fragment listens on the event bus, and event code 16 reloads from offset 0
 * with 20 albums.
 */
package com.zaltatro.cx.child.personal.work;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AlbumApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.album.AlbumItemBinder;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.personal.common.AbstractAlbumTabFragment;
import com.zaltatro.cx.child.personal.model.AlbumEditInfoResponse;
import com.zaltatro.cx.child.personal.work.publish.PublishAlbumActivity;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 专辑列表
 */

public class WorkAlbumTabFragment extends AbstractAlbumTabFragment {

    /**
     * Taken from ServiceCache at construction and used by both the list request and the edit-info
     * request.
     */
    private AlbumApi albumService = ServiceCache.getService(AlbumApi.class);

    private int accountId;
    /**
     * Returned as-is by getInitialAlbums; null until parseArguments sets it.
     */
    private ArrayList<Album> albums;

    private BottomMenuDialog menuDialog;

    /**
     * Puts the account id and album list into the arguments bundle under "accountId" and
     * "albumList".
     */
    public static WorkAlbumTabFragment newInstance(int accountId, ArrayList<Album> albums) {
        Bundle args = new Bundle();
        args.putInt("accountId", accountId);
        args.putParcelableArrayList("albumList", albums);
        WorkAlbumTabFragment fragment = new WorkAlbumTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here and unregistering in onDestroyView means events arrive only while the
        // view exists, which the reload into mSmartRecyclerView needs.
        BusHelper.register(this);
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        switch (msg.code) {
            case 16:
                // Offset 0 with 20 albums; onPageLoaded then receives begin 0 for that page.
                loadAlbums(0, 20);
                break;
        }
    }

    @Override public void parseArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getInt("accountId");
            albums = savedInstanceState.getParcelableArrayList("albumList");

            // 点击操作按钮时弹出编辑菜单
            setItemListener(new AlbumItemBinder.OnAlbumOperationListener() {
                @Override public void onOperationClick(int position, Album album) {
                    showMenu(album);
                }
            });
        }
    }

    /**
     * Each range the list asks for is fetched with begin and resultCount as given.
     */
    @Override public void onRangeChanged(int begin, int resultCount) {
        loadAlbums(begin, resultCount);
    }

    @Override public boolean isEditable() {
        // Returns false, unlike SubscribeAlbumFragment, which returns true.
        return false;
    }

    @Override public boolean isHeaderVisible() {
        return true;
    }

    @Override public ArrayList<Album> getInitialAlbums() {
        return albums;
    }

    private void loadAlbums(final int begin, final int resultCount) {
        // An empty map goes as the first argument, so no entries travel in it; accountId selects
        // whose albums are listed.
        HashMap<String, String> audio_type = new HashMap<>();
        albumService.listAlbums(audio_type, accountId, 0, 0,
                1, begin, resultCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.<ObjectResult<AlbumListResponse>>create())
                .subscribe(new BaseObserver<ObjectResult<AlbumListResponse>>() {
                    @Override protected void onSuccess(ObjectResult<AlbumListResponse> result) {
                        mSmartRecyclerView.onPageLoaded(result.data.album_list, begin);
                    }

                    @Override protected boolean handleError(BaseError error) {
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }

    private void editAlbum(final Album album) {
        // The indicator is hidden first in both callbacks, before the next screen opens or the
        // error is passed on.
        showDefaultLoading();
        albumService.getAlbumEditInfo(album.album_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(ResponseTransformer.<ObjectResult<AlbumEditInfoResponse>>create())
                .subscribe(new ContextCallback<ObjectResult<AlbumEditInfoResponse>>(getActivity()) {
                    @Override protected void onSuccess(ObjectResult<AlbumEditInfoResponse> result) {
                        hideLoading2();
                        // album_id on the response is set from the tapped album before it is
                        // passed on, so PublishAlbumActivity receives the id of the album chosen.
                        result.data.album_id = album.album_id;
                        PublishAlbumActivity.start(getActivity(), result.data);
                    }

                    @Override protected boolean handleError(BaseError error) {
                        hideLoading2();
                        return false;
                    }
                });
    }

    private void showMenu(final Album album) {
        // Returns early when detached, since both the dialog and getString need the activity.
        if (getActivity() == null) return;

        // The dialog and its single edit item are built once and reused for every later tap.
        if (menuDialog == null) {
            ArrayList<BottomMenuDialog.MenuItem> menuItems = new ArrayList<>(1);
            menuItems.add(new BottomMenuDialog.MenuItem(getString(R.string.personal_draft_menu_edit)));

            menuDialog = new BottomMenuDialog(getActivity());
            menuDialog.setItems(menuItems);
        }

        // Replacing the listener each time binds the click to the album just tapped.
        menuDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override public boolean onItemClick(int position, BottomMenuDialog.MenuItem menuItem) {
                editAlbum(album);
                return true;
            }
        });
        menuDialog.show();
    }

}
