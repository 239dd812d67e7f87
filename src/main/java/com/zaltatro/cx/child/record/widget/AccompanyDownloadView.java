/*
 * Shows one of three looks for a download: an initial drawable, a finished drawable, or a centred
 * downloading drawable with a progress ring around it. The drawables, ring width and colours come
 * from styled attributes in the constructor. onMeasure sizes the drawables, and setState and
 * setProgress store their values and invalidate so that draw repaints. The ring sits in a circle
 * of the view's half-width centred at (width / 2, width / 2), so it fits a square view.
 */
package com.zaltatro.cx.child.record.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.log.LogUtils;

public class AccompanyDownloadView extends View {

    // Attributes
    private int maxProgress = 100;
    private int progress = 0;
    private Drawable initialDrawable;
    private Drawable completeDrawable;
    private Drawable downloadingDrawable;
    private int strokeWidth, ringColor, progressColor;

    // Object
    private Paint ringPaint;
    private State state = State.INIT; // 0 - empty, 1 - downloading, 2 - ready
    private Rect bounds;

    // Variables
    private float sweepAngle;

    public enum State {
        INIT, DOWNLOADING, COMPLETE
    }

    public AccompanyDownloadView(Context context) {
        this(context, null);
    }

    public AccompanyDownloadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccompanyDownloadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

        // Attributes are read by position, 0 to 5, so these indices must follow the order of the
        // AccompanyDownloadView styleable.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AccompanyDownloadView, defStyleAttr, 0);
        // background
        initialDrawable = t.getDrawable(4);

        completeDrawable = t.getDrawable(1);

        downloadingDrawable = t.getDrawable(2);
        
        // The ring stroke width defaults to 10 px when the attribute is absent.
        strokeWidth = t.getDimensionPixelOffset(0, 10);
        
        ringColor = t.getColor(3, Color.LTGRAY);
        
        progressColor = t.getColor(5, Color.BLUE);

        t.recycle();

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is drawn by super first, then the drawable for the current state is drawn
        // on top.
        super.draw(canvas);


        LogUtils.debug("AccompanyDownloadView, draw , state = " +state);
        if (state == State.INIT) {
            // All three drawables are used without null checks here and in onMeasure, so each
            // attribute must be set in the layout or style.
            initialDrawable.draw(canvas);
        }

        if (state == State.COMPLETE) {
            completeDrawable.draw(canvas);
        }

        if (state == State.DOWNLOADING) {
            downloadingDrawable.draw(canvas);
            int center = getWidth() / 2;
            // The radius leaves room for half the stroke and the right padding. With a width of
            // 100, a stroke of 10 and padding of 5, the centre is 50 and the radius is 40, so the
            // stroke's outer edge stays 5 px from the border.
            drawRing(canvas, center, center - strokeWidth / 2 - getPaddingRight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The initial and finished drawables fill the padded content area.
        bounds = new Rect(getPaddingLeft(), getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());
        initialDrawable.setBounds(bounds);
        completeDrawable.setBounds(bounds);


        // The downloading drawable keeps its intrinsic size and is centred. With a measured width
        // of 120 and an intrinsic width of 40, it spans 40 to 80 horizontally.
        int widthDiff = (getMeasuredWidth() - downloadingDrawable.getIntrinsicWidth()) / 2;
        int heightDiff = (getMeasuredHeight() - downloadingDrawable.getIntrinsicHeight()) / 2;

        downloadingDrawable.setBounds(widthDiff, heightDiff,
                widthDiff + downloadingDrawable.getIntrinsicWidth(),
                heightDiff + downloadingDrawable.getIntrinsicHeight());
    }

    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(State state) {
        LogUtils.debug("AccompanyDownloadView, state = " + state);
        this.state = state;
        invalidate();
    }

    public State getState() {
        return state;
    }

    private void drawRing(Canvas canvas, int center, int radius) {

        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);

        // The square that bounds the ring, which drawArc uses as the oval for the progress arc.
        RectF rectF = new RectF(center - radius, center - radius, center + radius, center + radius);

        canvas.drawCircle(center, center, radius, ringPaint);

        // draw Arc
        ringPaint.setColor(progressColor);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        // Progress as a fraction of a full turn. A progress of 25 out of 100 gives 90 degrees.
        sweepAngle = progress * 360.0f / maxProgress * 1.0f;

        // Starts at -90 degrees, which is the top, and sweeps clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, ringPaint);
    }

    /**
     * 设置进度
     *
     * @param percent (0 ~ 100)
     */
    public void setProgress(int percent) {
        // Scales the percent to maxProgress, then clamps it to 0..100. For example, 150 stores 100
        // and -5 stores 0.
        int temp = maxProgress * percent / 100;
        temp = temp < 0 ? 0 : temp;
        progress = temp > 100 ? 100 : temp;
        invalidate();
    }
}
