/*
 * Shows a single-choice list in a bottom sheet with an optional title and a check icon beside the
 * chosen row. Rows come from a list shared with the MultiTypeAdapter; a tap marks that row
 * selected, clears the flag on every other row, redraws, and then asks the listener whether to
 * close. SelectableMenuItemBinder paints a selected row with the highlight color and a visible
 * icon and other rows with the normal color, keeping both colors after the first lookup. MenuItem
 * is Parcelable so lists can pass through a Bundle.
 */
package com.zaltatro.cx.child.common.dialog;

import android.content.Context;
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
import com.zaltatro.cx.common.widget.recyclerview.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 带有选择框的底部菜单Dialog
 */
public class BottomSelectableMenuDialog extends BottomSheetDialog {

    private TextView titleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Same instance the adapter reads; setItems clears and refills it instead of replacing it.
     */
    private List<MenuItem> items;
    /**
     * Without a listener a tap changes nothing: the selection is not updated and the sheet stays
     * open.
     */
    private OnSelectListener listener;

    public BottomSelectableMenuDialog(Context context) {
        super(context, R.style.CommonBottomSheetStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.common_dialog_bottom_selectable_menu);
        titleView = (TextView) findViewById(R.id.dialog_title);
        recyclerView = (RecyclerView) findViewById(R.id.dialog_recycler_view);
        items = new ArrayList<>();
        adapter = new MultiTypeAdapter(items);
        adapter.register(MenuItem.class, new SelectableMenuItemBinder());
        recyclerView.setAdapter(adapter);
        // Draws a vertical divider between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext()) {
            @Override
            public void onItemClick(View view, int position) {
                if (BottomSelectableMenuDialog.this.listener != null) {
                    MenuItem menuItem = (MenuItem) adapter.getItems().get(position);
                    menuItem.selected = true;
                    // Resets every row so that exactly the tapped one is selected; tapping
                    // position 2 of 4 leaves false, false, true, false, even if setItems passed
                    // several rows marked selected.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).selected = (position == i);
                    }
                    // A full refresh rebinds both the newly chosen row and the one chosen before.
                    adapter.notifyDataSetChanged();
                    // Flags are already updated before this call, so a false return keeps the
                    // sheet open showing the new choice.
                    if (BottomSelectableMenuDialog.this.listener.onSelect(position, menuItem)) {
                        BottomSelectableMenuDialog.this.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title  标题文本
     */
    public void setTitle(String title) {
        titleView.setText(title);
        // Null or empty text hides the title with GONE, so no empty header takes space.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置菜单项
     *
     * @param items  菜单数据
     */
    public void setItems(List<MenuItem> items) {
        // Entries keep the selected flags they were given; nothing here limits the list to one
        // selection until the first tap.
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置选择监听事件
     *
     * @param listener  菜单被选择后的回调
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public static class MenuItem implements Parcelable {

        /**
         * 菜单的文本
         */
        public String text;

        /**
         * 是否被选中
         */
        public boolean selected;

        /**
         * selected sets the check state shown the first time the row is bound.
         */
        public MenuItem(String text, boolean selected) {
            this.text = text;
            this.selected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // text is written first, then the flag as one byte, 1 or 0; the Parcel constructor
            // reads in the same order and treats any nonzero byte as selected.
            dest.writeString(this.text);
            dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        }

        protected MenuItem(Parcel in) {
            this.text = in.readString();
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

    public class SelectableMenuItemBinder extends ItemViewBinder<MenuItem, SelectableMenuItemBinder.SelectableViewHolder> {

        /**
         * Colors kept per binder; 0 means not loaded yet, so a resource that resolves to 0 would
         * be looked up again on every bind.
         */
        private int highlightColor;
        private int normalColor;

        @Override
        protected void onBindViewHolder(SelectableViewHolder holder, MenuItem item) {
            bindItem(holder, item);
        }

        @Override
        protected SelectableViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return createViewHolder(inflater, parent);
        }

        protected SelectableViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new SelectableViewHolder(inflater.inflate(R.layout.common_dialog_bottom_selectable_menu_item, parent, false));
        }

        protected void bindItem(SelectableViewHolder holder, MenuItem item) {
            holder.nameView.setText(item.text);
            // Selected rows get the highlight color and show the icon; other rows get the normal
            // color, and INVISIBLE keeps the icon's space so rows keep the same layout either way.
            if (item.selected) {
                holder.nameView.setTextColor(getHighlightColor(holder));
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setTextColor(getNormalColor(holder));
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Resolves the color from the row's context on first use and returns the stored value
         * afterwards.
         */
        private int getHighlightColor(SelectableViewHolder holder) {
            if (highlightColor != 0) {
                return highlightColor;
            } else {
                highlightColor = holder.itemView.getContext().getResources().getColor(R.color.common_highlight);
                return highlightColor;
            }
        }

        private int getNormalColor(SelectableViewHolder holder) {
            if (normalColor != 0) {
                return normalColor;
            } else {
                normalColor = holder.itemView.getContext().getResources().getColor(R.color.common_text_1);
                return normalColor;
            }
        }

        class SelectableViewHolder extends RecyclerView.ViewHolder {
            ImageView selectedIcon;
            TextView nameView;

            SelectableViewHolder(View itemView) {
                super(itemView);
                selectedIcon = (ImageView) itemView.findViewById(R.id.menu_selected_icon);
                nameView = (TextView) itemView.findViewById(R.id.menu_name);
            }
        }
    }

    public interface OnSelectListener {

        /**
         * 菜单项上被回调
         *
         * @param position  被点击的菜单项的位置
         * @param menuItem  被点击的菜单数据
         * @return  单击事件是否被消费
         */
        boolean onSelect(int position, MenuItem menuItem);
    }
}
