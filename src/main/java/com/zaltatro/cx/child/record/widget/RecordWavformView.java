/*
 * SurfaceView that paints its surface once when the surface is created, filling it with a
 * single-colour gradient rectangle. It registers itself as the holder's callback during
 * construction. surfaceCreated locks the canvas, fills it with the gradient, decodes a bitmap,
 * computes two rectangles from the bitmap's size, and posts the canvas. The size-change and
 * destroy callbacks do nothing.
 */
package com.zaltatro.cx.child.record.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zaltatro.cx.child.R;

import java.util.ArrayList;

public class RecordWavformView extends SurfaceView implements SurfaceHolder.Callback {

    private Paint linePaint;
    private Paint fillPaint;
    private int barCount = 10;
    private int startOffset = 0;
    private GradientDrawable gradient;


    private int lineOffset = 0;
    private int barStep = 1;
    private float barScale = 0.2f;
    private ArrayList<Short> samples = new ArrayList<Short>();
    public RecordWavformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RecordWavformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Registering here means surfaceCreated runs whenever the surface comes up, including
        // after it has been destroyed and recreated.
        this.getHolder().addCallback(this);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.ring_waveform_selected));
        linePaint.setStrokeWidth(2);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(false);

        int startColor, endColor;
        // The start and end values are the same, so the gradient renders as one flat colour.
        startColor = -13750738;

        endColor = -13750738;

        this.gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        this.gradient.setShape(GradientDrawable.RECTANGLE);
    }



    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // lockCanvas returns null if the surface cannot be drawn to; everything below then runs
        // only when a canvas was obtained.
        Canvas canvas = this.getHolder().lockCanvas(new Rect(0,0,getWidth(),getHeight()));
        if(canvas != null){
            // The canvas state is saved before the gradient is drawn and restored after it.
            canvas.save();

            Rect r = new Rect();
            r.left = 0;
            r.top = 0;
            // Covers the full measured size, so the fill reaches every edge of the view.
            r.right = this.getMeasuredWidth();
            r.bottom = this.getMeasuredHeight() - 0 + 0;


            gradient.setBounds(r);
            gradient.setGradientType(GradientDrawable.RECTANGLE);
            gradient.draw(canvas);
            canvas.restore();

            Rect r2 = new Rect();



            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ring_music_make_player_line);
            // r2 is a column as wide as the bitmap, centred horizontally and spanning the full
            // height. With a measured width of 300 and a bitmap 20 px wide, it runs from 140 to
            // 160.
            r2.left = this.getMeasuredWidth() / 2 - bmp.getWidth() / 2;
            r2.top = 0 + 0;
            r2.right = this.getMeasuredWidth() / 2 + bmp.getWidth()/2;
            r2.bottom = this.getMeasuredHeight() - 0 + 0;

            Rect r3 = new Rect();
            // r3 is the whole bitmap, from (0, 0) to its own width and height.
            r3.left = 0;
            r3.top = 0;
            r3.right = bmp.getWidth();
            r3.bottom = bmp.getHeight();
            if(null != canvas) {
                try {
                    // An exception while posting is printed rather than thrown out of the
                    // callback.
                    this.getHolder().unlockCanvasAndPost(canvas);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
