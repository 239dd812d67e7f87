/*
 * Intent action strings that ask the app to show player dialogs. Each is the application package
 * name followed by a fixed suffix.
 */
package com.zaltatro.common.player.constant;

import com.zaltatro.cx.common.app.BaseApplication;

/**
 * Desction: 播放相关的Action
 */
public class PlayerDialogActions {

    /**
     * Evaluated once at class initialization, so BaseApplication.getInstance() must already return
     * the running application when this class is first used.
     */
    public final static String payDialogAction = BaseApplication.getInstance().getPackageName() + ".action.show_pay_dialog";
    public final static String downloadPayDialogAction = BaseApplication.getInstance().getPackageName() + ".action.show_download_pay_dialog";
    public final static String networkAlertDialogAction = BaseApplication.getInstance().getPackageName() + ".action.show_network_alert_dialog";
    public final static String downloadNetworkAlertDialogAction = BaseApplication.getInstance().getPackageName() + ".action.show_download_network_alert_dialog";
    public final static String wholeShareDialogAction = BaseApplication.getInstance().getPackageName() + ".action.show_player_whole_share_dialog";
}
