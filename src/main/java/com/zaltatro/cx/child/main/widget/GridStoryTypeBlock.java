/*
 * Untitled block holding only a grid of story types. Each constructor inflates the layout and
 * binds the grid. updateTypes shows or hides that grid, and the item listener is passed straight
 * to it.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;
import com.zaltatro.cx.child.main.model.HotType;

import java.util.List;

public class GridStoryTypeBlock extends BaseBlock {

    @BindView(R.id.story_type_view)
    GridStoryTypeView mStoryTypeView;

    public GridStoryTypeBlock(Context context) {
        super(context);
        inflateLayout();
    }

    public GridStoryTypeBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public GridStoryTypeBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Category 0 or a null or empty list only hides the grid, so its old children remain.
     * Otherwise the grid is shown and rebuilt from types.
     */
    public void updateTypes(int category, List<HotType> types) {
        if (category == 0 || types == null || types.isEmpty()) {
            mStoryTypeView.setVisibility(GONE);
        } else {
            mStoryTypeView.setVisibility(VISIBLE);
            mStoryTypeView.setDataList(types);
        }
    }

    public void setItemClickListener(ItemInsertListener<HotType> itemClickListener) {
        mStoryTypeView.setItemClickListener(itemClickListener);
    }

    /**
     * Binding here must precede updateTypes and setItemClickListener, which use the bound grid.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.main_widget_grid_story_type_block, this);
        ButterKnife.bind(this);
    }
}
