/*
 * A profile row that inflates its fixed layout into itself and reads the item_title attribute
 * once, at construction. After that it exposes only the value text and the avatar. The only
 * constructor takes an AttributeSet, as a layout inflater supplies.
 */
package com.zaltatro.cx.child.personal.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.common.imageloader.ImageLoader;

/**
 * One row of a profile page: the title set in the layout (item_title), the current value and,
 * for the avatar row, the user's picture.
 */
public class ProfileItemView extends LinearLayout {
    private TextView mItemText;
    private ImageView mAvatar;

    public ProfileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.profile_item_view, this);
        mItemText = findViewById(R.id.item_text);
        mAvatar = findViewById(R.id.item_avatar_image);
        // The TypedArray must be recycled once read. A missing item_title gives null, which
        // setText shows as empty text.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProfileItemView);
        ((TextView) findViewById(R.id.item_title)).setText(array.getString(R.styleable.ProfileItemView_item_title));
        array.recycle();
    }

    public void setItemText(String text) {
        mItemText.setText(text);
    }

    public String getItemText() {
        // Returns what setItemText last set, or whatever text the layout gave the view before
        // that.
        return mItemText.getText().toString();
    }

    public void setUserAvatar(String url) {
        // Nothing in this class hides the avatar again, so once shown it stays visible.
        mAvatar.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(getContext(), mAvatar, url, R.drawable.kid_pic_default_user);
    }
}
