/*
 * Lets the user play back a recording and cut it down to a chosen length. newInstance packs the
 * mode, file path, duration and wave samples into the arguments, and onViewCreated reads them
 * back, wires the views, builds the player and applies the mode. Clicks move between the preview
 * and cut controls through updateMode. A cut shortens the file on disk in cutRecording, trims the
 * wave samples by the same share and makes the cut point the new duration. The player's listener
 * swaps the play and pause button and starts or stops a one-second timer whose ticks post
 * updateProgress to the view's thread.
 */
package com.zaltatro.cx.child.record.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.common.widget.KGSeekBar;
import com.zaltatro.cx.child.personal.work.publish.PublishStoryActivity;
import com.zaltatro.cx.child.record.player.BasePlayer;
import com.zaltatro.cx.child.record.player.DefaultPlayer;
import com.zaltatro.cx.child.record.view.WaveView;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.DurationFormatter;
import com.zaltatro.cx.common.util.ToastUtil;
import com.zaltatro.cx.common.widget.TitleBar;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen for previewing a finished recording and for cutting it. A mode of 1 shows the cut
 * controls: the seek bar picks the cut point, and a cut keeps the recording up to it. Any other
 * mode shows the preview controls, and a mode of 2 also starts playback at once.
 */
public class RecordCutFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.record_play_tv)
    TextView mRecordPlayTv;
    @BindView(R.id.try_cut_tv)
    TextView mTryCutTv;
    @BindView(R.id.cut_cancel_tv)
    TextView mCutCancelTv;
    @BindView(R.id.re_record_tv)
    TextView mReRecordTv;
    @BindView(R.id.save_tv)
    TextView mSaveTv;
    @BindView(R.id.cut_cut_tv)
    TextView mCutCutTv;
    @BindView(R.id.play_position_tv)
    TextView mPlayPositionTv;
    @BindView(R.id.cut_range_tv)
    TextView mCutRangeTv;
    @BindView(R.id.cut_range_ll)
    LinearLayout mCutRangeLl;
    @BindView(R.id.wave_view)
    WaveView mWaveView;
    @BindView(R.id.player_indicator_view)
    View mPlayerIndicaotrView;
    @BindView(R.id.player_end_time_tv)
    TextView mPlayerEndTimeTv;
    @BindView(R.id.player_start_time_tv)
    TextView mPlayerStartTimeTv;
    @BindView(R.id.song_seekbar)
    KGSeekBar mSongSeekbar;

    /**
     * Current screen mode: 1 shows the cut controls, and 0 is set after a cancel or a cut. It
     * first holds the value from the arguments, and updateMode applies it to the views.
     */
    private int mode;
    /**
     * Recording length in the same unit as cutRecording's millis. After a cut it becomes the cut
     * point, so every later seek, progress and save step uses the shortened length.
     */
    private int duration;
    /** In mode 1, the point the seek bar picks: the recording up to it stays after a cut. */
    private int cutPosition;
    private String recordFilePath;
    /**
     * Samples handed to the wave view; after a cut this becomes a new list holding the kept
     * prefix.
     */
    private List<Short> waveData;
    /**
     * Set together with progressTask in startProgressTimer and cleared together in
     * stopProgressTimer; null while no progress is being tracked.
     */
    private Timer progressTimer = null;
    protected DefaultPlayer playbackController;
    private MessageDialog reRecordDialog;
    private TimerTask progressTask = null;

    /**
     * Confirming a re-record dismisses the dialog, pops this child fragment and recreates the host
     * activity; cancelling only dismisses it.
     */
    private MessageDialog.OnClickListener dialogListener = new MessageDialog.OnClickListener() {
        @Override
        public void onCancel() {
            reRecordDialog.dismiss();
        }

        @Override
        public void onConfirm() {
            reRecordDialog.dismiss();
            popChild();
            getActivity().recreate();
        }
    };

    /**
     * Keys must match those read in onViewCreated; the mode goes under "type". The wave list is
     * cast to Serializable, so a list type that does not implement it makes this throw a
     * ClassCastException.
     */
    public static RecordCutFragment newInstance(int mode, String filePath, int duration, List<Short> data) {
        RecordCutFragment fragment = new RecordCutFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("type", mode);
        bundle.putString("recordFilePath", filePath);
        bundle.putInt("duration", duration);
        bundle.putSerializable("data", (Serializable) data);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_cut_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Mode, wave data and player state are not written to the saved state, so a restored
        // fragment does not rebuild the screen; the activity is finished instead.
        if (savedInstanceState != null) {
            getActivity().finish();
        } else {
            mode = getArguments().getInt("type");
            recordFilePath = getArguments().getString("recordFilePath");
            duration = getArguments().getInt("duration");
            waveData = (List<Short>) getArguments().getSerializable("data");

            // initPlayer has to run before updateMode, because mode 1 asks the player whether it
            // is playing.
            initViews();
            initPlayer();

            updateMode(mode);

            // Mode 2 starts playing the file as soon as the screen is shown.
            if (mode == 2) {
                playbackController.setDataSource(recordFilePath);
                playbackController.start();
            }

            mWaveView.setData(waveData);
        }
    }

    /**
     * Only onStart shows the pause button and starts the timer. Stop, pause, error and completion
     * all show the play button and stop the timer.
     */
    private void initPlayer() {
        playbackController = new DefaultPlayer();
        playbackController.addListener(new BasePlayer.PlayerListener() {
            @Override
            public void onStart() {
                showPauseButton();
                startProgressTimer();
            }

            @Override
            public void onStop() {
                showPlayButton();
                stopProgressTimer();
            }

            @Override
            public void onPause() {
                showPlayButton();
                stopProgressTimer();
            }

            @Override
            public void onError() {
                showPlayButton();
                stopProgressTimer();
            }

            @Override
            public void onComplete() {
                showPlayButton();
                stopProgressTimer();
                // The last one-second tick can fall short of the end, so completion sets the full
                // duration text and moves the seek bar to its end.
                if (playbackController != null) {
                    mPlayPositionTv.setText(DurationFormatter.format(duration));
                    mSongSeekbar.setProgress(1000);
                }
            }
        });
    }

    private void initViews() {
        setupTitleBar(mTitleBar);
        mRecordPlayTv.setOnClickListener(this);
        mTryCutTv.setOnClickListener(this);
        mCutCancelTv.setOnClickListener(this);
        mReRecordTv.setOnClickListener(this);
        mCutCutTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mSongSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // the seek bar's progress runs from 0 to 1000
                int seekposition = duration * seekBar.getProgress() / 1000;
                LogUtils.debugTagged("kestrel", "seekposition = " + seekposition);
                playbackController.setPlayMode(duration);
                playbackController.seekTo(seekposition);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mode == 1) {
                    // In cut mode every progress change, from the user or from code, moves the cut
                    // point. For example, a duration of 30000 and a progress of 250 give a cut
                    // point of 7500.
                    showCutRange(duration * progress / 1000);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    private void updateMode(int mode) {
        if (mode == 1) {
            // Playback is stopped because progress updates set the seek bar, and in this mode
            // onProgressChanged would turn each of them into a new cut point.
            if (playbackController.isPlaying()) {
                playbackController.stop();
            }

            mTitleBar.setTitle("裁剪");
            mPlayerEndTimeTv.setVisibility(View.GONE);
            mPlayerStartTimeTv.setVisibility(View.GONE);
            mPlayPositionTv.setVisibility(View.GONE);
            mCutRangeLl.setVisibility(View.VISIBLE);
            mCutCancelTv.setVisibility(View.VISIBLE);
            mTryCutTv.setVisibility(View.GONE);
            mCutCutTv.setVisibility(View.VISIBLE);
            mReRecordTv.setVisibility(View.INVISIBLE);
            mSaveTv.setVisibility(View.GONE);
            // The cut point starts at the end: the whole recording stays.
            mSongSeekbar.setProgress(1000);
            // setProgress does not report a value that is already set, so this call makes sure the
            // cut point equals the full duration.
            showCutRange(duration);
        } else {
            mTitleBar.setTitle("试听");
            mPlayPositionTv.setVisibility(View.VISIBLE);
            mCutRangeLl.setVisibility(View.GONE);
            mCutCancelTv.setVisibility(View.GONE);
            mTryCutTv.setVisibility(View.VISIBLE);
            mCutCutTv.setVisibility(View.GONE);
            mReRecordTv.setVisibility(View.VISIBLE);
            mSaveTv.setVisibility(View.VISIBLE);

            mPlayerEndTimeTv.setVisibility(View.VISIBLE);
            mPlayerStartTimeTv.setVisibility(View.VISIBLE);
            // After a cut, duration already holds the shortened length, so the end time shows the
            // new length.
            mPlayerEndTimeTv.setText(DurationFormatter.format(duration));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The timer is stopped before the player is released, so no new tick asks a released
        // player for its position.
        stopProgressTimer();

        if (playbackController != null) {
            playbackController.stop();
            playbackController.release();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancelling goes back to preview mode and leaves the file, wave data and duration as
            // they were.
            case R.id.cut_cancel_tv:
                mode = 0;
                updateMode(mode);
                break;
            case R.id.cut_cut_tv:
                // Playback stops before the file is rewritten underneath the player.
                playbackController.stop();
                try {
                    cutRecording(cutPosition);
                } catch (IOException e) {
                    ToastUtil.show(e.toString());
                    // On failure the toast shows the exception, and break skips the rest, so wave
                    // data, duration and mode are left as before.
                    break;
                }
                // The wave view keeps the same share of the samples as the recording keeps of its
                // length: the seek bar's share, out of 1000, that picked the cut point.
                waveData = new ArrayList<>(waveData.subList(0, waveData.size() * mSongSeekbar.getProgress() / 1000));
                mWaveView.setData(waveData);
                // For example, with a duration of 30000 and a progress of 500, the cut point is
                // 15000. A list of 1000 samples keeps its first 500, and duration becomes 15000.
                duration = cutPosition;
                mode = 0;
                updateMode(mode);
                // The preview starts from the beginning of what stays.
                mPlayPositionTv.setText(DurationFormatter.format(0));
                mSongSeekbar.setProgress(0);
                break;
            case R.id.try_cut_tv:
                mode = 1;
                updateMode(mode);
                break;
            case R.id.re_record_tv:
                showReRecordDialog();
                break;
            case R.id.save_tv:
                if (playbackController.isPlaying()) {
                    playbackController.pause();
                }

                // The publish screen gets the file path and the current duration, which is the
                // shortened length if a cut was made.
                PublishStoryActivity.startFromStoryFile(getActivity(), recordFilePath, duration);
                break;
            case R.id.record_play_tv:
                // A tap pauses while playing and resumes while paused. Otherwise it sets the file
                // again and starts from the beginning.
                if (playbackController.isPlaying()) {
                    playbackController.pause();
                } else if (playbackController.isPaused()) {
                    playbackController.resume();
                } else {
                    playbackController.setDataSource(recordFilePath);
                    playbackController.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the cut point used by the cut button and shows the kept range as 0 through position.
     */
    private void showCutRange(int position) {
        cutPosition = position;
        mCutRangeTv.setText(DurationFormatter.format(0) + "-" + DurationFormatter.format(position));
    }

    /**
     * Keeps the first millis of the recording, a WAV file (a 44-byte header, then PCM), and sets
     * the header's sizes to the new length.
     */
    private void cutRecording(int millis) throws IOException {
        RandomAccessFile file = new RandomAccessFile(recordFilePath, "rw");
        try {
            byte[] header = new byte[44];
            file.readFully(header);
            ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
            // In the standard WAV header, byte rate sits at offset 28 and block align at offset
            // 32, both little-endian.
            int byteRate = fields.getInt(28);
            int blockAlign = fields.getShort(32);
            // The byte count is rounded down to whole blocks and never grows past the bytes
            // already in the file. The long cast keeps byteRate times millis from overflowing.
            // Example: a byte rate of 88200, millis of 7 and a block align of 2 give 617 bytes,
            // then 308 blocks, so 616 bytes.
            long dataSize = Math.min(file.length() - 44, (long) byteRate * millis / 1000 / blockAlign * blockAlign);
            // The RIFF size at offset 4 counts everything after its own 8 bytes, which is 36
            // header bytes plus the data; offset 40 holds the data chunk size.
            fields.putInt(4, (int) (36 + dataSize));
            fields.putInt(40, (int) dataSize);
            file.seek(0);
            file.write(header);
            // The header is rewritten first, then the file is truncated to the header plus the
            // kept data.
            file.setLength(44 + dataSize);
        } finally {
            // The file is closed even when a read or write throws.
            file.close();
        }
    }

    private void showPauseButton() {
        mRecordPlayTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kid_recording_try_button_stop_selector, 0, 0);
        mRecordPlayTv.setText("暂停");
    }

    private void showPlayButton() {
        mRecordPlayTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kid_recording_try_button_play_selector, 0, 0);
        mRecordPlayTv.setText("试听");
    }

    private void showReRecordDialog() {
        if (reRecordDialog == null) {
            reRecordDialog = MessageDialog.newInstanceWithButtons("提示",
                    "是否确定重新录制？",
                    "取消",
                    "确定");
            reRecordDialog.setOnButtonClickListener(dialogListener);
            reRecordDialog.setOutCancel(false);
        }

        reRecordDialog.show(getChildFragmentManager(), "re_record");
    }

    private void startProgressTimer() {
        // Any earlier timer is cancelled first, so only one timer runs at a time.
        stopProgressTimer();

        progressTimer = new Timer();

        progressTask = new TimerTask() {
            @Override
            public void run() {
                mPlayPositionTv.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                });
            }
        };

        // The first tick runs at once and then once every 1000 ms on the timer's own thread; each
        // tick posts the UI update to the view's thread.
        progressTimer.schedule(progressTask, 0, 1000);
    }

    private void updateProgress() {
        if (playbackController != null) {
            mPlayPositionTv.setText(formatTime(playbackController.getCurrentPosition()));
            // A duration of 0 would divide by zero. With 1000L the product is computed as a long;
            // for example, position 7500 of 30000 gives a progress of 250.
            if (duration > 0) {
                mSongSeekbar.setProgress((int) (playbackController.getCurrentPosition() * 1000L / duration));
            }
        }
    }

    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Formats a time as two-digit minutes and seconds, for example 75000 as 01:15. Minutes are not
     * wrapped at 60.
     */
    private String formatTime(long time) {
        DecimalFormat decimalFormat = new DecimalFormat("00");

        int minute = (int) (time / 60000);
        int second = (int) (time / 1000 % 60);

        return decimalFormat.format(minute) + ":" + decimalFormat.format(second);
    }
}
