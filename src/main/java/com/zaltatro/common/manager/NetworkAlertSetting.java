/*
 * Lazily created singleton holding whether the network alert is closed. The value is loaded once
 * from the "network_alert_close" preference and can be written back.
 */
package com.zaltatro.common.manager;

import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.util.PreferenceUtil;

public class NetworkAlertSetting {
    private static volatile NetworkAlertSetting instance;
    private boolean alertClosed = false;

    private NetworkAlertSetting()
    {
        alertClosed = PreferenceUtil.getInstance(BaseApplication.getInstance()).getBoolean("network_alert_close");
    }

    /**
     * Double-checked locking over the volatile field creates the instance at most once across
     * threads.
     */
    public static NetworkAlertSetting getInstance()
    {
        if (instance == null)
        {
            synchronized (NetworkAlertSetting.class)
            {
                if (instance == null)
                    instance = new NetworkAlertSetting();
            }
        }

        return instance;
    }

    public boolean getAlertClosed()
    {
        return alertClosed;
    }

    /**
     * The first argument always updates the in-memory flag, and the second decides whether it is
     * saved. So setAlertClosed(true, false) lasts only as long as this instance.
     */
    public void setAlertClosed(boolean alertClosed, boolean closed)
    {
        this.alertClosed = alertClosed;
        if (closed) {
            PreferenceUtil.getInstance(BaseApplication.getInstance()).putBoolean("network_alert_close", alertClosed);
        }
    }

}
