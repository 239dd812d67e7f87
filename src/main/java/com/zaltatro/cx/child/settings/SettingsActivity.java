/*
 * Drives the settings screen. Each row click either opens another screen, runs the update check,
 * or opens a confirmation dialog whose confirm button starts cache clearing or logout. The cache
 * size is measured off the main thread at creation and reset to 0M after a clear; both steps use
 * the folder from getCacheDirPath. Logout unbinds push, then calls the account API, and on success
 * clears the local login state and moves to the login screen. The activity registers on the event
 * bus in onCreate and unregisters in onDestroy, where it also stops the update checker.
 */
package com.zaltatro.cx.child.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.push.PushBindManager;
import com.zaltatro.cx.child.common.retrofit.IoTransformer;
import com.zaltatro.cx.child.common.retrofit.ServiceCache;
import com.zaltatro.cx.child.common.retrofit.api.AccountApi;
import com.zaltatro.cx.child.common.retrofit.callback.BaseObserver;
import com.zaltatro.cx.child.common.retrofit.model.BaseError;
import com.zaltatro.cx.child.common.retrofit.model.ObjectResult;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseActivity;
import com.zaltatro.cx.child.common.update.UpdateChecker;
import com.zaltatro.cx.child.common.util.NavigationUtil;
import com.zaltatro.cx.child.common.util.UserManager;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.util.FileUtils;
import com.zaltatro.cx.common.util.PreferenceUtil;
import com.zaltatro.cx.common.util.StatusBarUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;
import com.suke.widget.SwitchButton;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.settings_item_feedback)
    TextView mSettingsItemFeedback;
    @BindView(R.id.settings_item_check_update)
    TextView mSettingsItemCheckUpdate;
    @BindView(R.id.settings_item_about)
    TextView mSettingsItemAbout;
    @BindView(R.id.settings_item_login_out)
    TextView mSettingsItemLoginOut;

    @BindView(R.id.switch_button)
    SwitchButton mSwitchButton;

    /**
     * The account service from ServiceCache, used only for the logout request.
     */
    private AccountApi apiService;

    private UpdateChecker updateManager;

    @BindView(R.id.settings_item_clear_cache)
    RelativeLayout mSettingsItemClearCache;
    @BindView(R.id.settings_item_clear_cache_size)
    TextView mSettingsItemClearCacheSize;

    /**
     * Each dialog is created on first use and then reused. After recreation, onCreate takes them
     * back from the fragment manager by tag.
     */
    private MessageDialog cleanCacheDialog;
    private MessageDialog logoutDialog;

    /**
     * Cancel only dismisses. Confirm starts clearing and leaves the dialog open until the result
     * arrives; either outcome then dismisses it.
     */
    private MessageDialog.OnClickListener cleanCacheListener = new MessageDialog.OnClickListener() {
        @Override
        public void onCancel() {
            cleanCacheDialog.dismiss();
        }

        @Override
        public void onConfirm() {
            clearCache();
        }
    };

    /**
     * Cancel only dismisses. Confirm starts logout; the dialog stays up until the request fails,
     * which dismisses it, or succeeds, which finishes the activity.
     */
    private MessageDialog.OnClickListener logoutListener = new MessageDialog.OnClickListener() {
        @Override
        public void onCancel() {
            logoutDialog.dismiss();
        }

        @Override
        public void onConfirm() {
            logout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set up, so bus events during setup reach
        // onEventMainThread; onDestroy unregisters.
        BusHelper.register(this);
        setContentView(R.layout.settings_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this);
        setupTitleBar(mTitleBar);

        // On recreation the fragment manager restores any shown dialog under the tag used in
        // showCleanCacheDialog or showLogoutDialog. The listener fields belong to this new
        // instance, so they are attached again here, and the tags must match in both places.
        if (savedInstanceState != null) {
            cleanCacheDialog = (MessageDialog) getSupportFragmentManager().findFragmentByTag("clean_cache");
            if (cleanCacheDialog != null) {
                cleanCacheDialog.setOnButtonClickListener(cleanCacheListener);
            }
            logoutDialog = (MessageDialog) getSupportFragmentManager().findFragmentByTag("logout");
            if (logoutDialog != null) {
                logoutDialog.setOnButtonClickListener(logoutListener);
            }
        }

        apiService = ServiceCache.getService(AccountApi.class);

        updateManager = new UpdateChecker(this, getSupportFragmentManager());
        updateManager.setShowLatestToast(true);

        mSettingsItemClearCache.setOnClickListener(this);
        mSettingsItemFeedback.setOnClickListener(this);
        mSettingsItemAbout.setOnClickListener(this);
        mSettingsItemCheckUpdate.setOnClickListener(this);
        mSettingsItemLoginOut.setOnClickListener(this);

        // The switch is on when the network_alert_close flag is false, so the stored flag is
        // inverted for display.
        mSwitchButton.setChecked(!PreferenceUtil.getInstance(this).getBoolean("network_alert_close"));
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // isChecked is inverted again: switching off passes true and switching on passes
                // false. The second argument is true on every toggle.
                PlayServiceClient.setNetworkAlertClosed(!isChecked, true);
            }
        });
        updateLogoutVisibility();

        // Starts the asynchronous size measurement; the label keeps its layout text until the
        // result arrives.
        loadCacheSize();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the update checker created in onCreate.
        updateManager.stop();
        BusHelper.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMessage event) {
        // Only code 17 is handled, and it turns the switch on; other codes are ignored.
        switch (event.code) {
            case 17:
                mSwitchButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clear cache, about and logout log an analytics event before acting; feedback and update
        // check do not.
        switch (v.getId()) {
            case R.id.settings_item_feedback:
                NavigationUtil.openFeedback();
                break;
            case R.id.settings_item_check_update:
                updateManager.check();
                break;
            case R.id.settings_item_clear_cache:
                Analytics.logEvent(this, R.string.V100_mypage_setting_ClearCache);
                showCleanCacheDialog();
                break;
            case R.id.settings_item_about:
                Analytics.logEvent(this, R.string.V100_mypage_setting_abouthaitu);
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.settings_item_login_out:
                Analytics.logEvent(this, R.string.V100_mypage_setting_exitlogin);
                showLogoutDialog();
                break;
        }
    }

    /**
     * Shows loading and unbinds push; only after that emits does the account logout request run,
     * through flatMap. An error in either step skips the rest and goes to the observer's error
     * path instead of onSuccess.
     */
    private void logout() {
        showLoading();
        PushBindManager.getInstance()
                .unbindPush()
                .flatMap(new Function<ObjectResult, ObservableSource<ObjectResult>>() {
                    @Override
                    public ObservableSource<ObjectResult> apply(ObjectResult result) throws Exception {
                        return apiService.logout();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.<ObjectResult>ioToMain())
                .subscribe(new BaseObserver<ObjectResult>() {
                    @Override
                    protected void onSuccess(ObjectResult result) {
                        // Local state is cleared only after the server call succeeds: push is
                        // marked unbound, the user is logged out and bus code 1 is posted. The
                        // activity then opens the login screen and finishes.
                        hideLoading();
                        PushBindManager.getInstance().setBound(false);
                        UserManager.getInstance().logout();
                        BusHelper.postCode(1);
                        ToastUtil.show(R.string.settings_logout_success_hint);
                        updateLogoutVisibility();
                        NavigationUtil.openLogin(SettingsActivity.this);
                        finish();
                    }

                    @Override
                    protected boolean handleError(BaseError e) {
                        // Hiding the loading view and dismissing the dialog leaves the screen
                        // usable, so the user can try again.
                        hideLoading();
                        if (logoutDialog != null) {
                            logoutDialog.dismiss();
                        }
                        return false;
                    }

                    @Override
                    protected void onTokenInvalid() {
                        // After the base handling, the user is sent to the login screen and this
                        // screen closes, as on success.
                        super.onTokenInvalid();
                        NavigationUtil.openLogin(SettingsActivity.this);
                        finish();
                    }
                });
    }

    private void showCleanCacheDialog() {
        // The dialog is built once and reused, so its listener is set only when it is created.
        if (cleanCacheDialog == null) {
            cleanCacheDialog = MessageDialog.newInstance(null, getString(
                    R.string.settings_clean_cache_hint));
            cleanCacheDialog.setOnButtonClickListener(cleanCacheListener);
        }
        cleanCacheDialog.show(getSupportFragmentManager(), "clean_cache");
    }

    private void showLogoutDialog() {
        // The dialog is created only once, so its listener is attached just at creation.
        if (logoutDialog == null) {
            logoutDialog = MessageDialog.newInstance(null, getString(
                    R.string.settings_logout_dialog_hint));
            logoutDialog.setOnButtonClickListener(logoutListener);
        }
        logoutDialog.show(getSupportFragmentManager(), "logout");
    }

    private void loadCacheSize() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Measures the same folder that clearCache deletes, on the computation scheduler;
                // the formatted size string is then set on the main thread.
                long size = FileUtils.getFolderSize(new File(getCacheDirPath()));
                emitter.onNext(FileUtils.formatFileSize(size));
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.<String>ioToMain())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String sizeStr) throws Exception {
                        mSettingsItemClearCacheSize.setText(sizeStr);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable Throwable) throws Exception {
                        // Any failure while measuring shows 0M, the same text shown after a
                        // successful clear.
                        mSettingsItemClearCacheSize.setText("0M");
                    }
                });
    }

    private void clearCache() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Clears three stores in order: the image disk cache, the download cache folder,
                // then the accompaniment table, whose rows point at files in that folder. An
                // exception skips the later steps and goes to the error consumer.
                ImageLoader.getInstance(ChildApplication.getInstance()).clearDiskCache();

                FileUtils.deleteRecursively(getCacheDirPath());

                ChildApplication childApplication = (ChildApplication) ChildApplication.getInstance();
                childApplication.getDaoSession().getAccompanyModelDao().deleteAll();

                emitter.onNext(true);
            }
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(IoTransformer.<Boolean>ioToMain())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // The label is set to 0M directly instead of measuring the folder again.
                        ToastUtil.show(R.string.settings_clean_cache_success);
                        mSettingsItemClearCacheSize.setText("0M");
                        if (cleanCacheDialog != null) {
                            cleanCacheDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the old size label stays, even though earlier steps may
                        // already have cleared part of the data.
                        ToastUtil.show(R.string.settings_clean_cache_fail);
                        if (cleanCacheDialog != null) {
                            cleanCacheDialog.dismiss();
                        }
                    }
                });
    }

    private String getCacheDirPath() {
        // The trailing separator makes this a folder path of the form <external cache
        // dir>/down_c/, and both loadCacheSize and clearCache use it.
        return DownloadEngine.getExternalCacheDir(ChildApplication.getInstance()).getPath() + File.separator + "down_c" + File.separator;
    }

    private void updateLogoutVisibility() {
        // Called at creation and after a successful logout, so the logout row shows only while a
        // user is logged in.
        if (!UserManager.getInstance().isLoggedIn()) {
            mSettingsItemLoginOut.setVisibility(View.GONE);
        } else {
            mSettingsItemLoginOut.setVisibility(View.VISIBLE);
        }
    }

}
