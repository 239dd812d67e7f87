/*
 * Compact player bar. It inflates its own layout, mirrors the current song, play state and
 * progress from PlayServiceClient, and turns taps into service calls, analytics events, the
 * play-list dialog or the full player screen. Player event callbacks switch the control icon
 * between playing and paused and refresh the song info, while progress and buffer values go
 * straight onto the seek bar. A PlaybackProgressTicker built with this view as its listener is
 * paused and resumed by the host through pauseProgressUpdates and resumeProgressUpdates, and it is
 * stopped when the view leaves the window.
 */
package com.zaltatro.cx.child.common.player.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.player.playback.PlaybackProgressTicker;
import com.zaltatro.cx.child.common.player.playback.PlayerEvents;
import com.zaltatro.cx.child.common.player.service.PlayServiceClient;
import com.zaltatro.cx.child.common.toast.Analytics;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.widget.KGSeekBar;
import com.zaltatro.cx.common.imageloader.ImageLoader;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.widget.RadiusImageView;

public class PlayerBottomBar extends ConstraintLayout implements View.OnClickListener, PlayerEvents.PlayerEventListener {
    private BaseFragment fragment;
    public void setBaseFragment(BaseFragment base){
        fragment=base;
    }
    public PlayerBottomBar(Context context) {
        // Both shorter constructors delegate to the three-argument one, so initView runs exactly
        // once per instance.
        this(context, null);
    }

