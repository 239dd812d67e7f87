/*
 * Assigns the tab_layout view to LabelView's mTabLayout when bound, and clears that field again on
 * unbind.
 */
package com.zaltatro.cx.child.common.widget;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;

public class LabelView_ViewBinding implements Unbinder{
    private LabelView target;

    public LabelView_ViewBinding(LabelView target, View view) {
        this.target = target;
        // Throws if the view is missing or not a TabLayout, instead of leaving the field null.
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        LabelView target = this.target;
        // The target is cleared before the field is, so this binding keeps no reference to the
        // view afterwards.
        this.target = null;
        target.mTabLayout = null;
    }
}
