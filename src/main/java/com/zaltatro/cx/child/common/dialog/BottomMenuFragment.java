/*
 * Wraps BottomMenuDialog in a dialog fragment. newInstance stores the entries in the arguments
 * Bundle under "menuItems", and onCreateDialog builds a new dialog from them and forwards each tap
 * to the listener held in this fragment, so the fragment's listener decides whether the sheet
 * closes.
 */
package com.zaltatro.cx.child.common.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.zaltatro.cx.child.common.ui.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 底部显示菜单项的Fragment
 */
public class BottomMenuFragment extends BaseDialogFragment {

    private BottomMenuDialog dialog;
    private BottomMenuDialog.OnMenuItemClickListener listener;

    /**
     * 创建菜单Fragment
     *
     * @param items  菜单数据
     * @return  菜单Fragment实例
     */
    public static BottomMenuFragment newInstance(ArrayList<BottomMenuDialog.MenuItem> items) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("menuItems", items);
        BottomMenuFragment fragment = new BottomMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read back from the arguments, so the entries survive recreation; the listener does not,
        // as it is kept only in a field.
        ArrayList<BottomMenuDialog.MenuItem> items = getArguments().getParcelableArrayList("menuItems");
        dialog = new BottomMenuDialog(getContext());
        dialog.setItems(items);
        dialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int position, BottomMenuDialog.MenuItem menuItem) {
                // With no listener the tap returns false, so the sheet stays open.
                if (listener != null) {
                    return listener.onItemClick(position, menuItem);
                }
                return false;
            }
        });
        return dialog;
    }

    public void setOnItemClickListener(BottomMenuDialog.OnMenuItemClickListener listener) {
        this.listener = listener;
    }
}
