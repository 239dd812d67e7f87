package com.zaltatro.cx.child.common.ui;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;

import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.zaltatro.cx.child.common.dialog.LoadingDialog;
import com.zaltatro.cx.common.ui.SupportFragment;
import com.zaltatro.cx.common.widget.TitleBar;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Base of the app's fragments: start and pop on the fragment stack, onFirstShow on the first time
 * the fragment is visible, onBackPressed for the back key, a loading dialog and a lifecycle
 * provider for Rx requests.
 */
public class BaseFragment extends SupportFragment {
    protected final LifecycleProvider<Lifecycle.Event> lifecycleProvider = AndroidLifecycle.createLifecycleProvider(this);
    private LoadingDialog loadingDialog;

    /**
     * Called once, the first time the fragment is visible.
     */
    public void onFirstShow(Bundle savedInstanceState) {
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        onFirstShow(savedInstanceState);
    }

    /**
     * Returns true when the fragment handled the back key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onBackPressedSupport() {
        return onBackPressed();
    }

    public void start(ISupportFragment toFragment) {
        getSupportDelegate().start(toFragment);
    }

    public void startFragment(ISupportFragment toFragment) {
        start(toFragment);
    }

    public void pop() {
        getSupportDelegate().pop();
    }

    public void popFragment() {
        pop();
    }

    public void goBack() {
        pop();
    }

    /**
     * The left button goes back the way the system back key does.
     */
    protected void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onLeftClick() {
                getActivity().onBackPressed();
            }
        });
    }

    public void showDefaultLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void hideLoading2() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        hideLoading2();
    }
}
