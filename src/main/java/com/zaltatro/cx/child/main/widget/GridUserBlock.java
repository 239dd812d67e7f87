/*
 * Titled block around a user grid with a "more" link. Only the two attribute-set constructors
 * exist, so it cannot be built from a Context alone. Each constructor inflates the layout and
 * binds the title, link and grid, and the listeners set on the block are forwarded to the grid or
 * the link.
 */
package com.zaltatro.cx.child.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.model.Account;
import com.zaltatro.cx.child.common.widget.listener.ItemInsertListener;

public class GridUserBlock extends BaseBlock {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.user_view)
    GridUserView mUserView;

    public GridUserBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public GridUserBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }

    /**
     * Passes the account listener straight to the bound user grid, so the layout must already be
     * inflated.
     */
    public void setItemClickListener(ItemInsertListener<Account> itemClickListener) {
        mUserView.setItemClickListener(itemClickListener);
    }

    public void setMoreClickListener(View.OnClickListener listener) {
        mMore.setOnClickListener(listener);
    }

    /**
     * Inflation and binding happen in every constructor, so the fields are set before any setter
     * is called.
     */
    private void inflateLayout() {
        inflate(getContext(), R.layout.main_widget_grid_user_block, this);
        ButterKnife.bind(this);
    }
}
