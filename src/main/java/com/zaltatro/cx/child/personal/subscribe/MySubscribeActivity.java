/*
 * Hosts the subscribed-albums list. It sets up the title bar and status bar, then places one
 * SubscribeAlbumFragment in the container.
 */
package com.zaltatro.cx.child.personal.subscribe;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

public class MySubscribeActivity extends BaseActivity {

    @BindView(R.id.title_bar) TitleBar mTitleBar;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_container_with_titlebar);

        ButterKnife.bind(this);
        StatusBarUtil.init(this);
        setupTitleBar(mTitleBar);

        initViews();
    }

    private void initViews() {
        mTitleBar.setTitle("我订阅的专辑");
        // Adding is skipped when findFragment already finds one, as after the activity is
        // re-created, so a second copy is not stacked in the container.
        if (findFragment(SubscribeAlbumFragment.class) == null) {
            loadRootFragment(R.id.container, new SubscribeAlbumFragment());
        }
    }

}
