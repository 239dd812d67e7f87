package com.zaltatro.cx.common.app;

import android.app.Application;
import android.content.Context;

/**
 * Holds the process-wide application instance. It is set before anything else runs, because
 * static initialisers (PlayerDialogActions, PlaybackActions) read getInstance().getPackageName().
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
