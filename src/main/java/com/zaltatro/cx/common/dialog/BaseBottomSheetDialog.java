/*
 * Builds a full-width dialog fragment from the layout that a subclass names. onCreate sets the
 * style, reads the layout id and restores showBottom. onCreateView inflates the layout, and
 * onViewCreated passes it to convertView in a DialogViewHolder. onStart then sets the window size
 * and gravity, so setShowBottom has to be called before the dialog starts for it to take effect.
 * onSaveInstanceState keeps showBottom so that a recreated dialog is placed the same way.
 */
package com.zaltatro.cx.common.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.cx.child.R;

/**
 * A full-width dialog fragment built from the layout that getLayoutId names, shown at the bottom
 * of the screen when setShowBottom(true) was called. Subclasses fill its views in convertView,
 * which runs once the view exists.
 */
public abstract class BaseBottomSheetDialog extends DialogFragment {
    /**
     * Uses the same key string as BaseDialog, but each fragment saves into its own bundle, so the
     * two never clash.
     */
    private static final String KEY_SHOW_BOTTOM = "show_bottom";

    /**
     * Set from getLayoutId once in onCreate and inflated as it stands in onCreateView.
     */
    protected int layoutId;
    private boolean showBottom;

    public abstract int getLayoutId();

    public abstract void convertView(DialogViewHolder holder, BaseBottomSheetDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
        layoutId = getLayoutId();
        // On first creation the bundle is null, so the value from setShowBottom stays. When the
        // dialog is recreated, the new instance would otherwise start with false, so the saved
        // value is read back here.
        if (savedInstanceState != null) {
            showBottom = savedInstanceState.getBoolean(KEY_SHOW_BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        convertView(new DialogViewHolder(view), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Without bottom placement, the window keeps whatever gravity the CommonDialog style gives
        // it.
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        // Always full width with content height; unlike BaseDialog, this class has no side margin.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SHOW_BOTTOM, showBottom);
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void show(FragmentManager manager) {
        // The tag is the subclass's simple name, so two dialogs of the same subclass share one
        // tag.
        show(manager, getClass().getSimpleName());
    }

    /**
     * Only forwards to show(manager), so the two calls behave the same.
     */
    public void showDialog(FragmentManager manager) {
        show(manager);
    }
}
