/*
 * Lays out a bar with an optional left and right image button and, in the middle, either one child
 * supplied in XML or a single-line title TextView that it creates itself. The constructor reads
 * attributes and adds the image views first. onFinishInflate then takes any other child as the
 * content view and creates the title only when there is none. onMeasure reserves side space for
 * the middle view and caches the bar's centre, which onLayout uses to centre children. Clicks on
 * the images reach an optional TitleBarListener.
 */
package com.zaltatro.cx.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.cx.common.R;

public class TitleBar extends ViewGroup {
    private ImageView leftImageView;
    private ImageView rightImageView;
    private TextView titleView;
    private String title;
    private TitleBarListener listener;
    private int leftImageResId;
    private int rightImageResId;
    /**
     * Minimum height, in pixels, of the child area before padding is added; 35dp by default.
     */
    private int minHeight;
    /**
     * Applies only to the vertical placement of contentView; compared with ==, so only exactly TOP
     * or BOTTOM differ from centring.
     */
    private int gravity;
    /**
     * Minimum width reserved on each side for the middle view; 48dp by default.
     */
    private int sideWidth;
    /**
     * Cached by onMeasure and read by onLayout, so layout relies on measuring having run first.
     */
    private int centerX;
    private int centerY;
    private int titleSize;
    private int titleColor;
    /**
     * The single inflated child; when set it takes the middle slot and titleView is neither
     * created nor laid out.
     */
    private View contentView;
    private boolean titleBold;

    /**
     * These overrides give children TitleBar.LayoutParams, which onLayout casts to; views added
     * without params get wrap_content in both directions.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParamsFromAttributes(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParams(p);
    }

    public TitleBar(Context context) {
        super(context);

        readAttributes(null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    /**
     * The inflated child is found by excluding the views the constructor added, and more than one
     * such child throws. The title view is created here only when there is no content view and a
     * title attribute was given.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int count = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null && child != leftImageView && child != rightImageView && child != titleView) {
                contentView = child;
                count++;
            }
        }
        if (count > 1) {
            throw new IllegalStateException("TitleBar只能有一个子View");
        }

        if (contentView == null && !TextUtils.isEmpty(title)) {
            createTitleView();
            addView(titleView);
        }
    }

    /**
     * Child heights are combined by max, floored at minHeight, then padding is added. The middle
     * view loses max(sum of image widths, 2*sideWidth): at density 2 sideWidth is 96 px, so an
     * 80-px left image and no right image reserve max(80, 192) = 192 px. For the title, a missing
     * image counts as sideWidth, which here gives max(80 + 96, 192) = 192.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentHeight = 0;
        if (leftImageView != null) {
            int leftImageSize = measureChild(leftImageView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            parentHeight = Math.max(parentHeight, leftImageSize);
        }

        if (rightImageView != null) {
            int rightImageHeight = measureChild(rightImageView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            parentHeight = Math.max(parentHeight, rightImageHeight);
        }

        if (contentView != null) {
            int leftImageWidth = leftImageView != null ? leftImageView.getMeasuredWidth() : 0;
            int rightImageWidth = rightImageView != null ? rightImageView.getMeasuredWidth() : 0;
            int maxHorizontalMargin = Math.max(leftImageWidth + rightImageWidth, sideWidth * 2);
            int centerViewHeight = measureChild(contentView, widthMeasureSpec, maxHorizontalMargin, heightMeasureSpec, 0);
            parentHeight = Math.max(parentHeight, centerViewHeight);
        }

        if (titleView != null) {
            int leftImageWidth = leftImageView != null ? leftImageView.getMeasuredWidth() : sideWidth;
            int rightImageWidth = rightImageView != null ? rightImageView.getMeasuredWidth() : sideWidth;
            int maxHorizontalMargin = Math.max(leftImageWidth + rightImageWidth, sideWidth * 2);
            int centerViewHeight = measureChild(titleView, widthMeasureSpec, maxHorizontalMargin, heightMeasureSpec, 0);
            parentHeight = Math.max(parentHeight, centerViewHeight);
        }

        parentHeight = Math.max(parentHeight, minHeight) + getPaddingTop() + getPaddingBottom();
        // Width comes from the spec and the suggested minimum, not from the children; height
        // resolves the computed total against the spec.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(parentHeight, heightMeasureSpec));
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
    }

    /**
     * The images sit at the padded edges plus their margins. Children are centred vertically on
     * centerY from onMeasure, except the content view under TOP or BOTTOM gravity.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        if (leftImageView != null) {
            LayoutParams lp = (LayoutParams) leftImageView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = centerY - leftImageView.getMeasuredHeight() / 2;
            int right = left + leftImageView.getMeasuredWidth();
            int bottom = top + leftImageView.getMeasuredHeight();
            leftImageView.layout(left, top, right, bottom);
        }

        if (rightImageView != null) {
            LayoutParams lp = (LayoutParams) rightImageView.getLayoutParams();
            // r - l is the bar's own width, since child coordinates are relative to the bar.
            int right = (r - l) - paddingRight - lp.rightMargin;
            int left = right - rightImageView.getMeasuredWidth();
            int top = centerY - rightImageView.getMeasuredHeight() / 2;
            int bottom = top + rightImageView.getMeasuredHeight();
            rightImageView.layout(left, top, right, bottom);
        }

        if (contentView != null) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            int left = centerX - contentView.getMeasuredWidth() / 2;
            int right = left + contentView.getMeasuredWidth();
            int top;
            int bottom;
            if (gravity == Gravity.TOP) {
                top = paddingTop + lp.topMargin;
                bottom = top + contentView.getMeasuredHeight();
            } else if (gravity == Gravity.BOTTOM) {
                bottom = (b - t) - lp.bottomMargin - paddingBottom;
                top = bottom - contentView.getMeasuredHeight();
            } else {
                top = centerY - contentView.getMeasuredHeight() / 2;
                bottom = top + contentView.getMeasuredHeight();
            }
            contentView.layout(left, top, right, bottom);
        } else if (titleView != null) {
            int left = centerX - titleView.getMeasuredWidth() / 2;
            int top = centerY - titleView.getMeasuredHeight() / 2;
            int right = left + titleView.getMeasuredWidth();
            int bottom = top + titleView.getMeasuredHeight();
            titleView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    protected LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    protected LayoutParams createLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public LayoutParams createLayoutParamsFromAttributes(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * With a content view present only the string is stored. Otherwise the title view is created
     * on first use, picking up the stored text, colour, size and bold flag, or its text is
     * updated.
     */
    public void setTitle(String title) {
        this.title = title;
        if (contentView == null) {
            if (titleView == null) {
                createTitleView();
                addView(titleView);
            } else {
                titleView.setText(title);
            }
        }
    }

