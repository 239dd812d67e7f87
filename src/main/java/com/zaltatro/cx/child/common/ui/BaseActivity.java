package com.zaltatro.cx.child.common.ui;

import android.arch.lifecycle.Lifecycle;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.zaltatro.cx.child.common.dialog.LoadingDialog;
import com.zaltatro.cx.common.ui.SupportActivity;
import com.zaltatro.cx.common.widget.TitleBar;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Base of the app's screens: fragment navigation from SupportActivity, one loading dialog per
 * screen, the title bar's back button and a lifecycle provider for Rx requests.
 */
public class BaseActivity extends SupportActivity {
    protected final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private LoadingDialog loadingDialog;

    /**
     * The left button goes back the way the system back key does.
     */
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
    }

    protected void addFragment(int containerId, ISupportFragment fragment) {
        loadRootFragment(containerId, fragment);
    }

    public void showDefaultLoading() {
        showLoadingDialog(true);
    }

    public void showLoading() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
