/*
 * Polls a RecordManager for level values on a background thread and renders them on this
 * TextureView as vertical bars mirrored about the vertical centre, over a light grid.
 * startWithSource stores the source and starts sampling, start2 restarts with the source already
 * stored, and stop or surface destruction ends the loop. The samples list is the lock shared by
 * the sampling thread, the one-shot draw in initSurfaceView and callers of getData. Drawing always
 * works on a clone, trimmed so the bars fit the width. Each new sampling run bumps a generation
 * counter so that any earlier thread exits.
 */
package com.zaltatro.cx.child.record.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.zaltatro.common.manager.RecordManager;
import com.zaltatro.cx.common.log.LogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WaveSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {


    /**
     * Level values in arrival order, oldest first. Every access in this class holds this list's
     * monitor, and sampling drops from the front so that at most (width - rightMargin) / stepWidth
     * entries remain.
     */
    private ArrayList<Short> samples = new ArrayList<>();


    private ArrayList<byte[]> buffers = new ArrayList<>();


    private RecordManager waveSource;

    public boolean running = false;

    private boolean initialized = false;

    /**
     * Incremented by each startSampling call. A sampling thread keeps looping only while the value
     * it captured still matches, so starting again retires the previous thread after its current
     * batch. It is volatile so the increment is seen across threads.
     */
    private volatile int samplingGeneration = 0;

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

    /**
     * Wall-clock milliseconds of the last redraw by the sampling thread, compared against
     * refreshInterval before each redraw.
     */
    long lastUpdateTime;
    private int lineOffset;

    private SurfaceTexture surfaceTexture;


    public int getLine_off() {
        return lineOffset;
    }

    public void setLine_off(int line_off) {
        this.lineOffset = line_off;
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
        orangePaint.setStrokeWidth(1);
        orangePaint.setAntiAlias(true);
        orangePaint.setFilterBitmap(true);
        orangePaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Returns the live list, not a copy, and the sampling thread changes it while holding its
     * monitor, so callers should synchronize on it too.
     */
    public List<Short> getData() {
        return samples;
    }



    /**
     * Sampling calls waveSource.getState(), so a source must already have been set through
     * startWithSource.
     */
    public void start2() {
        if (!running) {

            running = true;
            startSampling();
        }
    }

    /**
     * Only clears the flag. The sampling thread checks it at the top of its loop, so one more
     * batch and redraw may still follow.
     */
    public void stop() {
        running = false;
    }

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSurfaceTextureListener(this);

        initPaints();
    }

    /**
     * Draws the samples collected so far once, on a new thread, so the surface shows content as
     * soon as it becomes available. The sv argument is not read.
     */
    public void initSurfaceView(TextureView sv) {
        LogUtils.debugTagged("WaveSurfaceView", "initSurfaceView");
        new Thread() {
            @Override
            public void run() {
                ArrayList<Short> copy = new ArrayList<>();

                synchronized (samples) {
                    // Cloned under the lock because drawWave rewrites the list it gets and draws
                    // outside the lock.
                    copy = (ArrayList<Short>) samples.clone();
                }


                drawWave(copy, getHeight() / 2);
            }
        }.start();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surfaceTexture = surface;
        initSurfaceView(this);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself. stop() makes the
        // sampling loop exit rather than keep locking a dead surface.
        stop();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }



    // 将16bit的short类型分割成高低8bit存储在byte[]中
    public byte[] splitShortToBytes(short s) {
        // Writes the low byte first. For example, 0x1234 gives {0x34, 0x12}. The shift is
        // arithmetic, so -2 gives {0xFE, 0xFF}.
        byte[] high_low_byte = new byte[2];
        for (int i = 0; i < high_low_byte.length; i++) {
            high_low_byte[i] = (byte) (s & 0xff);
            s = (short) (s >> 8);
        }
        return high_low_byte;
    }




    /**
     * Ignored while already running, so the source can only be replaced after stop().
     */
    public void startWithSource(RecordManager waveSource) {
        if (!running) {
            this.waveSource = waveSource;

            running = true;
            startSampling();
        }
    }

    /**
     * The offset parameter shadows the field, so bars are centred on the height passed in, which
     * both callers pass as getHeight() / 2.
     */
    void drawWave(ArrayList<Short> samples, int offset) {

        // Splits each value and rebuilds it. The high byte is OR'd in sign-extended, so {0xFE,
        // 0xFF} becomes 0xFFFFFF00 | 0xFE = -2 again, and each entry ends up with its original
        // value.
        for (int i = 0; i < samples.size(); i++) {
            byte[] high_low_lbytes = splitShortToBytes(samples.get(i));
            int x = 0;
            x |= high_low_lbytes[1];
            x <<= 8;
            x |= high_low_lbytes[0] & 0xFF;
            samples.set(i, (short) x);
        }

        Canvas canvas = lockCanvas(new Rect(0, 0, getWidth(), getHeight()));//关键:获取画布
        // lockCanvas returns null when the surface is not available, for example before it is
        // created or after it is destroyed; nothing is drawn then.
        if (canvas == null) return;

        canvas.drawARGB(255, 255, 255, 255);

        canvas.drawLine(0, (lineOffset) / 2, getWidth(), (lineOffset) / 2, gridPaint);
        // Eleven ticks at multiples of width / 11, hanging from the top grid line. With a width of
        // 1080 the gap is 98, and only x = 490 is a multiple of 5, so it gets the 12 px tick while
        // the others get 6 px.
        int pointGap = getWidth() / 11;
        for (int i = 0; i < 11; i++) {
            int x = pointGap + (pointGap * i);
            int length = 6;
            if (x % 5 == 0) length = 12;
            canvas.drawLine(x, lineOffset / 2, x, lineOffset / 2 - length, gridPaint);
        }
        canvas.drawLine(0, this.getHeight() - lineOffset / 2 - 1, getWidth(), this.getHeight() - lineOffset / 2 - 1, gridPaint);


        for (int i = 0; i < samples.size(); i++) {
            // Uses integer division by scale before adding the centre. With a height of 200, a
            // sample of 30 and a scale of 1, y = 130, and the bar runs from 130 to 70, which is 2
            // × 30 long and centred at 100.
            float y = samples.get(i) / scale + offset;
            float x = i * this.stepWidth;
            // A bar whose position would fall within rightMargin of the right edge is pinned at
            // width - rightMargin.
            if ((getWidth() - (i - 1) * this.stepWidth) <= rightMargin) {
                x = getWidth() - rightMargin;
            }
            canvas.drawLine(x, y, x, getHeight() - y, orangePaint);
        }
        unlockCanvasAndPost(canvas);//释放画布
    }




    private void startSampling() {
        // Captured before the thread starts, so this thread recognises when a later call has
        // replaced it.
        final int generation = ++samplingGeneration;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends on stop(), on a newer startSampling call, or through the return
                // below.
                while (running == true && generation == samplingGeneration) {
                    synchronized (samples) {

                        // With sampleInterval 20 this takes 5 readings, sleeping 10 ms after each,
                        // so a batch lasts at least 50 ms. The list stays locked for the whole
                        // batch.
                        for (int i = 0; i < 100; i += sampleInterval) {
                            short s = (short) waveSource.getState();
                            // Any reading at or below 16, negatives included, becomes 1, so quiet
                            // input still draws a minimal bar.
                            if (s <= 16){
                                s = 1;
                            }
                            samples.add(s);
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }                        


                    }

                    long newDate = new Date().getTime();

                    // refreshInterval is 5 ms, so after a batch of at least 50 ms this check
                    // normally passes and each batch is followed by a redraw.
                    if (newDate - lastUpdateTime >= refreshInterval) {
                        ArrayList<Short> copy = new ArrayList<>();
                        synchronized (samples) {

                            if (samples.size() == 0) {
                                // Returning here ends this sampling thread for good; only a new
                                // start call resumes sampling.
                                return;
                            }
                            // Keeps only the newest samples that fit. With a width of 1080, no
                            // margin and a step of 0.2, at most 5400 remain. A width of 0, before
                            // layout, empties the list.
                            while (samples.size() > (getWidth() - rightMargin) / stepWidth) {
                                samples.remove(0);
                            }
                            copy = (ArrayList<Short>) samples.clone();
                        }


                        // Draws outside the lock, so getData users and initSurfaceView are not
                        // blocked while the canvas is rendered.
                        drawWave(copy, getHeight() / 2);
                        lastUpdateTime = new Date().getTime();
                    }


                }
            }
        }).start();

    }
}
