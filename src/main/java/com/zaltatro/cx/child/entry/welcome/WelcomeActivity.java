/*
 * Hosts the welcome flow. start launches it, and onCreate shows a single-container layout with a
 * transparent, light status bar and places WelcomeFragment in it. configureTitleBar lets fragments
 * such as RegisterFragment hand over their title bar.
 */
package com.zaltatro.cx.child.entry.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.entry.TitleBarConfigurable;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

public class WelcomeActivity extends BaseActivity implements TitleBarConfigurable {

    public static void start(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_container);

        StatusBarUtil.setTransparentStatusBar(this);
        StatusBarUtil.setLightStatusBar(this);

        // After a recreation the fragment manager restores the earlier WelcomeFragment, so a new
        // one is added only when none is found.
        if (findFragment(WelcomeFragment.class) == null) {
            addFragment(R.id.container, new WelcomeFragment());
        }
    }

    /**
     * Passes the title bar to StatusBarUtil.setViewPadding, pairing it with the transparent status
     * bar set in onCreate.
     */
    @Override
    public void configureTitleBar(TitleBar titleBar) {
        StatusBarUtil.setViewPadding(this, titleBar);
    }
}
