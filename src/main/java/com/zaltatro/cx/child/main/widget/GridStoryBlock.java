/*
 * Titled block that shows a grid of songs with an optional "more" link. Each constructor inflates
 * the block layout into this view and binds the title, more link and story grid. updateStories
 * decides what is visible and feeds the grid, and the listeners are passed on to the grid or the
 * link.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;

import java.util.HashMap;
import java.util.List;

public class GridStoryBlock extends BaseBlock {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.story_view)
    GridStoryView mStoryView;

    public GridStoryBlock(Context context) {
        super(context);
        inflateLayout();
    }

    public GridStoryBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public GridStoryBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Category 0 or a null or empty song list hides the title, link and grid. Otherwise the title
     * and grid are shown and the grid is rebuilt from songs, and the link is shown only when
     * extParams is non-null and non-empty. Example: category 2, five songs and a map with one
     * entry show all three views.
     */
    public void updateStories(int category, String title, HashMap<String, String> extParams, List<Song> songs) {
        if (category == 0 || songs == null || songs.isEmpty()) {
            mMore.setVisibility(GONE);
            mTitle.setVisibility(GONE);
            mStoryView.setVisibility(GONE);
        } else {
            mMore.setVisibility(extParams != null && !extParams.isEmpty() ? VISIBLE : GONE);
            mStoryView.setVisibility(VISIBLE);
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
            mStoryView.setDataList(songs);
        }
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }

    public void setItemClickListener(ItemInsertListener<Song> itemClickListener) {
        mStoryView.setItemClickListener(itemClickListener);
    }

    /**
     * Must run before updateStories or any listener setter, because the bound fields are null
     * until then.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.main_widget_grid_stroy_block, this);
        ButterKnife.bind(this);
    }
}
