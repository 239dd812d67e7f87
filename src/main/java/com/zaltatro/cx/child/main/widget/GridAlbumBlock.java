/*
 * Titled block that shows a grid of albums with an optional "more" link. Each constructor inflates
 * the block layout into this view and binds the title, more link and grid. Callers then feed data
 * through updateAlbums, and the listeners they set are passed on to the grid or the more link.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Album;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;

import java.util.HashMap;
import java.util.List;

public class GridAlbumBlock extends BaseBlock {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.story_view)
    GridAlbumView mAlbumView;

    public GridAlbumBlock(Context context) {
        super(context);
        inflateLayout();
    }

    public GridAlbumBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public GridAlbumBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Category 0 or a null or empty list hides all three views. Otherwise the title and grid are
     * shown and the grid is rebuilt, and the more link appears only when extParams has at least
     * one entry. Example: category 3, two albums and an empty map give a visible title and grid
     * with a hidden more link.
     */
    public void updateAlbums(int category, String title, HashMap<String, String> extParams, List<Album> albums) {
        if (category == 0 || albums == null || albums.isEmpty()) {
            mMore.setVisibility(GONE);
            mTitle.setVisibility(GONE);
            mAlbumView.setVisibility(GONE);
        } else {
            mMore.setVisibility(extParams != null && !extParams.isEmpty() ? VISIBLE : GONE);
            mAlbumView.setVisibility(VISIBLE);
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
            mAlbumView.setDataList(albums);
        }
    }

    public void setItemClickListener(ItemInsertListener<Album> itemClickListener) {
        mAlbumView.setItemClickListener(itemClickListener);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }

    /**
     * Must run before any update or listener call, because the bound fields stay null until then.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.main_widget_grid_album_block, this);
        ButterKnife.bind(this);
    }
}
