/*
 * Two static offsets, shared by every instance, are passed as the delay for SmartRefreshLayout's
 * finishRefresh and finishLoadMore whenever the no-argument forms are called.
 */
package com.zaltatro.cx.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class RefreshableLayout extends SmartRefreshLayout {
    /**
     * These are public and mutable, so changing either affects the next finish call of all
     * instances; both start at 0.
     */
    public static int footerOffset = 0;
    public static int headerOffset = 0;

    public RefreshableLayout(Context context) {
        super(context);
    }

    public RefreshableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout finishRefresh() {
        return super.finishRefresh(headerOffset);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return super.finishLoadMore(footerOffset);
    }
}
