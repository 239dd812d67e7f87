/*
 * Base for a playback notification tied to a PlaybackService that learns the platform's default
 * notification text colours. probeColors builds a sample notification with known title and info
 * strings and inflates its content view into a throwaway layout. The two finder methods then walk
 * the view tree and record the colours of the TextViews showing those strings. Subclasses supply
 * update and cancelNotification and may use titleColor and infoColor, which stay null when probing
 * fails. The PlaylistListener callbacks are left empty.
 */
package com.zaltatro.common.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.player.api.PlaylistListener;
import com.zaltatro.common.player.service.PlaybackService;
import com.zaltatro.cx.common.app.BaseApplication;

public abstract class PlaybackNotificationHelper<T> implements PlaylistListener<T> {
    public static final String TAG = PlaybackNotificationHelper.class.getSimpleName();
    protected PlaybackService playbackService;
    protected Notification notification = null;
    protected NotificationManager notificationManager = null;
    protected Integer titleColor = null;
    protected Integer infoColor = null;
    protected T data;

    /**
     * Marker strings used only to find the matching views in the inflated sample, compared by
     * exact text.
     */
    private final String sampleTitle = "SOME_SAMPLE_TEXT";
    private final String sampleInfo = "SOME_SAMPLE_TEXT_INFO";

    public PlaybackNotificationHelper(PlaybackService service) {
        this.playbackService = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        probeColors();
    }

    /**
     * Probes only while titleColor is null, so a successful title match stops later probes. Any
     * exception while building or applying the sample clears both colours.
     */
    public void probeColors() {
        if (titleColor == null)
            try {
                Notification notification = new NotificationCompat.Builder(playbackService)
                                                                  .setContentTitle(sampleTitle)
                                                                  .setContentInfo(sampleInfo)
                                                                  .build();
                LinearLayout linearLayout = new LinearLayout(BaseApplication.getInstance());
                ViewGroup rootView = (ViewGroup) notification.contentView.apply(BaseApplication.getInstance(), linearLayout);
                findTitleColor(rootView);
                findInfoColor(rootView);
                // The temporary parent is emptied after the colours have been read.
                linearLayout.removeAllViews();
            } catch (Exception e) {
                titleColor = null;
                infoColor = null;
            }
    }

    /**
     * Depth-first search that sets titleColor from the first TextView whose text equals
     * sampleTitle. The returned flag covers only the direct children of this layout, since the
     * result of a nested call is not used. A match found deeper still sets titleColor.
     */
    private boolean findTitleColor(ViewGroup layout) {
        boolean found = false;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                String text = tv.getText().toString();
                if (sampleTitle.equals(text)) {
                    titleColor = tv.getTextColors().getDefaultColor();
                    found = true;
                    break;
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup child = (ViewGroup) layout.getChildAt(i);
                findTitleColor(child);
            }
        }
        return found;
    }

    /**
     * Same search as findTitleColor, for sampleInfo and infoColor.
     */
    private boolean findInfoColor(ViewGroup layout) {
        boolean found = false;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View v = layout.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                String text = tv.getText().toString();
                if (sampleInfo.equals(text)) {
                    infoColor = tv.getTextColors().getDefaultColor();
                    found = true;
                    break;
                }
            }
            if (v instanceof ViewGroup) {
                ViewGroup child = (ViewGroup) layout.getChildAt(i);
                findInfoColor(child);
            }
        }
        return found;
    }

    /**
     * Has no effect here; subclasses may override it.
     */
    public void reset() {
        // do nothing.
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onStopped() {
    }

    public abstract void cancelNotification();

    public abstract void update(T data);
}
