/*
 * A search input field that shows a search icon at the left and, while it holds text, a clear icon
 * at the right. A text watcher refreshes the icons after each edit. onTouchEvent clears the text
 * when a touch is released over the right end while the clear icon is shown. Clearing fires the
 * watcher again, which removes the clear icon.
 */
package com.zaltatro.cx.child.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.zaltatro.cx.child.R;

public class SearchEditText extends AppCompatEditText {

    private Drawable searchIcon;
    private Drawable clearIcon;

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 10dp is converted to pixels for the screen density (for example 20 pixels at density
        // 2.0) and used as left and right padding; top and bottom padding are 0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getContext().getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);

        // Both icons are loaded once here and reused on every update.
        searchIcon = getContext().getResources().getDrawable(R.drawable.kid_home_icon_search);
        clearIcon = getContext().getResources().getDrawable(R.drawable.home_search_icon_delete_selector);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDrawables();
            }
        });
        // Sets the icons for any text present at construction, since the watcher only runs on
        // later edits.
        updateDrawables();
    }

    private void updateDrawables() {
        // Icons are set at their own intrinsic size, and the left icon is the search icon in both
        // branches.
        if (length() < 1) {
            setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, clearIcon, null);
            Drawable[] drawables = getCompoundDrawables();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable (the order is left, top, right, bottom), so this check
        // passes only while the clear icon is shown.
        final Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                // Touches on the rightmost 100 pixels clear the text
                Rect rect = new Rect();
                // Both sides use screen coordinates: the raw touch x and y, and the global visible
                // rect. The 100 is in pixels, not dp, so the hit area's size in dp varies with
                // density.
                getGlobalVisibleRect(rect);
                rect.left = rect.right - 100;
                if (rect.contains(x, y)) {
                    SearchEditText.this.setText("");
                }
            }
        }
        // The event always reaches the superclass, so focus and cursor handling still run after a
        // clear.
        return super.onTouchEvent(event);
    }

}
