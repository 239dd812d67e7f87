/*
 * Hosts the login flow in a single container. It sets up the status bar and adds
 * LoginEntryFragment as the first screen. It implements TitleBarConfigurable so each login
 * fragment can have its title bar fitted to the status bar.
 */
package com.zaltatro.cx.child.entry.login;

import android.os.Bundle;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.entry.TitleBarConfigurable;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.widget.TitleBar;

public class LoginActivity extends BaseActivity implements TitleBarConfigurable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_container);
        setupWindow();
        StatusBarUtil.applyStatusBarStyle(this);

        // Skips adding a second entry fragment when the activity is recreated and a fragment is
        // already found.
        if (findFragment(LoginEntryFragment.class) == null) {
            addFragment(R.id.container, new LoginEntryFragment());
        }
    }

    @Override
    public void configureTitleBar(TitleBar titleBar) {
        StatusBarUtil.fitTitleBar(this, titleBar);
    }

    private void setupWindow() {
        StatusBarUtil.setupStatusBar(this);
    }
}
