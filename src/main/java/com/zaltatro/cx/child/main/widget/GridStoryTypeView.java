/*
 * Story-type grid built on GridBaseView. It names the item layout, wraps each inflated item in a
 * holder, and fills the image and name from a HotType. GridBaseView calls these once per type
 * while rebuilding its children in setDataList.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.main.model.HotType;
import com.zaltatro.cx.common.imageloader.ImageLoader;

public class GridStoryTypeView extends GridBaseView<HotType, GridStoryTypeView.ViewHolder> {

    public GridStoryTypeView(Context context) {
        super(context);
    }

    public GridStoryTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridStoryTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_item_hot_grid_story_type;
    }

    @Override
    protected ViewHolder newViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindAlbum(ViewHolder holder, HotType item) {
        // The image loads through ImageLoader, with the classification drawable as the default.
        ImageLoader.loadImage(getContext(), holder.mTypeImage, item.img_url, R.drawable.kid_pic_classification_default);
        holder.mTypeName.setText(item.name);
    }

    class ViewHolder extends GridBaseView.ItemHolder {
        @BindView(R.id.type_image)
        ImageView mTypeImage;
        @BindView(R.id.type_name)
        TextView mTypeName;

        /**
         * Binding in the constructor means the fields are set before bindAlbum is called on this
         * holder.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
