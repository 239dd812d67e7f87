/*
 * Control panel for the accompaniment track. It holds an on/off switch, the song name, the song
 * duration, a link to the list, and a volume seekbar with minus and plus buttons. init inflates
 * the layout into this view, binds the child views through ButterKnife, and wires their events.
 * Each event goes to an optional AccompanyViewListener, and events are dropped while no listener
 * is set. Callers push display text in through setSongNameText and setDuration, and read the
 * switch state back with isAccompanyEnabled.
 */
package com.zaltatro.cx.child.record.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.widget.KGSeekBar;
import com.suke.widget.SwitchButton;

/**
 * 伴奏控制View
 */
public class AccompanyView extends ConstraintLayout implements View.OnClickListener {

    /**
     * May be null. Every callback checks it first, so events before
     * setOnAccomPanyViewClickListener are ignored.
     */
    private AccompanyViewListener listener;

    @BindView(R.id.switch_button)
    SwitchButton mSwitchButton;

    @BindView(R.id.song_name_tv)
    TextView mSongNameTv;

    @BindView(R.id.accompany_list_tv)
    TextView mAccompanyListTv;

    @BindView(R.id.song_time_tv)
    TextView mSongTimeTv;

    @BindView(R.id.volume_reduce_iv)
    ImageView mVolumeReduceIv;

    @BindView(R.id.volume_increase_iv)
    ImageView mVolumeIncreaseIv;

    @BindView(R.id.volume_seekbar)
    KGSeekBar mVolumeSeekbar;

    public AccompanyView(Context context) {
        this(context, null);
    }

    public AccompanyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccompanyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this view. The binding must run
        // before the listeners below, because the bound fields are null until then.
        final View layoutView = inflate(getContext(), R.layout.record_accompay_layout, this);
        ButterKnife.bind(this, layoutView);

        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (listener != null) {
                    // Forwards the switch's new checked state.
                    listener.onAccompanyToggled(isChecked);
                }
            }
        });

        setBackgroundResource(R.drawable.kid_recording_bg_music);

        mAccompanyListTv.setOnClickListener(this);
        mVolumeReduceIv.setOnClickListener(this);
        mVolumeIncreaseIv.setOnClickListener(this);

        mVolumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Forwards every progress change, whether it came from a drag or from a
                // setProgress call.
                if (listener != null) {
                    listener.onVolumeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accompany_list_tv:
                if (listener != null) {
                    listener.onListClick();
                }
                break;

            case R.id.volume_increase_iv:
                int progressIncrease = mVolumeSeekbar.getProgress();
                // Each tap on plus raises the volume by one step, up to 10, and each tap on minus
                // lowers it by one step, down to 0. A tap at either limit does nothing.
                if (progressIncrease < 10) {
                    mVolumeSeekbar.setProgress(progressIncrease + 1);
                    if (listener != null) {
                        listener.onVolumeChanged(progressIncrease + 1);
                    }
                }
                break;

            case R.id.volume_reduce_iv:
                int progressReduce = mVolumeSeekbar.getProgress();
                if (progressReduce > 0) {
                    mVolumeSeekbar.setProgress(progressReduce - 1);
                    if (listener != null) {
                        listener.onVolumeChanged(progressReduce - 1);
                    }
                }
                break;
        }
    }

    /**
     * Replaces any previous listener; passing null turns the callbacks off.
     */
    public void setOnAccomPanyViewClickListener(AccompanyViewListener listener) {
        this.listener = listener;
    }
    
    public void setSongNameText(String songName) {
        mSongNameTv.setText(songName);
    }

    public boolean isAccompanyEnabled() {
        // Reads the switch directly, so it matches the last toggle even without a listener.
        return mSwitchButton.isChecked();
    }

    public void setDuration(String duration) {
        mSongTimeTv.setText(duration);
    }

    public interface AccompanyViewListener {
        void onAccompanyToggled(boolean isAccompanyEnable);
        void onVolumeChanged(int progress);
        void onListClick();
    }
}