    public void setTitleTextColor(int titleColor) {
        this.titleColor = titleColor;
        if (titleView != null) {
            titleView.setTextColor(titleColor);
        }
    }

    /**
     * A zero id only records the value; an existing image view is kept and still shows its
     * previous image.
     */
    public void setLeftImageDrawable(int leftImageResId) {
        this.leftImageResId = leftImageResId;
        if (leftImageResId != 0) {
            if (leftImageView == null) {
                createLeftImageView();
                addView(leftImageView);
            } else {
                leftImageView.setImageResource(leftImageResId);
            }
        }
    }

    /**
     * Same rules as setLeftImageDrawable, for the right-hand image.
     */
    public void setRightImageViewDrawable(int rightImageResId) {
        this.rightImageResId = rightImageResId;
        if (rightImageResId != 0) {
            if (rightImageView == null) {
                createRightImageView();
                addView(rightImageView);
            } else {
                rightImageView.setImageResource(rightImageResId);
            }
        }
    }

    public void setTitleBarListener(TitleBarListener l) {
        listener = l;
    }

    /**
     * Pixel defaults come from 35dp minimum height, 48dp side width and 16sp title size; the title
     * size can be overridden by attribute. Image views are created and added here when an id is
     * set, before any inflated children are attached.
     */
    private void readAttributes(AttributeSet attrs) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0f, metrics);
        sideWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48.0f, metrics);
        titleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, metrics);
        Context context = getContext();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        title = array.getString(R.styleable.TitleBar_title_bar_title);
        titleSize = array.getDimensionPixelSize(R.styleable.TitleBar_title_bar_title_size, titleSize);
        titleColor = array.getColor(R.styleable.TitleBar_title_bar_title_color, 0x00000000FFFFFFFF);
        titleBold = array.getBoolean(R.styleable.TitleBar_title_bar_title_bold, false);
        leftImageResId = array.getResourceId(R.styleable.TitleBar_title_bar_left_image, 0);
        rightImageResId = array.getResourceId(R.styleable.TitleBar_title_bar_right_image, 0);
        gravity = array.getInteger(R.styleable.TitleBar_android_gravity, Gravity.CENTER_VERTICAL);
        array.recycle();

        if (leftImageResId != 0) {
            createLeftImageView();
            addView(leftImageView);
        }

        if (rightImageResId != 0) {
            createRightImageView();
            addView(rightImageView);
        }
    }

    /**
     * Creates the view only once and applies the stored colour, size and bold style only when they
     * are set. The size is given in pixels because titleSize is already converted. Callers add the
     * view themselves.
     */
    private void createTitleView() {
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setSingleLine();
            titleView.setGravity(Gravity.CENTER);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
            if (titleSize != 0) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            }
            if (titleBold) {
                titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
            }
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    /**
     * The click handler reads the listener field at click time, so setTitleBarListener can be
     * called before or after the view is created.
     */
    private void createLeftImageView() {
        if (leftImageView == null) {
            leftImageView = new ImageView(getContext());
            leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (leftImageResId != 0) {
                leftImageView.setImageResource(leftImageResId);
            }

            leftImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLeftClick();
                    }
                }
            });
        }
    }

    private void createRightImageView() {
        if (rightImageView == null) {
            rightImageView = new ImageView(getContext());
            rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (rightImageResId != 0) {
                rightImageView.setImageResource(rightImageResId);
            }

            rightImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightClick();
                    }
                }
            });
        }
    }

    /**
     * Measures with margins and returns only the height, which is all onMeasure combines; widths
     * are read later through getMeasuredWidth.
     */
    private int measureChild(View child, int widthMeasureSpec, int widthUsed, int heightMeasureSpec, int heightUsed) {
        measureChildWithMargins(child, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
        return child.getMeasuredHeight();
    }

    /**
     * onLayout honours the left image's left margin, the right image's right margin and the
     * content view's top or bottom margin.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Empty default methods let callers override only the click they need.
     */
    public static abstract class TitleBarListener {
        public void onLeftClick() {
        }

        public void onRightClick() {
        }
    }
}
