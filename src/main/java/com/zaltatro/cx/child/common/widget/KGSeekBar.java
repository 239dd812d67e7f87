/*
 * A SeekBar that draws a filled dot at a chosen fraction of its track and filters touches before
 * handing them to the normal SeekBar handling. onLayout caches the dot radius, vertical centre and
 * track width, and onDraw recomputes the dot's x and hit range from the stored fraction on every
 * draw. On touch, a disabled bar only runs a callback, and presses in the side paddings are
 * refused. With tapping prevented, presses off the thumb are refused too. A release near the dot
 * is reported to the listener instead of moving progress.
 */
package com.zaltatro.cx.child.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class KGSeekBar extends SeekBar {
    private boolean                preventTapping     = false;
    private boolean                disableTapAndDrag  = false;
    /**
     * Gets onClimaxPointClick on each qualifying ACTION_UP; onClimaxPointRelease follows only when
     * the gesture had no movement.
     */
    private OnClimaxPointListener  climaxClickListener;
    private Runnable               unableTapCallback  = null;
    private Drawable               thumbDrawable;
    private int                    climaxRadius       = 0;
    /**
     * Vertical centre of the dot, half the view height as of the last layout.
     */
    private int                    centerY            = 0;
    private int                    climaxPointX       = 0;
    /**
     * Width between the left and right paddings; it stays 0 until the first layout, which is what
     * setClimaxPointPosPercentage checks.
     */
    private int                    trackWidth         = 0;
    private Paint                  climaxPaint;
    private int                    paintColor         = Color.WHITE;
    private float                  climaxPosPercentage;
    private int                    climaxLeft         = 0;
    private int                    climaxRight        = 0;
    /**
     * Extra pixels accepted on each side of the dot when matching a release.
     */
    private int                    climaxTolerance    = 50;
    private boolean                fromUser           = true;
    /**
     * Set by ACTION_MOVE or ACTION_CANCEL and reset on ACTION_DOWN, so it describes the current
     * gesture only.
     */
    private boolean                touchMoved         = false;
    /**
     * Per instance, so a call on one KGSeekBar changes only its own dot.
     */
    private boolean                climaxVisible      = true;

    public KGSeekBar(Context context) {
        this(context, null);
    }

    public KGSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGSeekBar(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The dot radius follows the suggested minimum height.
        climaxRadius = getSuggestedMinimumHeight();
        centerY = (bottom - top) / 2;
        trackWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    public int getClimaxPointLeftMargin() {
        // Clamps to the left padding and stores the result; before any position is set,
        // climaxPointX is 0, so this returns the left padding.
        if (climaxPointX < getPaddingLeft()) {
            climaxPointX = getPaddingLeft();
        }
        return climaxPointX;
    }

    private void initPaint() {
        climaxPaint = new Paint();
        climaxPaint.setColor(paintColor);
        climaxPaint.setStyle(Paint.Style.FILL);
        climaxPaint.setAntiAlias(true);
    }

    public void setPaintColor(int color) {
        // Changes the paint only, without invalidate, so the new colour shows at the next draw.
        if (null != climaxPaint) climaxPaint.setColor(color);
    }

    public void setClimaxPointPosPercentage(float climaxPointPosPercentage) {
        if (climaxPointPosPercentage > 0) {
            climaxPosPercentage = climaxPointPosPercentage;
            climaxVisible = true;
            // Before layout the fraction is kept and the method returns without invalidate; onDraw
            // later derives the position from it.
            if (trackWidth <= 0) {
                return;
            }
            // Example: fraction 0.25, track width 400 and left padding 20 give x = 120; fraction
            // 1.5 gives 620, which is past 420, so the dot is hidden.
            climaxPointX = (int) (climaxPointPosPercentage * trackWidth) + getPaddingLeft();
            climaxLeft = climaxPointX - climaxRadius;
            climaxRight = climaxPointX + climaxRadius;
            if (climaxPointX < getPaddingLeft() || climaxPointX > trackWidth + getPaddingLeft()) {
                climaxVisible = false;
            }
        } else {
            // Zero or negative fractions hide the dot.
            climaxVisible = false;
        }
        invalidate();
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // The field has no initializer, so a value assigned while the superclass constructor runs
        // is not overwritten afterwards; the thumb is kept for the hit tests.
        thumbDrawable = thumb;
    }

    public void setOnUnableTapCallback(Runnable callback) {
        unableTapCallback = callback;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (climaxVisible && climaxPosPercentage > 0) {
            // Recomputed on every draw so the dot and its hit range follow size changes made after
            // the fraction was set.
            climaxPointX = (int) (climaxPosPercentage * trackWidth) + getPaddingLeft();
            climaxLeft = climaxPointX - climaxRadius;
            climaxRight = climaxPointX + climaxRadius;
            canvas.drawCircle(climaxPointX, centerY, climaxRadius, climaxPaint);
        }
    }

    public void setFrom(boolean from) {
        fromUser = from;
    }

    private boolean isInClimaxRange(int x) {
        // Example: with climaxLeft 110 and climaxRight 130, any x from 60 to 180 matches.
        return x >= climaxLeft - climaxTolerance && x <= climaxRight + climaxTolerance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // A disabled bar returns true for every event and never calls super, so progress cannot
        // change; the callback runs once per press.
        if (disableTapAndDrag) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && unableTapCallback != null) {
                unableTapCallback.run();
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchMoved = false;
                int nowX = (int) event.getX();
                int nowY = (int) event.getY();
                // Refusing ACTION_DOWN stops the rest of the gesture from reaching this view.
                if (isLeftOfTrack(nowX, nowY) || isRightOfTrack(nowX, nowY)) return false;
                // With tapping prevented, only a press on the thumb can start a drag.
                if (!isOnThumb(nowX, nowY) && isPreventTapping()) return false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_CANCEL) {
                touchMoved = true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // An ACTION_UP with no movement near the dot reports the release and passes super a
                // cancel instead, so progress does not jump to the tap. After movement, super handles the
                // ACTION_UP and no release is reported. onClimaxPointRelease always receives false
                // here.
                if (climaxVisible && isInClimaxRange(x) && null != climaxClickListener) {
                    setPressed(false);
                    climaxClickListener.onClimaxPointClick();
                    if (!touchMoved) {
                        touchMoved = false;
                        climaxClickListener.onClimaxPointRelease(touchMoved);
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return result;
                    }
                    touchMoved = false;
                }
            }

            // Pressed state is set only when super accepted the event, and is cleared on release
            // or cancel.
            result = super.onTouchEvent(event);
            if (result) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setPressed(false);
                }
            }
        }
        return result;
    }

    public void setDisableTapAndDrag(boolean disable) {
        disableTapAndDrag = disable;
    }

    public void setPreventTapping(boolean prevent) {
        preventTapping = prevent;
    }

    public boolean isPreventTapping() {
        return preventTapping;
    }

    final boolean isOnThumb(int x, int y) {
        boolean onThumb = false;
        if (thumbDrawable != null) {
            Rect bigRect = thumbDrawable.getBounds();
            // Thumb bounds are relative to the padded track, hence the padding offsets. The box
            // grows by half the thumb size on each side; for example, bounds left 100 and right
            // 140 accept deltaX from 80 to 160.
            int deltaX = x - getPaddingLeft();
            int deltaY = y - getPaddingTop();
            if (deltaX >= bigRect.left - bigRect.width() / 2 && deltaX <= bigRect.right + bigRect.width() / 2 && deltaY >= bigRect.top - bigRect.height() / 2 && deltaY <= bigRect.bottom + bigRect.height() / 2) {
                onThumb = true;
            }
        }
        return onThumb;
    }

    final boolean isLeftOfTrack(int x, int y) {
        int slop = 0;
        if (thumbDrawable != null) {
            Rect thumbBounds = thumbDrawable.getBounds();
            slop = thumbBounds.width() / 2;
        }
        // True only inside the left padding minus half the thumb width; for example, left padding
        // 30 and thumb width 20 give 0 <= x < 20.
        return y >= 0 && y <= getHeight() && (x >= 0 && x < (getPaddingLeft() - slop));
    }

    final boolean isRightOfTrack(int x, int y) {
        int slop = 0;
        if (null != thumbDrawable) {
            Rect thumbBounds = thumbDrawable.getBounds();
            slop = thumbBounds.width() / 2;
        }
        // Mirror of the left test; for example, width 500, right padding 30 and thumb width 20
        // give 480 < x <= 500.
        return y >= 0 && y <= getHeight() && (x > getWidth() - (getPaddingRight() - slop) && x <= getWidth());
    }

    public void setPlayedProgressColor(int color) {
        // Requires the progress drawable to be a LayerDrawable, or the cast throws; a missing
        // progress layer is skipped.
        LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable();
        Drawable progressLayer = progressDrawable.findDrawableByLayerId(android.R.id.progress);
        // SRC_IN paints the colour only where the layer has pixels, keeping its shape and alpha.
        if (null != progressLayer) progressLayer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setProgressBackgroundColor(int color) {
        LayerDrawable progressDrawable = (LayerDrawable) getProgressDrawable();
        Drawable bgLayer = progressDrawable.findDrawableByLayerId(android.R.id.background);
        if (null != bgLayer) bgLayer.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public interface OnClimaxPointListener {
        void onClimaxPointClick();

        void onClimaxPointRelease(boolean touchMoved);
    }

    public void setAudioClimaxPointClickListener(OnClimaxPointListener listener) {
        climaxClickListener = listener;
    }
}
