/*
 * Shows a full-size overlay holding one of three panels, error, empty or loading, or hides itself,
 * chosen by an int state code that updateState applies. The inflated layout supplies the default
 * panels, and taps on the error or empty panel go to a StateViewListener. The view starts in the
 * loading state, and XML attributes can replace the default texts and images.
 */
package com.zaltatro.cx.child.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.cx.child.R;

/**
 * 空页面实现类
 */
public class StateView extends FrameLayout {

    private TextView errorText;
    private ImageView errorImage;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView emptyButton;
    private View loadingView;
    private ImageView loadingImage;

    private View errorView;
    private View emptyView;

    /**
     * State codes: 0 hidden, 1 error, 2 empty, 3 loading; only updateState acts on them.
     */
    private int state;

    private StateViewListener listener;

    /**
     * Started only in the loading state and stopped in each other state.
     */
    private AnimationDrawable loadingAnimation;

    public StateView(Context context) {
        super(context);
        initView(null);
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * 显示加载中的页面
     */
    public void showLoading() {
        state = 3;
        updateState();
    }

    /**
     * 显示加载错误页面
     */
    public void showError() {
        state = 1;
        updateState();
    }

    /**
     * 显示加载内容为空的布局
     */
    public void showEmpty() {
        state = 2;
        updateState();
    }

    /**
     * 隐藏空页面
     */
    public void hide() {
        state = 0;
        updateState();
    }

    /**
     * 设置错误相关的自定义界面
     */
    public void setErrorView(View view) {
        this.errorView = view;
        // Only stores the reference and adds a click handler; the view is not added to this layout
        // here. The listener is read at click time, so it may be set before or after.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onErrorClick();
                }
            }
        });
    }

    /**
     * 设置空数据相关的自定义空白界面
     */
    public void setEmptyView(View view) {
        this.emptyView = view;
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmptyClick();
                }
            }
        });
    }

    /**
     * Nothing in this class hides the button again once shown.
     */
    public void showEmptyButton() {
        emptyButton.setVisibility(View.VISIBLE);
    }

    public TextView getEmptyBtn() {
        return emptyButton;
    }

    /**
     * 设置加载时的自定义界面
     */
    public void setLoadingView(View view) {
        // Unlike the other setters this adds no click handler, and loadingAnimation still comes
        // from the default loading image.
        this.loadingView = view;
    }

    /**
     * 设置错误界面相关的文本
     */
    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void setErrorImage(int showRes) {
        errorImage.setImageResource(showRes);
    }

    /**
     * 设置空页面相关的文本
     */
    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    public TextView getEmptyText() {
        return emptyText;
    }

    /**
     * 设置空白页面相关的文本
     */
    public void setEmptyText(int id) {
        // Resolves a string resource id; an unknown id makes Resources throw NotFoundException.
        String text = getContext().getResources().getString(id);
        emptyText.setText(text);
    }

    /**
     * 设置空白页面相关的图片
     */
    public void setEmptyImage(int id) {
        emptyImage.setImageResource(id);
    }

    public void setStateViewListener(StateViewListener listener) {
        this.listener = listener;
    }

    private void updateState() {
        // Any other code leaves all visibilities unchanged. In the hidden case the overlay is
        // hidden first; in the others the panels are set before the overlay is shown.
        switch (state) {
            case 0:
                setVisibility(GONE);
                errorView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                loadingAnimation.stop();
                break;
            case 1:
                errorView.setVisibility(VISIBLE);
                emptyView.setVisibility(GONE);
                loadingView.setVisibility(GONE);
                setVisibility(VISIBLE);
                loadingAnimation.stop();
                break;
            case 2:
                errorView.setVisibility(GONE);
                emptyView.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                setVisibility(VISIBLE);
                loadingAnimation.stop();
                break;
            case 3:
                errorView.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                setVisibility(VISIBLE);
                loadingAnimation.start();
                break;
        }
    }

    private void initView(AttributeSet attrs) {
        // The default background is applied only when XML or a style has not set one.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.common_background));
        }
        inflate(getContext(), R.layout.widget_state_view, this);

        errorView = findViewById(R.id.state_view_default_error);
        errorText = errorView.findViewById(R.id.error_text);
        errorImage = errorView.findViewById(R.id.error_image);

        emptyView = findViewById(R.id.state_view_default_empty);
        emptyText = emptyView.findViewById(R.id.empty_text);
        emptyImage = emptyView.findViewById(R.id.empty_image);
        emptyButton = emptyView.findViewById(R.id.empty_btn);

        loadingView = findViewById(R.id.state_view_default_loading);
        loadingImage = loadingView.findViewById(R.id.loading_image);
        //获取加载动画
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        //监听事件
        setErrorView(errorView);
        // The default panels get their click handlers through the same setters used for custom
        // panels.
        setEmptyView(emptyView);

        //默认显示loading
        state = 3;
        // Starting in loading means a freshly inflated view shows the spinner until the caller
        // reports a result.
        updateState();

        //设置一些属性
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.StateView);
            // Attributes are read by index from the StateView styleable; missing images fall back
            // to the default drawables, and missing texts keep the inflated ones.
            String errorTxt = array.getString(3);
            String emptyTxt = array.getString(1);

            int errorImg = array.getResourceId(2, R.drawable.kid_pic_network_error);
            int emptyImg = array.getResourceId(0, R.drawable.kid_pic_empty);

            // Recycled right after reading, before any value is applied.
            array.recycle();

            if (errorTxt != null) {
                errorText.setText(errorTxt);
            }

            if (emptyTxt != null) {
                emptyText.setText(emptyTxt);
            }

            errorImage.setImageResource(errorImg);
            emptyImage.setImageResource(emptyImg);
        }

    }

    /**
     * An abstract class with empty defaults, so a subclass overrides only the clicks it cares
     * about.
     */
    public static abstract class StateViewListener {
        //错误界面点击回调
        public void onErrorClick() {
        }

        //空白界面点击回调
        public void onEmptyClick() {
        }
    }
}
