/*
 * Adapts the shared user row for the followed-accounts list: the operation control is switched on,
 * and the description line shows the name of the account's latest update.
 */
package com.zaltatro.cx.child.personal.follow;

import com.zaltatro.cx.child.common.model.Account;
import com.zaltatro.cx.child.main.user.UserItemBinder;

public class FollowItemBinder extends UserItemBinder {

    public FollowItemBinder() {
        setShowOperation(true);
    }

    @Override
    protected void bindAccount(ViewHolder holder, Account account) {
        super.bindAccount(holder, account);
        holder.mUserDescription.setText(String.format("最近更新: %s", account.last_update.name));
    }
}
