/*
 * Titled block that shows a grid of topics with a "more" link. Each constructor inflates the
 * layout and binds the title, link and grid. updateTopics controls visibility and feeds the grid,
 * and the listeners are forwarded to the grid or the link.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;
import com.zaltatro.cx.child.main.model.Topic;

import java.util.List;

public class GridTopicBlock extends BaseBlock {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.topic_view)
    GridTopicView mTopicView;

    public GridTopicBlock(Context context) {
        super(context);
        inflateLayout();
    }

    public GridTopicBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public GridTopicBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Category 0 or a null or empty list hides the title, link and grid. Otherwise the title and
     * grid are shown and the grid is rebuilt. That branch leaves the link's visibility as the
     * layout or an earlier call set it, so after a hiding call it stays hidden.
     */
    public void updateTopics(int category, String title, List<Topic> topics) {
        if (category == 0 || topics == null || topics.isEmpty()) {
            mMore.setVisibility(GONE);
            mTitle.setVisibility(GONE);
            mTopicView.setVisibility(GONE);
        } else {
            mTopicView.setVisibility(VISIBLE);
            mTitle.setVisibility(VISIBLE);
            mTitle.setText(title);
            mTopicView.setDataList(topics);
        }
    }

    public void setItemClickListener(ItemInsertListener<Topic> itemClickListener) {
        mTopicView.setItemClickListener(itemClickListener);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }

    /**
     * Must run before any update or listener call, because the bound fields stay null until then.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.main_widget_grid_topic_block, this);
        ButterKnife.bind(this);
    }
}
