package com.zaltatro.cx.common.dialog;

import android.view.View;

/**
 * The root view of a dialog, handed to the dialog's convertView.
 */
public class DialogViewHolder {
    private final View convertView;

    public DialogViewHolder(View convertView) {
        this.convertView = convertView;
    }
}
