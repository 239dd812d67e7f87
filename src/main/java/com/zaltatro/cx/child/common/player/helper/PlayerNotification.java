/*
 * Keeps the playback service's foreground media notification in step with the current song. Song
 * changes (onItemChanged to showNotification), same-song refreshes (update to replaceMedia) and
 * play-state changes (onPlayingChanged) only clear and re-post delayed messages on one Handler, so
 * a burst of calls inside notifyDelayMs collapses into a single rebuild. The handler then
 * recreates the small and big RemoteViews, fills in text and the play button, and either starts
 * the service in the foreground or re-notifies under id 10001. Cover art loads asynchronously, and
 * imageLoadGeneration plus largeIcon keep a late load from painting over a newer song.
 */
package com.zaltatro.cx.child.common.player.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zaltatro.common.manager.PlaybackNotificationHelper;
import com.zaltatro.common.player.api.PlaybackActions;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.common.player.service.PlaybackService;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.main.MainActivity;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.imageloader.ImageLoadCallback;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.log.LogUtils;

public class PlayerNotification extends PlaybackNotificationHelper {

    public static final String TAG2 = PlayerNotification.class.getSimpleName();

    /**
     * Replaced by every buildNotification call. It must already be created before
     * updateNotificationInfo or updatePlayButton writes into it.
     */
    private RemoteViews smallRemoteViews = null;

    private RemoteViews bigRemoteViews = null;

    private NotificationCompat.Builder notificationBuilder;

    /**
     * Scaled cover of the current song. Once it is set, later rebuilds reuse it instead of
     * reloading. Both a song change and cancelNotification clear it.
     */
    private Bitmap largeIcon;

    /**
     * Increases on every song change and cancel. An image callback that captured an older value
     * drops its bitmap. For example, a load starts at generation 3, the user skips to the next
     * song (now 4), and the late bitmap is ignored.
     */
    private int imageLoadGeneration = 0;

    /**
     * The message codes only need to be distinct; each names one handler action, and the remove
     * calls filter on them.
     */
    private final int MSG_START_FOREGROUND = 1;
    private final int MSG_STOP_FOREGROUND = 2;
    private final int MSG_MODIFY_NOTIFICATION = 3;
    private final int MSG_UPDATE_VIEWS = 5;
    private final int MSG_SET_IMAGE_URL = 4;

    public PlayerNotification(PlaybackService playbackService) {
        super(playbackService);
    }

    /**
     * Casts to Song, so any other data type throws ClassCastException.
     */
    @Override
    public void update(Object data) {
        replaceMedia((Song) data);
    }

    @Override
    public void onItemChanged(Object data) {
        showNotification((Song) data);
    }

    /**
     * Reads the inherited data field, which holds the song the notification currently reflects.
     */
    public Song getCurrentSong() {
        return (Song) data;
    }

    public void setCurrentSong(Song data) {
        this.data = data;
    }

    /**
     * Refreshes text and the play button right away for the song already shown, then queues START
     * after notifyDelayMs. Queued stop, start and modify messages are dropped first, so an earlier
     * cancel or refresh cannot fire after this. Queued image messages are kept.
     */
    public void replaceMedia(Song song) {
        LogUtils.debugTagged(TAG2, "replaceMedia");
        handler.removeMessages(MSG_STOP_FOREGROUND);
        handler.removeMessages(MSG_START_FOREGROUND);
        handler.removeMessages(MSG_MODIFY_NOTIFICATION);
        // A different song is ignored here; a new song has to come through showNotification, which
        // also resets the image state.
        if (song != null && isValidSong(song) && song.equals(getCurrentSong())) {
            LogUtils.debugTagged(TAG2, "replaceMedia 2");
            updateNotificationInfo(song);
            updatePlayButton(playbackService.isPlaying());
            handler.sendEmptyMessageDelayed(MSG_START_FOREGROUND, notifyDelayMs);
        }
    }

    /**
     * A song counts as showable whenever it is non-null.
     */
    private boolean isValidSong(Song song) {
        return song != null;
    }

