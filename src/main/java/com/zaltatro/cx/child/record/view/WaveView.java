/*
 * Draws a given list of level values as vertical bars mirrored about the view's vertical centre,
 * on a white background with a grid, in onDraw. setData takes the caller's list, spreads it across
 * the screen width by computing stepWidth, and requests a redraw. onMeasure sets the centre offset
 * that the bars use. Nothing here samples or trims; the list stays owned by the caller.
 */
package com.zaltatro.cx.child.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View{

    private List<Short> samples = new ArrayList<>();

    public boolean running = false;

    private boolean initialized = false;

    // 采样间隔
    public int sampleInterval = 20;

    // 缩放比例
    public int scale = 1;

    // 绘制波形的偏移
    public int offset = 0;
    
    private int rightMargin = 0;

    private int refreshInterval = 5;

    private float stepWidth = 0.2f;


    private Paint pinkPaint, greenPaint, gridPaint, orangePaint;

    private int lineOffset = 0;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
    
    public void initPaints() {

        pinkPaint = new Paint();
        pinkPaint.setColor(Color.rgb(246, 131, 126));

        greenPaint = new Paint();
        greenPaint.setColor(Color.rgb(39, 199, 175));
        greenPaint.setStrokeWidth(1);
        greenPaint.setAntiAlias(true);
        greenPaint.setFilterBitmap(true);
        greenPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#DDDDDD"));

        // 缩放后的波形
        orangePaint = new Paint();
        orangePaint.setColor(Color.parseColor("#FFAF00"));
        orangePaint.setStrokeWidth(0.5f);
        orangePaint.setAntiAlias(true);
        orangePaint.setFilterBitmap(true);
        orangePaint.setStyle(Paint.Style.FILL);
    }

    public void setData(List<Short> data) {
        // Keeps the caller's list itself rather than a copy; data must be non-null because its
        // size is read next.
        this.samples = data;
        // Spreads the samples over the full screen width. For example, 1080 px and 540 samples
        // give a step of 2.0 px. An empty list gives an infinite step, but then onDraw draws no
        // bars.
        stepWidth = (float) DensityUtil.getScreenWidth(getContext()) / data.size();
        LogUtils.debugTagged("WaveView", "divider = " + stepWidth);
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the measured height, so each bar centres on the middle of the view.
        offset = getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilds each value from its two bytes and writes it back into the list passed to
        // setData, so that list must support set().
        for (int i = 0; i < samples.size(); i++) {
            byte[] high_low_lbytes = splitShortToBytes(samples.get(i));
            int x = 0;
            x |= high_low_lbytes[1];
            x <<= 8;
            x |= high_low_lbytes[0] & 0xFF;
            samples.set(i, (short) x);
        }

        canvas.drawARGB(255, 255, 255, 255);

        canvas.drawLine(0, (lineOffset) / 2, getWidth(), (lineOffset) / 2, gridPaint);
        // Eleven ticks at multiples of width / 11. A tick is 12 px long where x is a multiple of
        // 5, otherwise 6 px.
        int pointGap = getWidth() / 11;
        for (int i = 0; i < 11; i++) {
            int x = pointGap + (pointGap * i);
            int length = 6;
            if (x % 5 == 0) length = 12;
            canvas.drawLine(x, lineOffset / 2, x, lineOffset / 2 - length, gridPaint);
        }
        canvas.drawLine(0, this.getHeight() - lineOffset / 2 - 1, getWidth(), this.getHeight() - lineOffset / 2 - 1, gridPaint);


        for (int i = 0; i < samples.size(); i++) {
            // Integer division by scale, then the centre offset is added. With a height of 200, a
            // sample of 30 and a scale of 1, the bar spans y 130 to 70.
            float y = samples.get(i) / scale + offset;
            float x = i * this.stepWidth;
            if ((getWidth() - (i - 1) * this.stepWidth) <= rightMargin) {
                x = getWidth() - rightMargin;
            }
            canvas.drawLine(x, y, x, getHeight() - y, orangePaint);
        }
    }

    // 将16bit的short类型分割成高低8bit存储在byte[]中
    public byte[] splitShortToBytes(short s) {
        // Low byte first. For example, 0x1234 gives {0x34, 0x12}, and -2 gives {0xFE, 0xFF}
        // because the shift keeps the sign.
        byte[] high_low_byte = new byte[2];
        for (int i = 0; i < high_low_byte.length; i++) {
            high_low_byte[i] = (byte) (s & 0xff);
            s = (short) (s >> 8);
        }
        return high_low_byte;
    }
}
