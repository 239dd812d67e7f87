/*
 * Sets up the application once per process. onCreate registers activity lifecycle callbacks, works
 * out from the running process name whether this is the main process or the ":player" process, and
 * then starts only what that process needs. The main process opens the player database and the
 * greenDAO "child" database, installs Fragmentation, analytics, sharing, push, feedback and
 * LeakCanary, and binds the play service. The player process only opens the player database. The
 * lifecycle callbacks keep a weak reference to the last resumed activity, which the show dialog
 * methods use as host, and they dismiss any of the three dialogs whose host activity is destroyed.
 */
package com.zaltatro.cx.child.common.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zaltatro.common.player.data.PlayerDatabase;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.db.ChildDbHelper;
import com.zaltatro.cx.child.common.dialog.PlayerShareDialog;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.util.AppUtil;
import com.zaltatro.common.player.service.CrashHandler;
import com.zaltatro.cx.child.common.util.RefreshConfig;
import com.zaltatro.cx.child.greendao.generated.DaoMaster;
import com.zaltatro.cx.child.greendao.generated.DaoSession;
import com.zaltatro.cx.child.main.story.StoryBuyDialog;
import com.zaltatro.cx.child.settings.NetworkAlertDialog;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.push.PushManager;
import com.zaltatro.cx.common.push.xiaomi.XiaoMiPushClient;
import com.mob.MobSDK;
import com.squareup.leakcanary.LeakCanary;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.util.List;

import me.yokeyword.fragmentation.Fragmentation;

public class ChildApplication extends BaseApplication {
    private DaoSession daoSession;
    private boolean isMainProcess;
    private boolean isPlayerProcess;
    /**
     * Weak so that holding the last resumed activity does not keep it alive after it finishes; set
     * in onActivityResumed and read through getCurrentActivity.
     */
    private WeakReference<Activity> currentActivity;
    /**
     * These package-visible fields hold at most one dialog of each kind; each show method replaces
     * the previous one, and onActivityDestroyed clears it when its host goes away.
     */
    NetworkAlertDialog settingsDialog;
    StoryBuyDialog storyBuyDialog;
    PlayerShareDialog playerShareDialog;
    /**
     * The share dialog's host is remembered separately as a weak reference and compared by
     * identity in onActivityDestroyed.
     */
    private WeakReference<Activity> playerShareDialogHost;

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Each resume overwrites the reference, so it points at the most recently resumed
            // activity, even after that activity is paused.
            currentActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Dismissing a dialog can throw here; the catch logs the message and skips the
            // remaining checks for this callback.
            try {
                // Only a dialog created on the activity being destroyed is dismissed and dropped;
                // dialogs on other activities stay showing.
                if (settingsDialog != null && settingsDialog.getActivity().equals(activity)) {
                    settingsDialog.dismiss();
                    settingsDialog = null;
                }
                if (storyBuyDialog != null && storyBuyDialog.getHostActivity().equals(activity)){
                    storyBuyDialog.dismiss();
                    storyBuyDialog = null;
                }
                if (playerShareDialog != null && playerShareDialogHost != null && playerShareDialogHost.get() == activity) {
                    playerShareDialog.dismiss();
                    playerShareDialog = null;
                    playerShareDialogHost = null;
                }
            } catch (Exception e) {
                LogUtils.debugTagged("ChildApplication", "onActivityDestroyed : " + e.getMessage());
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the process flags are read, so the callbacks run in every process of
        // the app, not only the main one.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // Must run before initAppStartup, which branches on isMainProcess and isPlayerProcess.
        initProcessFlags();
        initAppStartup();
    }

    private void initAppStartup() {
        LogUtils.init("Sleep");

        // Start time for the duration logged at the end of startup.
        long timeInMillis = System.currentTimeMillis();
        if (LogUtils.isEnabled()) {
            // The crash handler is installed only when logging is enabled.
            CrashHandler.getInstance().init(this);
        }

        // A process that is neither main nor player, or whose name could not be found, skips both
        // blocks.
        if (isMainProcess) {
            PlayerDatabase.getInstance().openDatabase();
            initDatabase();
            Fragmentation.builder()
                    .stackViewMode(0)
                    .debug(LogUtils.isEnabled())
                    .install();
            initTCAgent();
            initUmeng();
            initMobSdk();
            initPush();
            initUtils();
            FeedbackAPI.init(this);
            FeedbackAPI.setTranslucent(false);
            FeedbackAPI.setBackIcon(R.drawable.kid_common_nav_icon_back_selector);
            LeakCanary.install(this);

            // Binding last means the database, analytics and push setup above is finished before
            // the play service connects.
            PlayServiceClient.bind(this);
        }
        if (isPlayerProcess) {
            PlayerDatabase.getInstance().openDatabase();
        }

        LogUtils.debug("Application执行耗时: " + (System.currentTimeMillis() - timeInMillis) + " 毫秒");
    }