    /**
     * Acts only when the song differs from data or data is null, so repeated calls with the same
     * song do nothing. On a change it drops every queued message, including the image ones. It
     * also forgets the cached cover and bumps the generation so any in-flight load for the old
     * song is discarded. It then stores the song and queues START, or cancels when the song is
     * null.
     */
    public void showNotification(Song song) {
        if (data == null || !((Song) data).equals(song)) {
            handler.removeMessages(MSG_STOP_FOREGROUND);
            handler.removeMessages(MSG_START_FOREGROUND);
            handler.removeMessages(MSG_MODIFY_NOTIFICATION);
            handler.removeMessages(MSG_SET_IMAGE_URL);
            handler.removeMessages(MSG_UPDATE_VIEWS);
            largeIcon = null;
            imageLoadGeneration++;
            LogUtils.debugTagged(TAG2, "sam: showNotification");
            setCurrentSong(song);
            if (isValidSong(song)) {
                handler.sendEmptyMessageDelayed(MSG_START_FOREGROUND, notifyDelayMs);
            } else {
                cancelNotification();
            }
        }
    }

    @Override
    public void onPlayingChanged(boolean diplay) {
        LogUtils.debug("sam ,modifyNotification, diplay = " + diplay);
        // A queued START is left alone, so a pending foreground start still happens; only STOP and
        // MODIFY are replaced.
        handler.removeMessages(MSG_STOP_FOREGROUND);
        handler.removeMessages(MSG_MODIFY_NOTIFICATION);
        // With no current song there is nothing to show, so the notification is torn down instead.
        if (getCurrentSong() == null) {
            LogUtils.debugTagged(TAG2, "cancelNotification 4 " + (getCurrentSong() == null));
            cancelNotification();
        } else {
            handler.sendEmptyMessageDelayed(MSG_MODIFY_NOTIFICATION, notifyDelayMs);
        }
    }

    /**
     * Clears every queued message and the cover cache, and bumps the generation so late image
     * callbacks are ignored. It then queues STOP on the handler instead of calling stopForeground
     * directly, so the stop runs on the handler's thread. data is not cleared here; reset does
     * that.
     */
    @Override
    public void cancelNotification() {
        LogUtils.debug("sam ; cancelNotification");
        largeIcon = null;
        imageLoadGeneration++;
        handler.removeMessages(MSG_STOP_FOREGROUND);
        handler.removeMessages(MSG_START_FOREGROUND);
        handler.removeMessages(MSG_MODIFY_NOTIFICATION);
        handler.removeMessages(MSG_SET_IMAGE_URL);
        handler.removeMessages(MSG_UPDATE_VIEWS);
        handler.sendEmptyMessageDelayed(MSG_STOP_FOREGROUND, 0);
    }

