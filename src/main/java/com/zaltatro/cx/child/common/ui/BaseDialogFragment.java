package com.zaltatro.cx.child.common.ui;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the dialog fragments that build their dialog in onCreateDialog.
 */
public class BaseDialogFragment extends DialogFragment {

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }
}