    private void initPush() {
        // The Xiaomi client must be registered before PushManager.init; its key and id are read
        // from string resources.
        PushManager.getInstance().registerClient(new XiaoMiPushClient(getResources().getString(R.string.mipush_appkey), getResources().getString(R.string.mipush_appid)));
        PushManager.getInstance().init(this);
    }

    private void initUtils() {
        RefreshConfig.init();
    }

    private void initTCAgent() {
        if (LogUtils.isEnabled()) {
            // The TalkingData app id depends on whether logging is enabled, so debug and release
            // data are reported apart; the channel id comes from AppUtil in both cases.
            TCAgent.init(this, "YOUR_TALKINGDATA_DEBUG_APP_ID", AppUtil.getChannelId());
        } else {
            TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", AppUtil.getChannelId());
        }
        TCAgent.setReportUncaughtExceptions(true);
    }

    private void initUmeng() {
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Turns off Umeng's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        if (LogUtils.isEnabled()) {
            UMConfigure.setLogEnabled(true);
        }
        UMConfigure.init(this, null, AppUtil.getChannelId(), UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void initDatabase() {
        //创建数据库child
        ChildDbHelper helper = new ChildDbHelper(this, "child");
        //获取可写数据库
        SQLiteDatabase db = helper.getWritableDatabase();
        //获取数据库对象
        DaoMaster daoMaster = new DaoMaster(db);
        //获取Dao对象管理者
        daoSession = daoMaster.newDaoSession();
    }

    private void initMobSdk() {
        MobSDK.init(this);
    }

    private void initProcessFlags() {
        // For package name P, the process "P" sets isMainProcess and "P:player" sets
        // isPlayerProcess; an empty name leaves both false.
        String processName = getCurrentProcessName();
        LogUtils.debugTagged("ChildApplication", "this.getPackageName() = " + getPackageName());
        isMainProcess = this.getPackageName().equals(processName);
        isPlayerProcess = (this.getPackageName() + ":player").equals(processName);
        LogUtils.debugTagged("ChildApplication", "isMainProcess = " + isMainProcess + " , isPlayerProcess =  " + isPlayerProcess);
    }

    private String getCurrentProcessName() {
        // Finds this process's name by matching its pid against the running app processes; returns
        // an empty string when the list is null, empty or has no match.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        if (runningAppProcessInfoList != null && runningAppProcessInfoList.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }

        return "";
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can be loaded during startup.
        MultiDex.install(this);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Activity getCurrentActivity(){
        // Null when no activity has been resumed yet or the last one has been collected.
        return currentActivity ==null?null:currentActivity.get();
    }

    /**
     * The dialog type is passed to NetworkAlertDialog. A showing dialog is dismissed first so only
     * one is on screen; with no current activity nothing new is shown and the field keeps the old
     * reference.
     */
    public void showSettingsDialog(int dialogType){
        Activity context = getCurrentActivity();
        if (settingsDialog !=null && settingsDialog.isShowing()){
            settingsDialog.dismiss();
        }
        if (context !=null) {
            settingsDialog = new NetworkAlertDialog(context,dialogType);
            settingsDialog.show();
        }
    }

    /**
     * Same replace-then-show pattern as showSettingsDialog, hosted on the current activity; song
     * and purpose go to StoryBuyDialog unchanged.
     */
    public void showStoryBuyDialog(Song song,int purpose){
        Activity context = getCurrentActivity();
        if (storyBuyDialog !=null && storyBuyDialog.isShowing()){
            storyBuyDialog.dismiss();
        }
        if (context !=null) {
            storyBuyDialog = new StoryBuyDialog(context,song,purpose);
            storyBuyDialog.show();
        }
    }

    public void showPlayerShareDialog(Song song){
        Activity context = getCurrentActivity();
        if (playerShareDialog !=null && playerShareDialog.isShowing()){
            playerShareDialog.dismiss();
        }
        if (context !=null) {
            playerShareDialog = new PlayerShareDialog(context,song);
            // The host is recorded with the dialog so onActivityDestroyed can match it by
            // identity.
            playerShareDialogHost = new WeakReference<Activity>(context);
            playerShareDialog.show();
        }
    }
}
