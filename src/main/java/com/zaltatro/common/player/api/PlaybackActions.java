/*
 * Action strings for playback broadcasts and notification clicks. Each value is the application
 * package name followed by a fixed suffix, so the actions differ between installed apps that share
 * this code. All values are computed once, when the interface is first initialized.
 */
package com.zaltatro.common.player.api;

import com.zaltatro.cx.common.app.BaseApplication;

/**
 * Desction: 播放相关的Action
 */
public interface PlaybackActions {

    /**
     * Read at interface initialization, so BaseApplication.getInstance() must already return the
     * running application the first time any constant here is touched.
     */
    final static String packageName = BaseApplication.getInstance().getPackageName();

    final static String playbackAction = packageName + ".music.playback.action";
    final static String initAction = packageName + ".music.playback.init";
    final static String preparedAction = packageName + ".music.playback.prepared";
    final static String pausedAction = packageName + ".music.playback.paused";
    final static String stoppedAction = packageName + ".music.playback.stoped";
    final static String endAction = packageName + ".music.playback.end";
    final static String noticeCollectAction = packageName + ".music.playback.noticecollect";
    final static String detailAction = packageName + ".music.playback.detaile";
    final static String playlistAction = packageName + ".music.playback.playlist";
    final static String errorAction = packageName + ".music.playback.error";
    final static String startAction = packageName + ".music.playback.start";
    final static String bufferAction = packageName + ".music.playback.buff";
    final static String clearAction = packageName + ".music.playback.clear";

    /**
     * Actions fired by notification or widget buttons, as distinct from the playback-state actions
     * above.
     */
    final static String clickAction = packageName + ".click_action";
    final static String clickPauseAction = packageName + ".click_action_pause";
    final static String clickPreAction = packageName + ".click_action_pre";
    final static String clickCloseAction = packageName + ".click_action_close";
    final static String clickCollectionAction = packageName + ".click_action_collection";
    final static String clickLyricAction = packageName + ".click_action_lyric";
    final static String clickLockAction = packageName + ".click_action_lock";
    final static String clickLyricLockAction = packageName + ".click_action_lyric.lock";
    final static String clickCollectAction = packageName + ".click_action_collect";
    final static String stopServiceAction = packageName + ".stop.service";

    final static String connectivityAction = packageName + ".connectivity";


    final static String closeScreenAction = packageName + ".close_screen_activity";//关闭屏幕
    final static String closeSystemDialogsAction = packageName + ".close_system_dialogs";//关闭系统dialog

    //seek完成的Action
    final static String seekCompleteAction = packageName + ".music.playback.seek.complection";
    final static String seekQueueNotifyAction = packageName + ".music.playback.seek.queue.nofify";
    /**
     * Interface fields are implicitly public, static and final, so this value is a constant like
     * the others despite the missing modifiers.
     */
    String startLockScreenAction = packageName + ".android.action_start_lock_screen_activity";
}
