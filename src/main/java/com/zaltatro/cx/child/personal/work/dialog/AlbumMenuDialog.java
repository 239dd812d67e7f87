/*
 * Shows a bottom sheet that lists the user's albums page by page from AlbumApi. A tap is reported
 * through OnAlbumSelectListener as a Type built from the album's name and id. show() calls
 * refresh(), which loads page 0, and the load-more footer asks for currentPage + 1. Each response
 * fills two parallel lists: albums holds the raw records and menuItems holds what the adapter
 * renders, so one row position indexes both. selectedAlbumId, set by setSelectedAlbum or by a tap,
 * decides which row MenuItemBinder highlights after every load. The add-album row opens
 * PublishAlbumActivity and closes the sheet.
 */
package com.zaltatro.cx.child.personal.work.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AlbumApi;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.widget.StateView;
import com.zaltatro.cx.child.main.model.AlbumListResponse;
import com.zaltatro.cx.child.main.model.Type;
import com.zaltatro.cx.child.personal.work.publish.PublishAlbumActivity;
import com.zaltatro.cx.common.widget.recyclerview.RecyclerItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class AlbumMenuDialog extends BottomSheetDialog {
    private TextView titleView;     //弹窗的标题，可选
    private TextView addAlbumView;  //创建新专辑，固定

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StateView stateView;

    /**
     * Updated only after a page loads successfully, so a failed load-more repeats the same page.
     * For example, with currentPage 2 a failed request for page 3 leaves currentPage at 2, and the
     * next pull asks for 3 again.
     */
    private int currentPage;    //接口分页，当前页码
    private OnAlbumSelectListener listener;
    /**
     * Album records in the same order as menuItems; onItemClick reads albums.get(position), so
     * both lists must be cleared and appended with the same page contents.
     */
    private List<Album> albums = new ArrayList<>();
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * The adapter wraps menuItems itself, so rows are updated by changing that list and then
     * calling a notify method.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter(menuItems);

    private int selectedAlbumId;    //选中的专辑ID

    private AlbumApi api = ServiceCache.getService(AlbumApi.class);

    public AlbumMenuDialog(Context context) {
        // initViews runs in the constructor so setTitle and the other setters can touch the views
        // before show() is called.
        super(context, R.style.CommonBottomSheetStyle);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        // Every show reloads from page 0, so reopening the same dialog discards earlier pages and
        // picks up albums created since.
        refresh();
    }

    public void refresh() {
        // The loading state covers the list until onSuccess hides it or swaps in the empty state,
        // or handleError shows the error.
        stateView.showLoading();
        loadAlbums(0);
    }

    /**
     * 设置标题
     *
     * @param title:标题文字
     */
    public void setTitle(String title) {
        titleView.setText(title);

        // A null or empty title hides the header with GONE, so no blank row takes up space.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    public void setSelectedAlbum(Type selectedAlbum) {
        // A null argument keeps the previous selection; the id reaches the rows only on the next
        // successful load, which re-marks every item.
        if (null != selectedAlbum) {
            this.selectedAlbumId = selectedAlbum.id;
        }
    }

    public void setOnAlbumSelectListener(OnAlbumSelectListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        setContentView(R.layout.personal_publish_dialog_album_menu);

        titleView = (TextView) findViewById(R.id.dialog_title);
        addAlbumView = (TextView) findViewById(R.id.add_album);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        stateView = (StateView) findViewById(R.id.state_view);

        refreshLayout.setNestedScrollingEnabled(false);
        //初始化列表
        adapter.register(MenuItem.class, new MenuItemBinder());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,
                false));
        // Taps are ignored when no listener is set, so the highlight does not move either.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext()) {
            @Override
            public void onItemClick(View childView, int position) {
                if (null != listener) {
                    ((MenuItem) adapter.getItems().get(position)).selected = true;
                    for (int i = 0; i < menuItems.size(); i++) {
                        // Clears every other row's flag so only the tapped row stays highlighted.
                        menuItems.get(i).selected = position == i;
                    }
                    adapter.notifyDataSetChanged();

                    // position indexes menuItems; it is valid for albums because both lists
                    // receive each page's albums in the same order.
                    Album album = albums.get(position);
                    selectedAlbumId = album.album_id;
                    Type type = new Type(album.album_name, album.album_id);
                    // The listener's return value decides whether the sheet closes; false keeps it
                    // open showing the new highlight.
                    if (listener.onSelect(position, type)) {
                        dismiss();
                    }
                }
            }
        });

        //初始化刷新控件
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableOverScrollBounce(false);
        // Pull-to-refresh and auto load-more are off, so the next page loads only when the user
        // pulls up the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Requests the page after the last one that loaded, for example page 1 after the first
            // page 0.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载即将展示的那一页数据
                loadAlbums(currentPage + 1);
            }
        });

        // Both the error and the empty state retry from page 0.
        stateView.setStateViewListener(new StateView.StateViewListener() {
            @Override
            public void onErrorClick() {
                super.onErrorClick();
                refresh();
            }

            @Override
            public void onEmptyClick() {
                super.onEmptyClick();
                refresh();
            }
        });

        addAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new album is not added to this list; it appears when the dialog is next
                // shown and refresh() reloads.
                getContext().startActivity(new Intent(getContext(), PublishAlbumActivity.class));
                dismiss();
            }
        });
    }

    /**
     * Fetches one page of 20 albums. Page 0 replaces the contents of both lists and any other page
     * appends, so callers pass 0 or currentPage + 1.
     */
    private void loadAlbums(final int pageToLoad) {
        api.getMyAlbums(pageToLoad, 20)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ObjectResult<AlbumListResponse>, ObservableSource<List<MenuItem>>>() {
                    @Override
                    public ObservableSource<List<MenuItem>> apply(ObjectResult<AlbumListResponse> response)
                            throws Exception {
                        // observeOn is placed before flatMap, so this mapping and the change to
                        // albums run on the main thread, the same thread that reads albums in
                        // onItemClick.
                        if (pageToLoad == 0) {
                            albums.clear();
                            albums.addAll(response.data.album_list);
                        } else {
                            albums.addAll(response.data.album_list);
                        }

                        // Builds only this page's rows; onSuccess decides whether they replace or
                        // extend menuItems.
                        List<MenuItem> items = new ArrayList<>();
                        for (Album album : response.data.album_list) {
                            items.add(new MenuItem(album.album_name, album.album_id));
                        }
                        return Observable.just(items);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<List<MenuItem>>() {
                    @Override
                    protected void onSuccess(List<MenuItem> value) {
                        if (pageToLoad == 0) {
                            menuItems.clear();
                            menuItems.addAll(value);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                        } else {
                            menuItems.addAll(value);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishLoadMore();
                        }

                        //更新状态
                        if (menuItems.size() <= 0) {
                            stateView.showEmpty();
                        } else {
                            stateView.hide();
                        }

                        //更新加载
                        if (value.size() < 20) {
                            // A page shorter than 20, for example 7 rows, marks the end so the
                            // footer stops loading. A full page of 20 keeps it enabled, even if
                            // the next page comes back empty.
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }

                        //更新列表数据
                        currentPage = pageToLoad;
                        // Re-applies the highlight to all rows, old and new, so the selected album
                        // stays marked after paging or a reload.
                        for (int i = 0; i < menuItems.size(); i++) {
                            MenuItem item = menuItems.get(i);
                            item.selected = item.albumId == selectedAlbumId;
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Both finish calls run because the failed request may have been a first
                        // page or a load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        boolean handled = false;
                        // The error view replaces the list only when no rows are shown. With rows
                        // already on screen the list stays visible and handled stays false.
                        if (menuItems.size() <= 0) {
                            stateView.setErrorText(error.message);
                            stateView.showError();
                            handled = true;
                        } else {
                            stateView.hide();
                        }

                        return handled;
                    }
                });
    }

    /**
     * Gets the tapped row's position and a Type holding the album's name and id; returning true
     * makes the dialog dismiss itself.
     */
    public interface OnAlbumSelectListener {
        boolean onSelect(int position, Type item);
    }

    /**
     * One rendered row: the album name, the album id that is compared with selectedAlbumId, and
     * the highlight flag.
     */
    public static class MenuItem implements Parcelable {
        public String text;
        public int albumId;
        public boolean selected;

        public MenuItem(String text, int albumId) {
            this.text = text;
            this.albumId = albumId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes text, albumId and then selected. The Parcel constructor must read them back in the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeInt(this.albumId);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        protected MenuItem(Parcel in) {
            this.text = in.readString();
            this.albumId = in.readInt();
            this.selected = in.readByte() != 0;
        }

        public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
            @Override
            public MenuItem createFromParcel(Parcel source) {
                return new MenuItem(source);
            }

            @Override
            public MenuItem[] newArray(int size) {
                return new MenuItem[size];
            }
        };
    }

    /**
     * Inflates the selectable menu item layout for each MenuItem and shows the selected row with
     * the highlight color and a visible check icon.
     */
    public class MenuItemBinder extends ItemViewBinder<MenuItem, MenuItemBinder.MenuItemViewHolder> {
        private int selectedColor, normalColor;

        @Override
        protected MenuItemViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.common_dialog_bottom_selectable_menu_item,
                    parent, false);
            return new MenuItemViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(MenuItemViewHolder holder, MenuItem item) {
            holder.nameView.setText(item.text);
            if (item.selected) {
                holder.nameView.setTextColor(getSelectedColor(holder));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(getNormalColor(holder));
                // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or
                // not a row is selected.
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }

        private int getSelectedColor(MenuItemViewHolder holder) {
            // Resolves the color once and reuses it; 0 means it has not been looked up yet.
            if (0 != selectedColor) {
                return selectedColor;
            }
            selectedColor = holder.itemView.getContext()
                    .getResources()
                    .getColor(R.color.common_highlight);
            return selectedColor;
        }

        private int getNormalColor(MenuItemViewHolder holder) {
            if (0 != normalColor) {
                return normalColor;
            }
            normalColor = holder.itemView.getContext()
                    .getResources()
                    .getColor(R.color.common_text_1);
            return normalColor;
        }

        class MenuItemViewHolder extends RecyclerView.ViewHolder {
            ImageView selectedIcon;
            TextView nameView;

            MenuItemViewHolder(View itemView) {
                super(itemView);
                selectedIcon = (ImageView) itemView.findViewById(R.id.menu_selected_icon);
                nameView = (TextView) itemView.findViewById(R.id.menu_name);
            }
        }
    }
}
