/*
 * Draws its image as a circle, an oval or a rounded rectangle by turning the drawable into a
 * bitmap, wrapping it in a clamped BitmapShader and filling shapes with that shader instead of
 * letting ImageView draw. Every image setter funnels into updateBitmap, which rebuilds the shader
 * and marks the matrix dirty. onDraw then recomputes a centre-crop matrix lazily whenever the size
 * changes or that flag is set. A selected state, toggled by touch or setSelected, swaps in a
 * second border width, border colour and colour filter at draw time. Only CENTER_CROP scaling is
 * accepted, and measuring may shrink one side to the bitmap's aspect ratio.
 */
package com.zaltatro.cx.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltatro.cx.common.R;

public class RadiusImageView extends AppCompatImageView {
    /**
     * Format of the bitmap that non-bitmap drawables are rendered into by getBitmap.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * isSelected and setSelected read and write only this field; onDraw uses it to choose between
     * the normal and the selected border and filter.
     */
    private boolean selected = false;
    /**
     * Shape flags: circle is tested first in onMeasure and onDraw, so it wins when both are set;
     * neither set means a rounded rectangle.
     */
    private boolean oval = false;
    private boolean circle = false;
    private boolean touchSelectModeEnabled = true;
    /**
     * Set when a new shader is built, so the next onDraw recomputes the matrix even though the
     * size is unchanged.
     */
    private boolean shaderDirty = false;
    /**
     * Size the shader matrix was last computed for; onDraw compares it with the current size to
     * decide whether to recompute.
     */
    private int viewWidth;
    private int viewHeight;
    private int borderWidth;
    private int borderColor;
    private int selectedBorderWidth;
    private int selectedBorderColor;
    /**
     * Radii in pixels. When filling, topRadius takes precedence over leftRadius, which takes
     * precedence over cornerRadius.
     */
    private int cornerRadius;
    private int leftRadius;
    private int topRadius;
    /**
     * Transparent means no selected mask; any other colour becomes a DARKEN PorterDuff filter in
     * selectedColorFilter.
     */
    private int selectedMaskColor;

    private Paint borderPaint;
    /**
     * Created lazily in updateBitmap with the first non-null bitmap, so it stays null until an
     * image is set; onDraw reaches it only after checking bitmap and shader.
     */
    private Paint paint;
    private RectF rect;
    /**
     * Bitmap backing the current shader; null when there is no drawable or rasterizing it failed.
     */
    private Bitmap bitmap;
    private BitmapShader shader;
    private ColorFilter colorFilter;
    private ColorFilter selectedColorFilter;
    /**
     * Reused for every centre-crop computation so drawing does not allocate a new matrix.
     */
    private Matrix matrix;

