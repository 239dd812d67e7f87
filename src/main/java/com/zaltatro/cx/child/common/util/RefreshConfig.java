/*
 * Registers one static header creator on SmartRefreshLayout, which builds a new AppRefreshHeader
 * with the context of each layout that asks for a default header.
 */
package com.zaltatro.cx.child.common.util;

import android.content.Context;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.zaltatro.cx.child.common.widget.refresh.AppRefreshHeader;

/**
 * App-wide SmartRefreshLayout defaults: every refresh layout without a header of its own gets the
 * app's AppRefreshHeader.
 */
public class RefreshConfig {

    /**
     * Needs to run before refresh layouts are created, since a layout consults the creator when it
     * sets up its header.
     */
    public static void init() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new AppRefreshHeader(context);
            }
        });
    }
}
