/*
 * A labelled row with a title and a value. Both texts can come from XML attributes, and setType
 * replaces the value text with the Type's name while keeping the object for getType.
 */
package com.zaltatro.cx.child.personal.work.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.main.model.Type;

/**
 * 类型选择文案控件item
 */
public class TypeItemView extends ConstraintLayout {

    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.item_value)
    TextView mItemValue;

    /**
     * Stays null until setType is called; an XML value attribute only sets text and never creates
     * a Type.
     */
    private Type type;

    public TypeItemView(Context context) {
        super(context);
        initView(null);
    }

    public TypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public TypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * type must be non-null, because its name is read without a check.
     */
    public void setType(Type type) {
        this.type = type;

        mItemValue.setText(type.name);
    }

    public Type getType() {
        return type;
    }

    private void initView(AttributeSet attrs) {
        inflate(getContext(), R.layout.personal_widget_type_item_view, this);
        // Binding must follow inflation so the annotated fields resolve to the inflated children,
        // which the attribute handling below writes to.
        ButterKnife.bind(this);

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TypeItemView);
            // Indexes 0 and 1 are positions in the TypeItemView styleable array, read here as
            // title and value; changing that styleable can change which index holds which
            // attribute.
            String title = typedArray.getString(0);
            String value = typedArray.getString(1);
            // Recycled right after reading. A missing or empty attribute leaves the layout's own
            // text in place.
            typedArray.recycle();

            if (!TextUtils.isEmpty(title)) {
                mItemTitle.setText(title);
            }

            if (!TextUtils.isEmpty(value)) {
                mItemValue.setText(value);
            }
        }
    }
}
