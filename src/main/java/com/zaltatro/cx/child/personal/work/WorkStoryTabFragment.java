package com.zaltatro.cx.child.personal.work;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.BottomMenuDialog;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.SongApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.callback.ContextCallback;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.main.model.StoryListResponse;
import com.zaltatro.cx.child.main.story.StoryItemBinder;
import com.zaltatro.cx.child.personal.common.AbstractStoryTabFragment;
import com.zaltatro.cx.child.personal.model.Draft;
import com.zaltatro.cx.child.personal.model.SongEditInfoResponse;
import com.zaltatro.cx.child.personal.work.publish.PublishStoryActivity;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class WorkStoryTabFragment extends AbstractStoryTabFragment {
    private SongApi storyApi = ServiceCache.getService(SongApi.class);
    private int accountId;
    private ArrayList<Song> songList;

    private BottomMenuDialog deleteMenu;

    private BottomMenuDialog draftMenu;

    private MessageDialog deleteConfirmDialog;

    /**
     * Passes the account id and song list through the arguments bundle so they come back when the
     * system recreates the fragment.
     */
    public static WorkStoryTabFragment newInstance(int accountId, ArrayList<Song> songList) {
        Bundle args = new Bundle();
        args.putInt("accountId", accountId);
        args.putParcelableArrayList("songList", songList);
        WorkStoryTabFragment fragment = new WorkStoryTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so bus events only reach this
        // fragment while its list view exists.
        BusHelper.register(this);

        // A recreated confirm dialog comes back without the button listener that held the song to
        // delete, so it is dismissed instead of being shown again.
        if (savedInstanceState != null) {
            deleteConfirmDialog = (MessageDialog) getChildFragmentManager().findFragmentByTag("deleteConfirmDialog");
            if (deleteConfirmDialog != null) {
                deleteConfirmDialog.dismiss();
                deleteConfirmDialog = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // On event code 14, reloads the first page of 20 stories.
        if (event.code == 14) {
            loadStories(0, 20);
        }
    }

    @Override
    public void parseArguments(Bundle args) {
        if (args != null) {
            accountId = args.getInt("accountId");
            songList = args.getParcelableArrayList("songList");

            setItemListener(new StoryItemBinder.OnOperationClickListener() {

                @Override
                public void onOperationClick(int position, Song song) {
                    // Only songs with audit_status 1 or 100 get the edit-and-delete menu. Any
                    // other status offers delete only.
                    if (song.audit_status == 1 || song.audit_status == 100) {
                        showEditMenu(song);
                    } else {
                        showDeleteMenu(song);
                    }
                }
            });
        }
    }

    @Override
    public ArrayList<Song> getSongs() {
        return songList;
    }

    @Override
    public void onRangeChanged(int start, int size) {
        // Called with the range the list asks for. start is passed back with the data so the page
        // lands at that offset.
        loadStories(start, size);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isHeaderVisible() {
        return true;
    }

    @Override
    public boolean isShowNumber() {
        return true;
    }

    @Override
    public void onBinderReady() {
        // Separates items by a horizontal margin on both sides.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getContext(), 1);
        itemDecoration.setMargin(getResources().getDimensionPixelOffset(R.dimen.common_horizontal_margin));
        mSmartRecyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * size is only forwarded to the request. start is also handed to onDataLoaded to place the
     * returned page.
     */
    private void loadStories(int start, final int size) {
        storyApi.getMySongs(start, size).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(ResponseTransformer.create())
                .subscribe(new BaseObserver<ObjectResult<StoryListResponse>>() {

                    @Override
                    protected void onSuccess(ObjectResult<StoryListResponse> response) {
                        mSmartRecyclerView.onPageLoaded(response.data.song_list, start);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        return mSmartRecyclerView.showError(error);
                    }
                });
    }

    private void deleteStory(final Song song) {
        // The loading indicator is hidden on both success and error.
        showDefaultLoading();
        storyApi.deleteSong(song.song_id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(ResponseTransformer.create())
                .subscribe(new ContextCallback<ObjectResult>(getActivity()) {

                    @Override
                    protected void onSuccess(ObjectResult response) {
                        hideLoading2();
                        // After deleting, the first page of 20 is reloaded and code 15 is posted
                        // for other listeners.
                        loadStories(0, 20);
                        BusHelper.postCode(15);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading2();

                        return false;
                    }
                });
    }

    private void editStory(final Song song) {
        // Fetches the server's current fields and opens the publish screen with them as a draft,
        // keyed by the existing song_id.
        showDefaultLoading();
        storyApi.getSongEditInfo(song.song_id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).compose(ResponseTransformer.create())
                .subscribe(new ContextCallback<ObjectResult<SongEditInfoResponse>>(getActivity()) {

                    @Override
                    protected void onSuccess(ObjectResult<SongEditInfoResponse> response) {
                        hideLoading2();
                        Draft draft = new Draft();
                        draft.storyId = song.song_id;
                        draft.storyName = response.data.name;
                        draft.storyDescription = response.data.desc;
                        draft.storyFileMd5 = response.data.song_hash;
                        draft.duration = response.data.length;

                        draft.albumId = response.data.album_id;
                        draft.albumTitle = response.data.album_name;
                        draft.labelId = response.data.theme_classes_id;
                        draft.labelTitle = response.data.theme_classes_str;
                        draft.ageId = response.data.age_classes_id;
                        draft.ageTitle = response.data.age_classes_str;

                        draft.storyImageUri = response.data.img_uri;
                        draft.storyImageUrl = response.data.img_url;
                        draft.canModifyAlbum = response.data.can_modify_album;
                        PublishStoryActivity.startFromDraft(getActivity(), draft, true);
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        hideLoading2();

                        return false;
                    }
                });
    }

    private void showDeleteMenu(final Song song) {
        if (getActivity() == null)
            return;

        // The menu is built once and reused. The listener is replaced on every call so a click
        // acts on the song just tapped.
        if (deleteMenu == null) {
            ArrayList<BottomMenuDialog.MenuItem> items = new ArrayList<>(1);
            BottomMenuDialog.MenuItem item0 = new BottomMenuDialog.MenuItem(getString(R.string.personal_draft_menu_delete));
            items.add(item0);
            deleteMenu = new BottomMenuDialog(getActivity());
            deleteMenu.setItems(items);
        }
        deleteMenu.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int position, BottomMenuDialog.MenuItem item) {
                confirmDelete(song);
                return true;
            }
        });
        deleteMenu.show();
    }

    private void showEditMenu(final Song song) {
        if (getActivity() == null)
            return;

        // Item order matters: position 0 edits and any other position deletes.
        if (draftMenu == null) {
            ArrayList<BottomMenuDialog.MenuItem> items = new ArrayList<>(1);
            BottomMenuDialog.MenuItem item0 = new BottomMenuDialog.MenuItem(getString(R.string.personal_draft_menu_edit));
            items.add(item0);
            BottomMenuDialog.MenuItem item1 = new BottomMenuDialog.MenuItem(getString(R.string.personal_draft_menu_delete));
            items.add(item1);
            draftMenu = new BottomMenuDialog(getActivity());
            draftMenu.setItems(items);
        }
        draftMenu.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {

            @Override
            public boolean onItemClick(int position, BottomMenuDialog.MenuItem item) {
                if (position == 0) {
                    editStory(song);
                } else {
                    confirmDelete(song);
                }
                return true;
            }
        });
        draftMenu.show();
    }

    private void confirmDelete(final Song song) {
        // The dialog instance is reused. Its listener is reset on every call so it captures the
        // current song, and it cannot be cancelled by touching outside.
        if (deleteConfirmDialog == null) {
            deleteConfirmDialog = MessageDialog.newInstanceWithButtons("提示", "是否删除该故事？", "取消", "删除");
            deleteConfirmDialog.setOutCancel(false);
        }
        deleteConfirmDialog.setOnButtonClickListener(new MessageDialog.OnClickListener() {

            @Override
            public void onCancel() {
                deleteConfirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                deleteStory(song);
                deleteConfirmDialog.dismiss();
            }
        });
        // The tag matches the lookup in onViewCreated that dismisses a restored dialog.
        deleteConfirmDialog.show(getChildFragmentManager(), "deleteConfirmDialog");
    }
}
