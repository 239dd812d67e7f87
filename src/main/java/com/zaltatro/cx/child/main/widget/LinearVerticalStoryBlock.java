/*
 * Inflates its layout once in the constructor, then rebuilds its rows on each updateStories call.
 * One row is inflated per Song and filled with cover, label, name and description.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.CoverView;

import java.util.List;

/**
 * Hot-tab block listing stories one under another below a title. It hides itself when its
 * category flag is 0 or there are no stories.
 */
public class LinearVerticalStoryBlock extends BaseBlock {
    private TextView mTitle;
    private LinearLayout mStoryContainer;

    public LinearVerticalStoryBlock(Context context) {
        super(context);
        inflate(getContext(), R.layout.main_widget_linear_vertical_story_block, this);
        mTitle = findViewById(R.id.title);
        mStoryContainer = findViewById(R.id.story_container);
    }

    public void updateStories(int category, String title, List<Song> songs) {
        // Rows are removed before the visibility check, so a hidden block keeps no rows from an
        // earlier call.
        mStoryContainer.removeAllViews();
        // A null list counts the same as an empty one.
        if (category == 0 || songs == null || songs.isEmpty()) {
            mTitle.setVisibility(GONE);
            mStoryContainer.setVisibility(GONE);
            return;
        }
        mTitle.setVisibility(VISIBLE);
        mTitle.setText(title);
        mStoryContainer.setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Song song : songs) {
            // attachToRoot is false: the row takes the container's layout params but is added
            // explicitly below.
            View row = inflater.inflate(R.layout.main_item_hot_vertical_story, mStoryContainer, false);
            ((CoverView) row.findViewById(R.id.song_image)).setLabel(song.price, song.is_try)
                    .loadCover(song.thumb_img_url, R.drawable.kid_pic_story_medium_default);
            ((TextView) row.findViewById(R.id.song_name)).setText(song.song_name);
            ((TextView) row.findViewById(R.id.song_description)).setText(song.desc);
            mStoryContainer.addView(row);
        }
    }
}
