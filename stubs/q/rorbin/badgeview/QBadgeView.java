// Stands in for q.rorbin BadgeView's QBadgeView, which is not served: draws the badge number in a
// filled circle on the bound target view (through the target's overlay). 0 hides the badge; out of
// exact mode numbers above 99 show as "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private View target;
    private int badgeNumber;
    private boolean exactMode;
    private int gravity = Gravity.END | Gravity.TOP;
    private float padding;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable badgeDrawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            drawBadge(canvas, getBounds());
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setBadgeTextSize(11, true);
        setBadgePadding(5, true);
    }

    public Badge bindTarget(View target) {
        this.target = target;
        // The badge is drawn through the target's overlay, whereas the library's QBadgeView moves
        // the target into a container view that also holds the badge.
        target.getOverlay().add(badgeDrawable);
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                refresh();
            }
        });
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        refresh();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        exactMode = isExact;
        refresh();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        // The shadow setting is ignored and no shadow is ever drawn, while the library's
        // QBadgeView draws one unless it is turned off.
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                getResources().getDisplayMetrics()) : padding;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        refresh();
        return this;
    }

    private void refresh() {
        if (target != null) {
            badgeDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.invalidate();
        }
    }

    private void drawBadge(Canvas canvas, Rect bounds) {
        if (badgeNumber == 0) {
            return;
        }
        // A negative number is drawn as its digits here, where the library shows a plain dot
        // instead.
        String text = !exactMode && badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        float height = textPaint.getTextSize() + padding;
        float width = Math.max(height, textPaint.measureText(text) + padding);
        Rect badge = new Rect();
        Gravity.apply(gravity, (int) width, (int) height, bounds, badge);
        canvas.drawRoundRect(badge.left, badge.top, badge.right, badge.bottom, height / 2, height / 2, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, badge.exactCenterX(), badge.exactCenterY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
