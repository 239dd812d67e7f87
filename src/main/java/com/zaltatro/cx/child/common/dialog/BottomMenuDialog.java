/*
 * Shows a list of menu entries in a bottom sheet and reports taps to a caller-supplied listener.
 * Entries live in one list that the MultiTypeAdapter reads directly, so addItem and setItems
 * change that list and then refresh the adapter. Each entry is drawn by one of two binders chosen
 * per item from its type field: a title-only row or an icon-plus-title row. The item-touch
 * listener turns a tap into a position, the entry at that position goes to the listener, and the
 * sheet closes only when the listener returns true. MenuItem is Parcelable so lists of entries can
 * travel in a Bundle.
 */
package com.zaltatro.cx.child.common.dialog;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.cx.child.R;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 底部的菜单Dialog
 */
public class BottomMenuDialog extends BottomSheetDialog {

    /**
     * Shown list; its height can be changed later through setHeight or expandToMaxHeight.
     */
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list shared with the adapter; it is never replaced, only cleared and refilled, so
     * the adapter always reads this same instance.
     */
    private List<MenuItem> items;
    /**
     * Optional; while it is null, taps are ignored and the sheet stays open.
     */
    private OnMenuItemClickListener listener;

    /**
     * The whole view is built here, so every setter below can be called right after construction,
     * before show().
     */
    public BottomMenuDialog(Context context) {
        super(context, R.style.CommonBottomSheetStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.common_dialog_bottom_menu);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_recycler_view);
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(items);
        // One class is mapped to two binders; the linker below decides which of them renders each
        // item.
        adapter.register(MenuItem.class)
                .to(new IconMenuItemBinder(), new SimpleMenuItemBinder())
                .withClassLinker(new ClassLinker<MenuItem>() {
                    @Override
                    public Class<? extends ItemViewBinder<MenuItem, ?>> index(MenuItem menuItem) {
                        // Only type 1 (TYPE_SIMPLE) gets the title-only row; any other value, such
                        // as the 0 set by the icon constructor, falls to the icon row.
                        return menuItem.type == MenuItem.TYPE_SIMPLE ? SimpleMenuItemBinder.class : IconMenuItemBinder.class;
                    }
                });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Turns touches into item positions; the position indexes adapter.getItems(), which is the
        // same list as items.
        recyclerView.addOnItemTouchListener(new com.zaltatro.cx.common.widget.recyclerview.RecyclerItemClickListener(getContext()) {
            @Override
            public void onItemClick(View view, int position) {
                if (BottomMenuDialog.this.listener != null) {
                    MenuItem menuItem = (MenuItem) adapter.getItems().get(position);
                    // A true return means the tap was consumed and the sheet is dismissed; false
                    // leaves it open.
                    if (BottomMenuDialog.this.listener.onItemClick(position, menuItem)) {
                        BottomMenuDialog.this.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Applies the dimension resource to the list, not the whole sheet, so a short list still takes
     * that full height.
     */
    public void expandToMaxHeight() {
        setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.common_bottom_sheet_dialog_max_height));
    }

    /**
     * Height is in pixels, or a LayoutParams constant such as WRAP_CONTENT, and replaces the
     * height the layout gave the RecyclerView.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Appends and redraws the whole list; duplicates are allowed and show up as separate rows.
     */
    public void addItem(MenuItem item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the given entries into the shared list instead of keeping the caller's list, so later
     * changes to the argument are not seen; an empty list clears the menu.
     */
    public void setItems(List<MenuItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Data for one row: the icon constructor gives type 0 (icon row), the title-only constructor
     * gives TYPE_SIMPLE.
     */
    public static class MenuItem implements Parcelable {
        public static final int TYPE_SIMPLE = 1;

        /**
         * 菜单icon的id
         */
        public int iconRes;

        /**
         * 菜单名
         */
        public String title;

        /**
         * 菜单类型
         */
        public int type;

        public MenuItem(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
            this.type = 0;
        }

        /**
         * iconRes stays 0 here; the simple binder never reads it.
         */
        public MenuItem(String title) {
            this.title = title;
            this.type = TYPE_SIMPLE;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order iconRes, title, type must match the read order in the Parcel constructor
            // below, or fields come back swapped.
            dest.writeInt(this.iconRes);
            dest.writeString(this.title);
            dest.writeInt(this.type);
        }

        protected MenuItem(Parcel in) {
            this.iconRes = in.readInt();
            this.title = in.readString();
            this.type = in.readInt();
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
     * Inflates the icon row layout and fills its name and icon from title and iconRes.
     */
    public class IconMenuItemBinder extends ItemViewBinder<MenuItem, IconMenuItemBinder.IconViewHolder> {

        @Override
        protected void onBindViewHolder(IconViewHolder holder, MenuItem item) {
            bindItem(holder, item);
        }

        @Override
        protected IconViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }

        protected IconViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new IconViewHolder(inflater.inflate(R.layout.common_dialog_bottom_menu_item, parent, false));
        }

        protected void bindItem(IconViewHolder holder, MenuItem item) {
            holder.nameView.setText(item.title);
            holder.iconView.setImageResource(item.iconRes);
        }

        /**
         * Finds the two child views once per inflated row so binding does no view lookups.
         */
        class IconViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView nameView;

            IconViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.menu_icon);
                nameView = (TextView) itemView.findViewById(R.id.menu_name);
            }
        }
    }

    /**
     * Same flow as the icon binder, with its own layout that has only a name view.
     */
    public class SimpleMenuItemBinder extends ItemViewBinder<MenuItem, SimpleMenuItemBinder.SimpleViewHolder> {

        @Override
        protected void onBindViewHolder(SimpleViewHolder holder, MenuItem item) {
            bindSimpleItem(holder, item);
        }

        @Override
        protected SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }

        protected SimpleViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new SimpleViewHolder(inflater.inflate(R.layout.common_dialog_bottom_simple_menu_item, parent, false));
        }

        protected void bindSimpleItem(SimpleViewHolder holder, MenuItem item) {
            holder.nameView.setText(item.title);
        }

        class SimpleViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;

            SimpleViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.menu_name);
            }
        }
    }

    public interface OnMenuItemClickListener {

        /**
         * 菜单项被点击后的回调
         *
         * @param position  被点击的菜单项的位置
         * @param menuItem  被点击的菜单数据
         * @return  单击事件是否被消费
         */
        boolean onItemClick(int position, MenuItem menuItem);
    }
}
