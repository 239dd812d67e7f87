/*
 * Fills in the three hooks of GridBaseView: the cell layout, a holder that looks up the avatar and
 * name views, and the binding of one Account into a cell.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Account;
import com.zaltatro.cx.common.imageloader.ImageLoader;

/**
 * Grid of user cards: avatar and nickname.
 */
public class GridUserView extends GridBaseView<Account, GridUserView.ViewHolder> {
    public GridUserView(Context context) {
        super(context);
    }

    public GridUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_item_hot_grid_user;
    }

    @Override
    protected ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindAlbum(ViewHolder holder, Account item) {
        // Passes the default user drawable along with the account's img_url.
        ImageLoader.loadAvatar(getContext(), holder.mAvatar, item.img_url, R.drawable.kid_pic_default_user);
        holder.mUserName.setText(item.nickname);
    }

    /**
     * Looks up the cell's views once in the constructor, so binding does not search the view tree
     * again.
     */
    class ViewHolder extends GridBaseView.ItemHolder {
        ImageView mAvatar;
        TextView mUserName;

        ViewHolder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mUserName = itemView.findViewById(R.id.user_name);
        }
    }
}
