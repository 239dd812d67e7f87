/*
 * Grid container that builds one child view per data item. setDataList keeps the list, removes
 * existing children, and for each item inflates the subclass layout, tags the view with the item,
 * and sets this view as its click listener. The subclass then binds each view through
 * newViewHolder and bindAlbum. A click reads the tag back and reports the list, the index and the
 * item to the listener.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltatro.cx.child.common.widget.AutoGridLayout;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;

import java.util.List;

public abstract class GridBaseView<T, VH extends GridBaseView.ItemHolder> extends AutoGridLayout implements View.OnClickListener {

    /**
     * The last list passed to setDataList; the reference is stored as given, not copied.
     */
    private List<T> items;
    private AutoGridLayout.LayoutParams layoutParams;

    private ItemInsertListener<T> itemClickListener;

    public GridBaseView(Context context) {
        super(context);
    }

    public GridBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored before any data is set and on untagged views. The index comes from
        // indexOf, so it is the first equal item's position, or -1 if the list no longer holds it.
        if (v.getTag() != null && items != null) {
            T item = (T)v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemInserted(items, items.indexOf(item), item);
            }
        }
    }

    public void setDataList(List<T> songList) {
        // A null list is ignored and the current children stay.
        if (songList == null)
            return;

        items = songList;
        if (layoutParams == null)
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        removeAllViews();
        for (T item : songList) {
            addView(createItemView(item), layoutParams);
        }
    }

    public List<T> getDataList() {
        return items;
    }

    protected abstract int getLayoutResId();
    protected abstract VH newViewHolder(View itemView);
    protected abstract void bindAlbum(VH holder, T item);

    public void setItemClickListener(ItemInsertListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public abstract class ItemHolder {
        public ItemHolder(View itemView) { }
    }

    private View createItemView(T item) {
        View itemView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, false);
        itemView.setTag(item);
        itemView.setOnClickListener(this);
        bindAlbum(newViewHolder(itemView), item);
        return itemView;
    }
}
