/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties the field when a touch is released over that icon. Each constructor runs
 * init, which picks the icon and installs the view's own touch, focus and text listeners through
 * super. Listeners set from outside are only stored, and the internal listeners forward to them,
 * so callers keep their callbacks without losing the clear behaviour.
 */
package com.zaltatro.cx.child.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.cx.child.R;

public class ClearEditText extends AppCompatEditText {
    /**
     * Caller's focus listener, called after the icon visibility has been updated; null means there
     * is none.
     */
    private OnFocusChangeListener focusChangeListener;
    /**
     * Caller's touch listener, used only for touches outside the icon zone.
     */
    private OnTouchListener      touchListener;

    /**
     * Either the right drawable from the layout or the tinted default; its own visible flag is
     * what the touch handler checks.
     */
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        // Stored rather than passed to super, because super already holds the internal listener
        // installed by setupListeners.
        this.focusChangeListener = focusChangeListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    private void init(Context context) {
        Drawable[] drawables = getCompoundDrawables();
        // Compound drawables are in left, top, right, bottom order, so index 2 is the right slot.
        if (null != drawables[2]) {
            clearIcon = drawables[2];
        } else {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.kid_common_input_icon_delete_selector));
            // Tinting with the current hint colour makes the default icon match the hint text.
            DrawableCompat.setTint(drawable, getCurrentHintTextColor());
            clearIcon = drawable;
            // setCompoundDrawables uses the drawable's bounds as set, so the intrinsic size must
            // be applied here for the icon to show.
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        setClearIconVisible(false);
        setupListeners();
    }

    private void setClearIconVisible(boolean visible) {
        // The flag set here, not the slot contents, drives the touch hit test; the other three
        // slots are passed back unchanged.
        clearIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? clearIcon : null, compoundDrawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = true;
                int x = (int) event.getX();
                // The hit zone runs from the inner right edge back one icon width. For example,
                // width 600, right padding 20 and icon width 48 give x > 532. Every event in that
                // zone is consumed, but only ACTION_UP clears the text.
                if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Clearing also drops any shown error; setText("") then fires
                        // onTextChanged, which hides the icon while focused.
                        setError(null);
                        setText("");
                    }
                } else {
                    if (null != touchListener) result = touchListener.onTouch(v, event);
                    else result = false;
                }
                return result;
            }
        });
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // On regaining focus the icon appears only if text is already present.
                    setClearIconVisible(getText().length() > 0);
                } else {
                    setClearIconVisible(false);
                }
                if (null != focusChangeListener) focusChangeListener.onFocusChange(view, hasFocus);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The focus check keeps text set while unfocused, such as from code, from showing
                // the icon.
                if (isFocused()) {
                    setClearIconVisible(charSequence.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
}
