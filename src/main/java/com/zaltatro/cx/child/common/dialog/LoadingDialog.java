/*
 * Loading dialog using the common loading layout and style; the back key can cancel it, but a
 * touch outside it does not.
 */
package com.zaltatro.cx.child.common.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;

import com.zaltatro.cx.child.R;

public class LoadingDialog extends AppCompatDialog {
    public LoadingDialog(Context context) {
        super(context, R.style.CommonLoadingDialogStyle);

        setupDialog();
    }

    private void setupDialog() {
        setContentView(R.layout.common_dialog_loading);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
