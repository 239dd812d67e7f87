/*
 * A pull-to-refresh header for SmartRefreshLayout that shows a still image while the user drags
 * and a frame animation while refreshing. The views are inflated once in initView. onMoving scales
 * the still image with the pull distance. onStateChanged picks which of the two images is visible.
 * onStartAnimator and onFinish start and stop the animation drawable, so its frames only run
 * during a refresh.
 */
package com.zaltatro.cx.child.common.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltatro.cx.child.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class AppRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Read from the loading image's drawable in initView, so that image's drawable must be an
     * AnimationDrawable or the cast throws.
     */
    private AnimationDrawable mLoadingAnimation;

    private ImageView mLoadingImage;
    private ImageView mInitialImage;

    public AppRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        // percent can pass 1 when the user pulls beyond the header height, and the clamp caps the
        // image at full size. For example, 0.5 draws it at half size and 1.4 draws it at scale 1.
        float scale = Math.min(percent, 1);
        mInitialImage.setScaleX(scale);
        mInitialImage.setScaleY(scale);
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * 开始刷新
     */
    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        mLoadingAnimation.start();
    }

    /**
     * 结束刷新
     */
    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mLoadingAnimation.stop();
        // The returned value is the delay in milliseconds that the layout waits before closing the
        // header, so the stopped animation stays visible for 200 ms.
        return 200;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Any state not listed here, such as ReleaseToRefresh, leaves visibility and scale as they
        // were.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mInitialImage.setVisibility(View.VISIBLE);
                mLoadingImage.setVisibility(View.GONE);
                // Restores the full size that the last drag may have shrunk, so an idle header
                // never keeps a partial scale.
                mInitialImage.setScaleX(1);
                mInitialImage.setScaleY(1);
                break;
            case Refreshing:
                mInitialImage.setVisibility(View.GONE);
                mLoadingImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move together with the content instead of sitting behind it.
        return SpinnerStyle.Translate;
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... ints) {

    }


    private void initView() {
        // With this view as the root, the inflated children are attached directly, so the
        // findViewById lookups below search them.
        inflate(getContext(), R.layout.common_refresh_layout_header, this);

        mLoadingImage = (ImageView) findViewById(R.id.loading_image);
        mInitialImage = (ImageView) findViewById(R.id.initial_image);
        mLoadingAnimation = (AnimationDrawable) mLoadingImage.getDrawable();
    }

}
