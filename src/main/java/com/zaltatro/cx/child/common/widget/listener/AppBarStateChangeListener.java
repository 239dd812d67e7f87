/*
 * Maps AppBarLayout offset callbacks to EXPANDED, COLLAPSED or IN_PROGRESS and calls
 * onStateChanged only when the state differs from the stored one. Every callback also reaches the
 * overload of onOffsetChanged with a fraction of the scroll range. Starting as INITIAL makes the
 * first callback always report a state.
 */
package com.zaltatro.cx.child.common.widget.listener;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, //展开状态
        COLLAPSED, //收起状态
        IN_PROGRESS, //中间状态
        INITIAL
    }

    private int lastOffset = -1;

    private State state = State.INITIAL;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int offsetRange = appBarLayout.getTotalScrollRange();
        //当前偏移量比例,范围0-1
        float currentOffset = offsetRange == 0 ? 0f : Math.abs(verticalOffset * 1.0f) / offsetRange;
        if (verticalOffset == 0) {
            if (state != State.EXPANDED) {
                // 展开
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= offsetRange) {
            if (state != State.COLLAPSED) {
                // 收起
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            state = State.COLLAPSED;
        } else {
            if (state != State.IN_PROGRESS) {
                // 中途
                onStateChanged(appBarLayout, State.IN_PROGRESS);
            }
            state = State.IN_PROGRESS;
        }
        // Called after the state is stored, so getState already returns the new state here.
        onOffsetChanged(currentOffset, verticalOffset);
    }

    /**
     * 可以获取当前appbar状态
     *
     * @return 具体状态
     */
    public State getState() {
        return state;
    }

    /**
     * 接收偏移变化，changedOffset范围为0-1，verticalOffset范围为0到-AppBarLayout滑动的最大高度
     */
    public void onOffsetChanged(float changedOffset, int verticalOffset) {

    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
