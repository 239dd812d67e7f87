/*
 * Hosts MineWealthFragment in the shared container layout; start() launches it from any Context.
 */
package com.zaltatro.cx.child.purse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;

public class MineWealthActivity extends BaseActivity {
    public static void start(Context from) {
        Intent intent = new Intent(from, MineWealthActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        // When the activity is recreated, its fragments come back with it. A new root fragment is
        // therefore added only if none is found, which prevents two copies stacking in the
        // container.
        if (findFragment(MineWealthFragment.class) == null) {
            loadRootFragment(R.id.fl_container, new MineWealthFragment());
        }
        StatusBarUtil.setStatusBar(this);
    }
}