    /**
     * 创建通知栏视图，并设置各按钮的点击事件
     */
    private void buildNotification() {
        // Creates fresh RemoteViews on every call, so earlier text, icons and images are lost.
        // Text, button and image have to be applied again after each build, as both handler cases
        // do.
        smallRemoteViews = new RemoteViews(playbackService.getPackageName(),
                R.layout.child_notification_smalll_player);
        bigRemoteViews = new RemoteViews(playbackService.getPackageName(),
                R.layout.child_notification_big_player);

        PendingIntent pendingIntent;
        Intent clickIntent = new Intent();
        clickIntent.setClass(playbackService, MainActivity.class);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With FLAG_UPDATE_CURRENT and FLAG_ACTIVITY_SINGLE_TOP, a tap brings an existing
        // MainActivity on top to the front instead of stacking another copy.
        pendingIntent = PendingIntent.getActivity(playbackService, 5,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // setOngoing keeps the user from swiping the notification away while playback controls are
        // shown.
        notificationBuilder = new NotificationCompat.Builder(playbackService, null)
                .setWhen(System.currentTimeMillis())
                .setCustomContentView(smallRemoteViews)
                .setCustomBigContentView(bigRemoteViews)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setSmallIcon(R.drawable.mipush_small_notification);

        // notification is the inherited object that startForeground and the pre-11 notify path
        // post, so the ongoing flag is set on it directly as well.
        notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        //  下一首点击事件
        Intent nextIntent = new Intent(PlaybackActions.clickAction);
        // All four broadcast PendingIntents use request code 0 but differ by action, so the system
        // keeps them as separate intents.
        PendingIntent nextPIntent = PendingIntent.getBroadcast(playbackService, 0, nextIntent, 0);
        smallRemoteViews.setOnClickPendingIntent(R.id.child_notification_next_btn, nextPIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.child_notification_next_btn, nextPIntent);

        //  播放/暂停点击事件
        Intent playIntent = new Intent(PlaybackActions.clickPauseAction);
        PendingIntent playPIntent = PendingIntent.getBroadcast(playbackService, 0, playIntent, 0);
        smallRemoteViews.setOnClickPendingIntent(R.id.child_notification_play_btn, playPIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.child_notification_play_btn, playPIntent);

        //  关闭播放器点击事件
        Intent closeIntent = new Intent(PlaybackActions.clickCloseAction);
        PendingIntent closePIntent = PendingIntent.getBroadcast(playbackService, 0, closeIntent, 0);
        smallRemoteViews.setOnClickPendingIntent(R.id.child_notification_close_btn, closePIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.child_notification_close_btn, closePIntent);

        //  播放上一首点击事件
        Intent preIntent = new Intent(PlaybackActions.clickPreAction);
        PendingIntent prePIntent = PendingIntent.getBroadcast(playbackService, 0, preIntent, 0);
        smallRemoteViews.setOnClickPendingIntent(R.id.child_notification_previous_btn, prePIntent);
        bigRemoteViews.setOnClickPendingIntent(R.id.child_notification_previous_btn, prePIntent);

    }

    /**
     * Only forgets the current song. The shown notification and any queued messages stay as they
     * are, and afterwards any non-null song passed to showNotification counts as a change.
     */
    @Override
    public void reset() {
        LogUtils.debugTagged(TAG2, "cancelT 4 " + (data == null));
        data = null;
    }

    private void updateNotificationInfo(Song song) {
        LogUtils.debugTagged(TAG2, "constructSuperCommonBar");
        // Ticker text takes the form "song_name - pub_nickname", for example "Story A - Nick B".
        String songIntro = song.song_name + " - " + song.pub_nickname;

        // Sets the time on both the notification object and the builder, so the pre-11 and post-11
        // posting paths see the same value.
        notification.when = System.currentTimeMillis();
        notification.tickerText = songIntro;
        notificationBuilder.setWhen(notification.when).setTicker(songIntro);

        smallRemoteViews.setTextViewText(R.id.child_notification_song_author_name, song.pub_nickname);
        bigRemoteViews.setTextViewText(R.id.child_notification_song_author_name, song.pub_nickname);
        smallRemoteViews.setTextViewText(R.id.child_notification_song_name, song.song_name);
        bigRemoteViews.setTextViewText(R.id.child_notification_song_name, song.song_name);

        smallRemoteViews.setImageViewResource(R.id.child_notification_next_btn, R.drawable.kid_system_player_icon_next_selector);
        bigRemoteViews.setImageViewResource(R.id.child_notification_next_btn, R.drawable.kid_system_player_icon_next_selector);
        smallRemoteViews.setImageViewResource(R.id.child_notification_previous_btn, R.drawable.kid_system_player_icon_previous_selector);
        bigRemoteViews.setImageViewResource(R.id.child_notification_previous_btn, R.drawable.kid_system_player_icon_previous_selector);
    }

    /**
     * 播放暂停按钮图标
     */
    private void updatePlayButton(boolean isPlaying) {
        LogUtils.debug("constructSuperCommonBar : isPlaying : " + isPlaying);
        // While playing, the button shows the stop icon; while paused, it shows play.
        if (isPlaying) {
            smallRemoteViews.setImageViewResource(R.id.child_notification_play_btn, R.drawable.kid_system_player_icon_stop_selector);
            bigRemoteViews.setImageViewResource(R.id.child_notification_play_btn, R.drawable.kid_system_player_icon_stop_selector);
        } else {
            smallRemoteViews.setImageViewResource(R.id.child_notification_play_btn, R.drawable.kid_system_player_icon_play_selector);
            bigRemoteViews.setImageViewResource(R.id.child_notification_play_btn, R.drawable.kid_system_player_icon_play_selector);
        }
    }

    /**
     * Routes the URL through the handler with zero delay instead of loading inline, and replaces
     * any URL still queued, so only the latest request is processed.
     */
    private void sendImageUrl(String imageUrl){
        handler.removeMessages(MSG_SET_IMAGE_URL);
        Message msg = new Message();
        msg.what = MSG_SET_IMAGE_URL;
        msg.obj = imageUrl;
        handler.sendMessageDelayed(msg, 0);
    }

    private void loadAndShowImage(String url){
        // A cached cover skips the network. The rebuilt views get the same bitmap and are
        // re-posted through UPDATE_VIEWS.
        if (largeIcon != null){
            smallRemoteViews.setImageViewBitmap(R.id.child_notificationImage, largeIcon);
            bigRemoteViews.setImageViewBitmap(R.id.child_notificationImage, largeIcon);
            handler.sendEmptyMessage(MSG_UPDATE_VIEWS);
            return;
        }
        LogUtils.debugTagged(TAG2, "加载图片的URL：" + url);
        // Captures the generation at request time. The success runnable compares it after hopping
        // onto the handler thread, where the field is changed.
        final int generation = imageLoadGeneration;
        ImageLoader.load(BaseApplication.getInstance(), url, R.drawable.kid_pic_story_medium_default, new ImageLoadCallback() {
            @Override
            public void onSuccess(final Bitmap bitmap) {
                // Posting to the handler keeps the field access and RemoteViews writes on the same
                // thread as the other messages.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != imageLoadGeneration) {
                            return;
                        }
                        LogUtils.debugTagged(TAG2, "图片加载成功 , bitmap:" + String.valueOf(bitmap));
                        // The bitmap is halved before use and cached for later rebuilds of this
                        // song.
                        largeIcon = PlayerNotification.scaleBitmap(bitmap);
                        smallRemoteViews.setImageViewBitmap(R.id.child_notificationImage, largeIcon);
                        bigRemoteViews.setImageViewBitmap(R.id.child_notificationImage, largeIcon);
                        handler.sendEmptyMessage(MSG_UPDATE_VIEWS);
                    }
                }, 0);
            }

