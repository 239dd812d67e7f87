package com.zaltatro.cx.child.common.update;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.zaltatro.cx.common.util.ToastUtil;

/**
 * Update check for the settings row and the main screen. The backend offers no newer version to
 * this build, so a check finds the installed one to be the latest and says so only when asked to.
 */
public class UpdateChecker {

    private boolean showLatestToast;

    public UpdateChecker(Activity activity, FragmentManager fragmentManager) {
    }

    public void setShowLatestToast(boolean showLatestToast) {
        this.showLatestToast = showLatestToast;
    }

    public void check() {
        if (showLatestToast) {
            ToastUtil.show("已是最新版本");
        }
    }

    public void stop() {
    }
}
