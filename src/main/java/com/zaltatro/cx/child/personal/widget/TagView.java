/*
 * Horizontal row of tag labels: setTagList clears the row and adds one styled 12-size TextView per
 * tag, showing at most the first three.
 */
package com.zaltatro.cx.child.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.cx.child.R;

import java.util.List;

/**
 * 标签列表，最多显示三个
 */

public class TagView extends LinearLayout {

    /**
     * Created on the first setTagList call and shared by every tag view added afterwards.
     */
    private LayoutParams itemLayoutParams;

    public TagView(Context context) {
        super(context);
        initView();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setTagList(List<String> tagList) {
        // A null list leaves the current tags in place; an empty list clears the row.
        if (tagList == null) return;
        // Five tags, for example, become the first three; subList is a view over the caller's
        // list, which is only read here.
        if (tagList.size() > 3) tagList = tagList.subList(0, 3);

        if (itemLayoutParams == null)
            itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        removeAllViews();
        for (String tag : tagList)
            addView(createTagView(tag), itemLayoutParams);
    }

    private View createTagView(String tag) {
        TextView itemView = new TextView(getContext());
        itemView.setBackgroundResource(R.drawable.widget_tag_view_item_bg);
        itemView.setTextSize(12f);
        itemView.setTextColor(getResources().getColor(R.color.common_text_1));
        itemView.setText(tag);

        return itemView;
    }

    private void initView() {
        setOrientation(HORIZONTAL);
    }

}