            @Override
            public void onFailure() {
                LogUtils.debugTagged(TAG2, "图片加载成功 , onLoadFailed:");
                // Falls back to the default drawable. largeIcon stays null, so the next rebuild
                // tries the load again.
                smallRemoteViews.setImageViewResource(R.id.child_notificationImage, R.drawable.kid_pic_story_medium_default);
                bigRemoteViews.setImageViewResource(R.id.child_notificationImage, R.drawable.kid_pic_story_medium_default);
                handler.sendEmptyMessage(MSG_UPDATE_VIEWS);
            }
        });
    }

    /**
     * Halves both dimensions with filtering on; for example, 400×300 becomes 200×150. The result
     * is a new bitmap.
     */
    private static Bitmap scaleBitmap(Bitmap bitmap){
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        Bitmap dstBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        return dstBmp;
    }

    /**
     * Delay for START and MODIFY. Calls that arrive within 500 ms of each other cancel and requeue
     * the message, so only the last one takes effect.
     */
    private int notifyDelayMs = 500;
    /**
     * Handler() binds to the Looper of the thread that constructs this object, and every message
     * and image runnable runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Rebuilds the views, fills in text and the button, and queues the image. It then
                // promotes the service to foreground with id 10001, the same id the notify paths
                // use, so they replace this notification instead of adding another.
                case MSG_START_FOREGROUND:
                    buildNotification();
                    updateNotificationInfo((Song) data);
                    updatePlayButton(playbackService.isPlaying());
                    sendImageUrl(((Song) data).img_url);
                    playbackService.startForeground(10001, notification);
                    LogUtils.debugTagged(TAG2, "startForeground");
                    break;
                case MSG_STOP_FOREGROUND:
                    // Passing true also removes the notification when the service leaves the
                    // foreground.
                    playbackService.stopForeground(true);
                    LogUtils.debugTagged(TAG2, "stopForeground");
                    break;
                // Same rebuild as START, but posted through notificationManager without changing
                // the foreground state.
                case MSG_MODIFY_NOTIFICATION:
                    LogUtils.debugTagged(TAG2, "notify");
                    buildNotification();
                    updateNotificationInfo((Song) data);
                    updatePlayButton(playbackService.isPlaying());
                    sendImageUrl(((Song) data).img_url);
                    // On API 11 and above, a fresh Notification is built so it carries the newly
                    // created RemoteViews. Below that, the notification object from
                    // buildNotification is posted.
                    if (Build.VERSION.SDK_INT < 11) {
                        notificationManager.notify(10001, notification);
                    } else if (Build.VERSION.SDK_INT >= 11) {
                        notificationManager.notify(10001, notificationBuilder.build());
                    }
                    break;
                case MSG_SET_IMAGE_URL:
                    // The URL travels in msg.obj, which sendImageUrl set.
                    loadAndShowImage((String) msg.obj);
                    break;
                case MSG_UPDATE_VIEWS:
                    // Re-posts after the image views change. The builder's custom views are the
                    // same RemoteViews objects the bitmap was set on.
                    if (Build.VERSION.SDK_INT < 11) {
                        notificationManager.notify(10001, notification);
                    } else if (Build.VERSION.SDK_INT >= 11) {
                        notificationManager.notify(10001, notificationBuilder.build());
                    }
                    break;
                default:
                    break;
            }
        }

    };
}
