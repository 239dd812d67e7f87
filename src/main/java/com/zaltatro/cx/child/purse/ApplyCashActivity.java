/*
 * Hosts the cash-withdrawal fragment. start adds the new-task flag so it can launch from a
 * non-activity context. onCreate adds the fragment only if none is present. A new intent delivered
 * to the running activity pops the tracked fragment and then shows the fragment again.
 */
package com.zaltatro.cx.child.purse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.common.util.StatusBarUtil;

public class ApplyCashActivity extends BaseActivity {

    private ApplyCashFragment fragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyCashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        StatusBarUtil.setStatusBar(this);

        showFragment();
    }

    private void showFragment() {
        // Prevents a second copy after recreation, when the fragment is restored by the system. In
        // that case this field stays null.
        if (findFragment(ApplyCashFragment.class) == null) {
            fragment = new ApplyCashFragment();
            addFragment(R.id.fl_container, fragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // Pops the fragment this instance added before showFragment checks for one again.
        if (fragment != null) {
            fragment.pop();
        }

        showFragment();
    }
}