    /**
     * Passes the theme attribute as the default style, so RadiusImageView attributes can come from
     * the theme.
     */
    public RadiusImageView(Context context) {
        this(context, null, R.attr.RadiusImageViewStyle);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.RadiusImageViewStyle);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        rect = new RectF();
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        matrix = new Matrix();
        setScaleType(ScaleType.CENTER_CROP);
        // Selected width and colour fall back to the normal border's values when they are absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadiusImageView, defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.RadiusImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.RadiusImageView_border_color, Color.GRAY);
        selectedBorderWidth = a.getDimensionPixelSize(R.styleable.RadiusImageView_selected_border_width, borderWidth);
        selectedBorderColor = a.getColor(R.styleable.RadiusImageView_selected_border_color, borderColor);
        selectedMaskColor = a.getColor(R.styleable.RadiusImageView_selected_mask_color, Color.TRANSPARENT);
        if (selectedMaskColor != Color.TRANSPARENT) {
            selectedColorFilter = new PorterDuffColorFilter(selectedMaskColor, PorterDuff.Mode.DARKEN);
        }
        touchSelectModeEnabled = a.getBoolean(R.styleable.RadiusImageView_is_touch_select_mode_enabled, true);
        circle = a.getBoolean(R.styleable.RadiusImageView_is_circle, false);
        // is_oval is read only when is_circle is false, and the radii only when the view is not an
        // oval, so they stay 0 otherwise.
        if (!circle) {
            oval = a.getBoolean(R.styleable.RadiusImageView_is_oval, false);
        }
        if (!oval) {
            cornerRadius = a.getDimensionPixelSize(R.styleable.RadiusImageView_corner_radius, 0);
            topRadius = a.getDimensionPixelSize(R.styleable.RadiusImageView_top_radius, 0);
            leftRadius = a.getDimensionPixelSize(R.styleable.RadiusImageView_left_radius, 0);
        }
        a.recycle();
    }

    /**
     * Rejects every scale type other than CENTER_CROP, because updateShaderMatrix always computes
     * a centre-crop transform.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != ScaleType.CENTER_CROP) {
            throw new IllegalArgumentException(String.format("不支持ScaleType %s", scaleType));
        }
        super.setScaleType(scaleType);
    }

    /**
     * Throws on true; a false value is accepted without further effect.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("不支持adjustViewBounds");
        }
    }

    /**
     * This and the setters below store the value and redraw only when it changed, skipping
     * invalidate when the change cannot affect what is currently drawn.
     */
    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;
            invalidate();
        }
    }

    public void setBorderColor(int borderColor) {
        if (this.borderColor != borderColor) {
            this.borderColor = borderColor;
            invalidate();
        }
    }

    /**
     * Redraws only for the rounded-rectangle shape, the only one that reads cornerRadius.
     */
    public void setCornerRadius(int cornerRadius) {
        if (this.cornerRadius != cornerRadius) {
            this.cornerRadius = cornerRadius;
            if (!circle && !oval) {
                invalidate();
            }
        }
    }

    /**
     * The value is stored even for a circle or oval, so it applies if the shape later changes
     * back.
     */
    public void setTopsCornerRadius(int topRadius) {
        if (this.topRadius != topRadius) {
            this.topRadius = topRadius;
            if (circle || oval) {
                return;
            }
            invalidate();
        }
    }

    public void setLeftCornerRadius(int leftRadius) {
        if (this.leftRadius != leftRadius) {
            this.leftRadius = leftRadius;
            if (circle || oval) {
                return;
            }
            invalidate();
        }
    }

    /**
     * Selected-state values only show while selected, so the redraw is skipped otherwise; a later
     * selection change redraws anyway.
     */
    public void setSelectedBorderColor(int selectedBorderColor) {
        if (this.selectedBorderColor != selectedBorderColor) {
            this.selectedBorderColor = selectedBorderColor;
            if (selected) {
                invalidate();
            }
        }
    }

    public void setSelectedBorderWidth(int selectedBorderWidth) {
        if (this.selectedBorderWidth != selectedBorderWidth) {
            this.selectedBorderWidth = selectedBorderWidth;
            if (selected) {
                invalidate();
            }
        }
    }

    /**
     * Rebuilds selectedColorFilter from the colour, replacing any filter set through
     * setSelectedColorFilter.
     */
    public void setSelectedMaskColor(int selectedMaskColor) {
        if (this.selectedMaskColor != selectedMaskColor) {
            this.selectedMaskColor = selectedMaskColor;
            if (this.selectedMaskColor != Color.TRANSPARENT) {
                selectedColorFilter = new PorterDuffColorFilter(this.selectedMaskColor, PorterDuff.Mode.DARKEN);
            } else {
                selectedColorFilter = null;
            }
            if (selected) {
                invalidate();
            }
        }

        this.selectedMaskColor = selectedMaskColor;
    }

    /**
     * Layout is requested because onMeasure squares the view for circles; oval is left as is, and
     * onDraw checks circle first.
     */
    public void setCircle(boolean circle) {
        if (this.circle != circle) {
            this.circle = circle;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Turning oval on also clears circle; circleCleared forces the relayout and redraw even when
     * oval was already true, because the drawn shape still changes. Turning oval off leaves circle
     * untouched.
     */
    public void setOval(boolean oval) {
        boolean circleCleared;
        if (oval){
            circleCleared = false;
            if (circle){
                circle = false;
                circleCleared = true;
            }
        }else{
            circleCleared = false;
        }

        if (this.oval != oval || circleCleared) {
            this.oval = oval;
            requestLayout();
            invalidate();
        }
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public int getSelectedBorderWidth() {
        return selectedBorderWidth;
    }

    public int getSelectedMaskColor() {
        return selectedMaskColor;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            invalidate();
        }
    }

    public void setTouchSelectModeEnabled(boolean touchSelectModeEnabled) {
        this.touchSelectModeEnabled = touchSelectModeEnabled;
    }

    /**
     * A later setSelectedMaskColor change overwrites the filter set here.
     */
    public void setSelectedColorFilter(ColorFilter selectedColorFilter) {
        if (this.selectedColorFilter != selectedColorFilter) {
            this.selectedColorFilter = selectedColorFilter;
            if (selected) {
                invalidate();
            }
        }
    }

    /**
     * Kept for the unselected state and applied to the shader paint in onDraw; it redraws only
     * while unselected, the only time the filter is visible.
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (this.colorFilter != colorFilter) {
            this.colorFilter = colorFilter;
            if (!selected) {
                invalidate();
            }
        }
    }

    /**
     * After ImageView measures, a circle is made square using the smaller side. Otherwise, when a
     * bitmap exists and either spec is not EXACTLY, the side with the larger scale factor is
     * reduced to keep the bitmap's aspect ratio. For example, measured 400x300 with a 200x100
     * bitmap gives scales 2 and 3, so the height becomes 100*2 = 200 and the result is 400x200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (circle) {
            int size = Math.min(width, height);
            setMeasuredDimension(size, size);
        } else {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (bitmap != null) {
                if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED
                        || heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
                    float bitmapWidth = bitmap.getWidth();
                    float bitmapHeight = bitmap.getHeight();
                    float scaleWidth = width / bitmapWidth;
                    float scaleHeight = height / bitmapHeight;
                    if (scaleWidth != scaleHeight) {
                        if (scaleWidth < scaleHeight) {
                            setMeasuredDimension(width, (int) (bitmapHeight * scaleWidth));
                        } else {
                            setMeasuredDimension((int) (bitmapWidth * scaleHeight), height);
                        }
                    }
                }
            }
        }
    }

    /**
     * Each image setter routes through updateBitmap so that the shader follows the new drawable.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    /**
     * A BitmapDrawable yields its own bitmap. A ColorDrawable is painted into a 2x2 bitmap, enough
     * for the clamped shader to spread one colour. Any other drawable is rendered at its intrinsic
     * size. If that fails, for instance because createBitmap rejects an intrinsic size of -1 or 0,
     * the stack trace is printed and null is returned.
     */
    private Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = null;
        try {
            int width;
            if (drawable instanceof ColorDrawable) {
                width = 2;
            } else {
                width = drawable.getIntrinsicWidth();
            }
            bitmap = Bitmap.createBitmap(width, drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * On a change of bitmap it either drops the shader when the bitmap is null, or builds a new
     * shader, marks the matrix dirty and requests layout, because onMeasure depends on the
     * bitmap's aspect ratio.
     */
    public void updateBitmap() {
        if (getBitmap() != bitmap) {
            bitmap = getBitmap();
            if (bitmap == null) {
                shader = null;
                invalidate();
            } else {
                shaderDirty = true;
                // CLAMP stretches edge pixels outward, so any area the scaled bitmap misses is
                // still filled.
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                if (paint == null) {
                    paint = new Paint();
                    paint.setAntiAlias(true);
                }
                paint.setShader(shader);
                requestLayout();
                invalidate();
            }
        }
    }

    /**
     * Centre-crop scales by the larger of the width and height ratios so the bitmap covers the
     * view, then shifts by half the overflow. A 100x100 bitmap in a 200x100 view gives scale
     * max(2, 1) = 2, a 200x200 image and a shift of (0, -50). The dirty flag is cleared even when
     * there is nothing to compute.
     */
    private void updateShaderMatrix() {
        matrix.reset();
        shaderDirty = false;
        if (shader != null && bitmap != null) {
            float bitmapWidth = bitmap.getWidth();
            float bitmapHeight = bitmap.getHeight();
            float scale = Math.max(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
            matrix.setScale(scale, scale);
            matrix.postTranslate(-(bitmapWidth * scale - viewWidth) / 2, -(bitmapHeight * scale - viewHeight) / 2);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
        }
    }

    /**
     * ImageView's own drawing is not called; all content comes from the shader paint, and nothing
     * is drawn until the view has a size and a bitmap.
     */
    @Override
    protected void onDraw(Canvas c) {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0 && bitmap != null) {
            if (shader == null) {
                return;
            }

            // Recomputed here because the final size is only certain at draw time.
            if (viewWidth != width || viewHeight != height || shaderDirty) {
                viewWidth = width;
                viewHeight = height;
                updateShaderMatrix();
            }

            borderPaint.setColor(selected ? selectedBorderColor : borderColor);
            paint.setColorFilter(selected ? selectedColorFilter : colorFilter);
            int strokeWidth = selected ? selectedBorderWidth : borderWidth;
            borderPaint.setStrokeWidth(strokeWidth);
            // A stroke is centred on its path, so insetting by half its width keeps the border
            // inside the view.
            float offset = strokeWidth * 1.0f / 2;
            if (circle) {
                // Uses the width alone, relying on onMeasure having made the view square. With
                // width 100 and stroke 4: radius 50, image filled to radius 46, border stroked at
                // 48 so that it spans 46 to 50.
                int radius = getWidth() / 2;
                c.drawCircle(radius, radius, radius - strokeWidth, paint);
                if (strokeWidth > 0) {
                    c.drawCircle(radius, radius, radius - offset, borderPaint);
                }
            } else {
                rect.left = offset;
                rect.top = offset;
                rect.right = width - offset;
                rect.bottom = height - offset;
                if (oval) {
                    // 椭圆的特殊处理
                    c.drawOval(rect, paint);
                    if (strokeWidth > 0) {
                        c.drawOval(rect, borderPaint);
                    }
                } else {
                    // Fills a full rounded rect, then paints a plain rect from topRadius downward
                    // over it, which squares the bottom corners.
                    if (topRadius > 0) {
                        // 只绘制出上面两个圆角
                        RectF rf = new RectF(rect.left, rect.top, rect.right, rect.bottom);
                        c.drawRoundRect(rf, topRadius, topRadius, paint);
                        rf = new RectF(rect.left, rect.top + topRadius, rect.right, rect.bottom);
                        c.drawRect(rf, paint);
                    } else if (leftRadius > 0) {
                        // 只绘制出左边两个圆角
                        RectF rf = new RectF(rect.left, rect.top, rect.right + leftRadius * 2, rect.bottom);
                        // The rounded rect is widened by 2*leftRadius to the right, so its right
                        // corners land past the right edge; the plain rect from leftRadius inward
                        // then covers the remainder.
                        c.drawRoundRect(rf, leftRadius, leftRadius, paint);
                        rf = new RectF(rect.left + leftRadius, rect.top, rect.right, rect.bottom);
                        c.drawRect(rf, paint);
                    } else {
                        // 4个角都圆形
                        c.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                    }

                    // In every rounded-rectangle case, including the top-only and left-only fills,
                    // the border is stroked with cornerRadius.
                    if (strokeWidth > 0) {
                        c.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
                    }
                }
            }
        }
    }

    /**
     * While the view is clickable and touch-select is on, a press selects it and up, cancel,
     * outside or scroll deselects it, giving pressed feedback through onDraw. A non-clickable view
     * is always deselected. In both cases the event still goes to ImageView, whose result is
     * returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        if (!isClickable()) {
            setSelected(false);
            result = super.onTouchEvent(event);
        } else {
            if (touchSelectModeEnabled) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        setSelected(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_SCROLL:
                        setSelected(false);
                        break;
                    default:
                        break;
                }
            }
            result = super.onTouchEvent(event);
        }

        return result;
    }
}
