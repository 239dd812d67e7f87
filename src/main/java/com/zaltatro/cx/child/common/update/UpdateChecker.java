/*
 * Runs one version request at a time: check cancels any request still in flight, fetches on the io
 * scheduler and compares the server's version_code with the installed one on the main thread. A
 * newer version opens a MessageDialog whose confirm opens the download address. Otherwise a toast
 * appears only after setShowLatestToast(true). stop disposes the request so no result arrives once
 * the caller is done.
 */
package com.zaltatro.cx.child.common.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;

import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.model.AppVersion;
import com.zaltatro.cx.child.common.retrofit.ResponseTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.UpdateApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.util.AppUtil;
import com.zaltatro.cx.common.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Update check for the settings row and the main screen: asks the server for the latest version
 * and, when it is newer than the installed one, offers it in a dialog whose confirm opens its
 * download address. "Latest" (and a failed check) is said only when asked to.
 */
public class UpdateChecker {

    private final Activity activity;
    private final FragmentManager fragmentManager;
    private boolean showLatestToast;
    /**
     * The running request, or null; held so that a new check or stop can dispose it.
     */
    private Disposable checking;

    public UpdateChecker(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public void setShowLatestToast(boolean showLatestToast) {
        this.showLatestToast = showLatestToast;
    }

    public void check() {
        stop();
        // observeOn comes before ResponseTransformer, so both it and the observer callbacks run on
        // the main thread, where the dialog and toast are shown.
        checking = ServiceCache.getService(UpdateApi.class).getLatestVersion().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(ResponseTransformer.create())
                .subscribeWith(new BaseObserver<ObjectResult<AppVersion>>() {
                    @Override
                    protected void onSuccess(ObjectResult<AppVersion> result) {
                        // Installed 12 and server 13 shows the dialog; server 12 or lower counts
                        // as latest. getVersionCode gives 0 when package info is missing, so any
                        // positive server code then prompts.
                        if (result.data.version_code > AppUtil.getVersionCode()) {
                            showUpdateDialog(result.data);
                        } else if (showLatestToast) {
                            ToastUtil.show("已是最新版本");
                        }
                    }

                    @Override
                    protected boolean handleError(BaseError error) {
                        // Returns true while checking silently, so the error counts as handled and
                        // nothing is shown; with the toast flag on, false leaves the error to
                        // BaseObserver.
                        return !showLatestToast;
                    }
                });
    }

    public void stop() {
        if (checking != null) {
            checking.dispose();
            checking = null;
        }
    }

    private void showUpdateDialog(final AppVersion version) {
        final MessageDialog dialog = MessageDialog.newInstanceWithButtons("发现新版本 V" + version.version_name,
                version.desc, "以后再说", "立即更新");
        dialog.setOnButtonClickListener(new MessageDialog.OnClickListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                // ACTION_VIEW on the download address lets the system pick an app, such as a
                // browser, to open it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.download_url)));
            }
        });
        dialog.show(fragmentManager);
    }
}
