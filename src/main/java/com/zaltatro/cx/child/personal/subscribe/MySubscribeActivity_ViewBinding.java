/*
 * Binds MySubscribeActivity's title bar: the constructor looks the view up in source and stores it
 * in the field, and unbind nulls it again.
 */
package com.zaltatro.cx.child.personal.subscribe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.widget.TitleBar;

public class MySubscribeActivity_ViewBinding implements Unbinder {
    private MySubscribeActivity target;

    public MySubscribeActivity_ViewBinding(MySubscribeActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        MySubscribeActivity target = this.target;
        // A second unbind call fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
    }
}
