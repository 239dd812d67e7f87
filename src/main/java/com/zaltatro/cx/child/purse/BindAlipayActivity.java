/*
 * Hosts an ApplyCashFragment in the common single-container layout, with the status bar set up
 * through StatusBarUtil.
 */
package com.zaltatro.cx.child.purse;

import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;

public class BindAlipayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_fragment_layout);
        StatusBarUtil.setup(this);

        addFragment(R.id.fl_container, new ApplyCashFragment());
    }
}