    public PlayerBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }


    private void initView() {
        // Inflation must come first: ButterKnife.bind needs the inflated children, and the
        // animator and the listeners use the bound views.
        inflate(getContext(), R.layout.player_bar_layout, this);
        ButterKnife.bind(this);
        initRotateAnimator();
        bindListeners();

        progressTicker = new PlaybackProgressTicker(this);
    }

    private void refreshState() {
        // Pulls state from the service directly instead of waiting for events. A null current song
        // shows the defaults, and any state other than playing shows the paused icon.
        updateSongInfo(PlayServiceClient.getCurrentSong());
        if (PlayServiceClient.isPlaying()) {
            showPlayingState();
        } else {
            showPausedState();
        }
    }

    private void bindListeners() {
        mSongListIv.setOnClickListener(this);
        mSongControlIv.setOnClickListener(this);
        mSongNextIv.setOnClickListener(this);
        mSongImgIv.setOnClickListener(this);
        mSongNameTv.setOnClickListener(this);
        mSongUserNameTv.setOnClickListener(this);

        mSongSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The service seeks only when the finger is lifted. Multiplying before dividing by
            // 1000 keeps integer precision: a duration of 240000 at progress 250 seeks to 60000.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // seek bar progress is in thousandths of the duration
                PlayServiceClient.seekTo(PlayServiceClient.getDuration() * seekBar.getProgress() / 1000);
            }
        });
    }

    private void openPlayerPage() {
        // Taps on the cover, the song name and the nickname all end up here.
        PlayerActivity.startPlayer(getContext());
        Analytics.logEvent(getContext(),R.string.V100_playBar_Playdetailspage);
    }

    private void updateSongInfo(Song info) {
        // With no song, the cover, name and nickname fall back to defaults and the seek bar is
        // disabled so it cannot trigger a seek.
        if (info != null) {
            mSongSeekbar.setEnabled(true);
            ImageLoader.loadImage(getContext(), mSongImgIv, info.img_url, R.drawable.kid_bottom_pic_cd_default);
            mSongNameTv.setText(info.getSong_name());
            mSongUserNameTv.setText(info.getPub_nickname());
        } else {
            mSongImgIv.setImageResource(R.drawable.kid_bottom_pic_cd_default);
            mSongNameTv.setText(R.string.play_bar_default_song_name);
            mSongUserNameTv.setText(R.string.play_bar_default_pub_nickname);
            mSongSeekbar.setEnabled(false);
        }
    }


    private void showPlayingState() {
        mSongControlIv.setImageResource(R.drawable.kid_bottom_player_icon_stop_selector);
        startRotation();
    }

    private void showPausedState() {
        mSongControlIv.setImageResource(R.drawable.kid_bottom_player_icon_play_selector);
        stopRotation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.song_list_iv:
                // The cast requires the bar to sit in a FragmentActivity context. A new dialog is
                // created on every tap.
                PlayListDialog.newInstance().show(((FragmentActivity)getContext()).getSupportFragmentManager());
                Analytics.logEvent(getContext(),R.string.V100_playBar_Playedlist);
                break;

            case R.id.song_control_iv:
            // The choice follows the service's current state rather than the icon shown.
            if (PlayServiceClient.isPlaying()) {
                PlayServiceClient.pause();
                Analytics.logEvent(getContext(),R.string.V100_playBar_Pause);
            } else {
                PlayServiceClient.play();
                Analytics.logEvent(getContext(),R.string.V100_playBar_Play);
            }
                break;

            case R.id.song_next_iv:
                PlayServiceClient.playNext();
                Analytics.logEvent(getContext(),R.string.V100_playBar_Next);
                break;

            case R.id.song_img_iv:
            openPlayerPage();
                break;

            case R.id.song_name_tv:
                openPlayerPage();
                break;

            case R.id.song_user_name_tv:
                openPlayerPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.debug("onAttachedToWindow");

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.debug("onDetachedFromWindow");
        // Stops the ticker when the view leaves the window. Reattaching does not restart it; only
        // resumeProgressUpdates does.
        progressTicker.stop();
    }

    @Override
    public void onPlayPrepared() {

    }

    @Override
    public void onPlayIdle() {

    }

    @Override
    public void onPlayStarted() {
        showPlayingState();
    }

    @Override
    public void onPlayPaused() {
        showPausedState();
    }

    @Override
    public void onPlayStopped() {
        showPausedState();
    }

    @Override
    public void onPlayCompleted() {
        showPausedState();
    }

    @Override
    public void onPlayError() {
        showPausedState();
    }

    @Override
    public void onSongChanged() {
       // Always shows the playing icon. The song info is replaced only when a current song exists;
       // otherwise the previous info stays.
       showPlayingState();
       if(PlayServiceClient.getCurrentSong() != null)
        updateSongInfo(PlayServiceClient.getCurrentSong());
    }

    @Override
    public void onQueueChanged() {
        // Always shows the paused icon first. The song info is left as it is when the queue still
        // has songs but no current song. An empty queue passes current, possibly null, which
        // resets the bar to its defaults.
        showPausedState();
        Song current= PlayServiceClient.getCurrentSong();
        if(PlayServiceClient.getPlaylist().size() > 0){//播放列表不为空
            if(current != null){
                updateSongInfo(current);
            }
        }else{
            updateSongInfo(current);
        }
    }

    @Override
    public void onBufferProgress(int position) {
        // Values go onto the bar unchanged, so they must use the bar's scale, which
        // onStopTrackingTouch reads as thousandths of the duration.
        mSongSeekbar.setSecondaryProgress(position);
    }

    @Override
    public void onPlayProgress(int position) {
        mSongSeekbar.setProgress(position);
    }

    @Override
    public void onSeekStart(int pos) {

    }

    @Override
    public void onSeekEnd(int pos) {

    }

    @Override
    public void onSleepTimerChanged(int minutes) {

    }

    @Override
    public void onPlaybackRefresh() {
        refreshState();
    }

    @BindView(R.id.song_img_iv)
    RadiusImageView mSongImgIv;
    @BindView(R.id.song_name_tv)
    TextView mSongNameTv;
    @BindView(R.id.song_user_name_tv)
    TextView mSongUserNameTv;
    @BindView(R.id.song_list_iv)
    ImageButton mSongListIv;
    @BindView(R.id.song_control_iv)
    ImageButton mSongControlIv;
    @BindView(R.id.song_seekbar)
    KGSeekBar mSongSeekbar;
    @BindView(R.id.song_next_iv)
    ImageButton mSongNextIv;

    private ObjectAnimator rotateAnimator;
    private PlaybackProgressTicker progressTicker;


    public void pauseProgressUpdates() {
        // Meant for the host to call. stopTicking is used here rather than stop, the same split
        // PlayListDialog makes between onStop and onDestroy, and resumeProgressUpdates calls start
        // again.
        progressTicker.stopTicking();
        stopRotation();
    }

    public void resumeProgressUpdates() {
        progressTicker.start();
    }

    private void stopRotation() {
    }

    private void startRotation() {
    }

    private void initRotateAnimator() {
        // Built only once: 15000 ms per full turn, repeating forever at constant speed because of
        // the linear interpolator.
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(mSongImgIv, View.ROTATION, 0f, 360f);
            rotateAnimator.setDuration(15000);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setInterpolator(new LinearInterpolator());
        }
    }
}
