/*
 * Renders Account items as rows of a multitype RecyclerView list. onCreateViewHolder inflates the
 * row, and onBindViewHolder loads the avatar, sets the nickname and verification title, and shows
 * or hides the operation button. Two optional listeners take clicks, one for the whole row and one
 * for the operation button. Both look up the account at the holder's current adapter position in
 * the adapter's items when the click happens. showOperation is read on each bind, so a change
 * reaches only rows bound afterwards.
 */
package com.zaltatro.cx.child.main.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Account;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.widget.RadiusImageView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class UserItemBinder extends ItemViewBinder<Account, UserItemBinder.ViewHolder> {

    /**
     * Defaults to false, so the operation button is GONE unless setShowOperation(true) is called.
     */
    private boolean showOperation;

    /**
     * Either listener may be null, and a click with no matching listener set does nothing.
     */
    private ItemClickListener clickListener;
    private OperationClickListener operationListener;

    @NonNull
    @Override
    protected UserItemBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return createViewHolder(inflater, container);
    }

    @Override
    protected void onBindViewHolder(@NonNull UserItemBinder.ViewHolder holder, @NonNull Account account) {
        bindAccount(holder, account);
    }

    protected UserItemBinder.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false; the RecyclerView attaches the row itself.
        View root = inflater.inflate(R.layout.main_item_user_recommend_user, container, false);
        return new ViewHolder(root);
    }

    /**
     * Called on every rebind of a recycled row, so all four views are set each time, including the
     * button visibility.
     */
    protected void bindAccount(ViewHolder holder, Account account) {
        // 加载头像
        ImageLoader.loadAvatar(holder.itemView.getContext(), holder.mAvatar, account.img_url, R.drawable.kid_pic_default_user);
        // 设置用户名称
        holder.mUserName.setText(account.nickname);
        // 设置认证信息
        holder.mUserDescription.setText(account.veri_title);
        // 设置操作按钮显示
        holder.mUserOperation.setVisibility(showOperation ? View.VISIBLE : View.GONE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        public RadiusImageView mAvatar;

        @BindView(R.id.user_name)
        public TextView mUserName;

        @BindView(R.id.user_description)
        public TextView mUserDescription;

        @BindView(R.id.user_operation)
        public ImageView mUserOperation;

        ViewHolder(View itemView) {
            super(itemView);

            // Binding must come first, because the button listener below is set on mUserOperation.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        List items = UserItemBinder.this.getAdapter().getItems();
                        // Reading from the adapter list at click time keeps the account in step
                        // with the row's current position after the list changes.
                        Account account = (Account) items.get(ViewHolder.this.getAdapterPosition());
                        clickListener.onItemClick(account);
                    }
                }
            });

            mUserOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (operationListener != null) {
                        List items = UserItemBinder.this.getAdapter().getItems();
                        Account account = (Account) items.get(ViewHolder.this.getAdapterPosition());
                        // Unlike the row click, this passes the position along with the account.
                        operationListener.onOperationClick(ViewHolder.this.getAdapterPosition(), account);
                    }
                }
            });
        }
    }

    /**
     * Rows already on screen keep their button visibility until they are bound again.
     */
    public void setShowOperation(boolean showOperation) {
        this.showOperation = showOperation;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOperationListener(OperationClickListener operationListener) {
        this.operationListener = operationListener;
    }

    public interface ItemClickListener {
        void onItemClick(Account account);
    }

    public interface OperationClickListener {
        void onOperationClick(int position, Account account);
    }

}
