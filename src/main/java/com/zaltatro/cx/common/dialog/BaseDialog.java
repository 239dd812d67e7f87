/*
 * Builds a dialog fragment from the layout that a subclass names, with a side margin, bottom
 * placement and outside-touch cancelling. onCreate sets the style, reads the layout id and
 * restores the three settings, and onViewCreated passes the inflated view to convertView. onStart
 * applies width, gravity and outside-touch cancelling to the window. The setters only change
 * fields, so they must be called before the dialog starts; onSaveInstanceState keeps all three
 * settings across recreation.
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
import com.zaltatro.cx.common.util.DensityUtil;

/**
 * A dialog fragment built from the layout that getLayoutId names. Subclasses fill its views in
 * convertView, which runs once the view exists. The side margin (dp), bottom placement and
 * outside-touch cancel are set before showing and kept across recreation.
 */
public abstract class BaseDialog extends DialogFragment {
    private static final String KEY_MARGIN = "margin";
    private static final String KEY_SHOW_BOTTOM = "show_bottom";
    private static final String KEY_OUT_CANCEL = "out_cancel";

    /**
     * Set from getLayoutId once in onCreate and inflated as it stands in onCreateView.
     */
    protected int layoutId;
    /**
     * Given in dp and turned into pixels in onStart; the default of 0 makes the dialog as wide as
     * the screen.
     */
    private int margin;
    private boolean showBottom;
    /**
     * Defaults to true, so a tap outside closes the dialog unless setOutCancel(false) is called.
     */
    private boolean outCancel = true;

    public abstract int getLayoutId();

    public abstract void convertView(DialogViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CommonDialog);
        layoutId = getLayoutId();
        // On first creation the bundle is null, so the values from the setters stay. A recreated
        // instance would otherwise start from the defaults, so the saved values are read back
        // here.
        if (savedInstanceState != null) {
            margin = savedInstanceState.getInt(KEY_MARGIN);
            showBottom = savedInstanceState.getBoolean(KEY_SHOW_BOTTOM);
            outCancel = savedInstanceState.getBoolean(KEY_OUT_CANCEL);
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
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        // The margin is taken off both sides of the screen width. For example, if dip2px turns 16
        // dp into 48 px on a screen 1080 px wide, the width is 1080 - 96 = 984 px.
        params.width = getResources().getDisplayMetrics().widthPixels - 2 * DensityUtil.dip2px(getContext(), margin);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // This is applied again on every start, so a setOutCancel call made while the dialog is
        // showing takes effect at the next onStart.
        getDialog().setCanceledOnTouchOutside(outCancel);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_MARGIN, margin);
        outState.putBoolean(KEY_SHOW_BOTTOM, showBottom);
        outState.putBoolean(KEY_OUT_CANCEL, outCancel);
    }

    /**
     * Takes dp rather than pixels, and it only applies when onStart next runs.
     */
    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
    }

    public void setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
    }

    public void show(FragmentManager manager) {
        // The tag is the subclass's simple name, so two dialogs of the same subclass share one
        // tag.
        show(manager, getClass().getSimpleName());
    }
}
