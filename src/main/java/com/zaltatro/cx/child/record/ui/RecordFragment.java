/*
 * Drives a single audio recording screen: one control button starts a new recording into a
 * time-stamped file, pauses it, and resumes it, optionally with a chosen accompaniment track
 * playing. A shared RecordManager does the recording. Its start callback and the pause path switch
 * the labels, waveform and timer between the recording and paused states. recordedTime is
 * refreshed by a one-second timer and gates the minimum and maximum length, the exit prompt and
 * the try, cut and save actions. The accompaniment list is loaded from the database and the file
 * system, the current choice is kept in preferences, and event-bus messages replace, select or
 * remove entries. Ringing and off-hook phone states pause recording through a receiver that is
 * registered for the life of the view.
 */
package com.zaltatro.cx.child.record.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltatro.common.manager.RecordListener;
import com.zaltatro.common.manager.RecordManager;
import com.zaltatro.cx.child.R;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.common.constant.StoragePaths;
import com.zaltatro.cx.child.common.dialog.MessageDialog;
import com.zaltatro.cx.child.common.ui.BaseFragment;
import com.zaltatro.cx.child.greendao.generated.AccompanyModelDao;
import com.zaltatro.cx.child.personal.work.publish.PublishStoryActivity;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.child.record.receiver.PhoneReceiver;
import com.zaltatro.cx.child.record.view.WaveSurfaceView;
import com.zaltatro.cx.child.record.widget.AccompanyView;
import com.zaltatro.cx.common.bus.BusHelper;
import com.zaltatro.cx.common.bus.EventMessage;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.DurationFormatter;
import com.zaltatro.cx.common.util.JsonUtils;
import com.zaltatro.cx.common.util.PreferenceUtil;
import com.zaltatro.cx.common.util.ToastUtil;
import com.mob.tools.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

/**
 * 录音界面
 */

public class RecordFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.record_control_tv)
    TextView mRecordControlTv;
    @BindView(R.id.close_iv)
    ImageView mCloseIv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.record_status_tv)
    TextView mRecordStatusTv;
    @BindView(R.id.record_default_iv)
    ImageView mRecordDefaultIv;
    @BindView(R.id.wavesfv)
    WaveSurfaceView mWaveSurfaceView;
    @BindView(R.id.record_status_fl)
    FrameLayout mRecordStatusFl;
    @BindView(R.id.add_accompany_tv)
    TextView mAddAccompanyTv;
    @BindView(R.id.accompany_view)
    AccompanyView mAccompanyView;
    @BindView(R.id.try_tv)
    TextView mTryTv;
    @BindView(R.id.cut_tv)
    TextView mCutTv;
    @BindView(R.id.save_tv)
    TextView mSaveTv;

    /**
     * Obtained from RecordManager.getInstance() in onViewCreated and released in onDestroyView;
     * its listener is set in setupRecordCallbacks and cleared on teardown.
     */
    private RecordManager recorder;
    private AccompanyModelDao accompanyDao;

    /**
     * Last value of recorder.getRecordSize() read by the timer task, so it only moves while the
     * timer runs (between showRecordingUi and showPausedUi) and stays at 0 before the first tick.
     * formatRecordTime reads it as milliseconds; the checks use 3000 as the minimum and 60 * 60 *
     * 1000 as the maximum.
     */
    private long recordedTime;
    /**
     * Set on each fresh start; used by try, cut and save, and deleted when the exit dialog is
     * confirmed.
     */
    private String recordFilePath;
    /**
     * Starts as an empty list, is replaced by the asynchronous load and by bus event 11, and
     * shrinks in place on event 12 with type 2.
     */
    private List<AccompanyModel> accompanyModels;
    /**
     * Null when no accompaniment is chosen or when the saved one's file no longer exists; each
     * value picked from a bus event is also written to preferences through saveCurrentAccompany.
     */
    private AccompanyModel currentAccompany;
    private PhoneReceiver phoneReceiver;
    private MessageDialog exitDialog;
    /**
     * Both are non-null only between startTimer and stopTimer; startTimer stops any previous pair
     * first, so at most one timer ticks.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Used both by a newly created dialog and by one restored after recreation, so confirm and
     * cancel behave the same in both cases.
     */
    private MessageDialog.OnClickListener exitDialogListener = new MessageDialog.OnClickListener() {
        @Override
        public void onConfirm() {
            exitDialog.dismiss();
            // The recording file is deleted on an io thread, and the activity is finished right
            // away without waiting for the deletion to run.
            Observable.create(new ObservableOnSubscribe() {
                @Override
                public void subscribe(ObservableEmitter emitter) throws Exception {
                    FileUtils.deleteFile(recordFilePath);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
            getActivity().finish();
        }

        @Override
        public void onCancel() {
            exitDialog.dismiss();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.record_layout, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 重建后重新给仍存在的退出对话框设置监听
        if (savedInstanceState != null) {
            exitDialog = ((MessageDialog) getChildFragmentManager().findFragmentByTag("exit"));
            if (exitDialog != null) {
                exitDialog.setOnButtonClickListener(exitDialogListener);
            }
        }

        // Registered here and unregistered in onDestroyView; onEventMainThread receives the
        // accompaniment list changes.
        BusHelper.register(this);

        accompanyDao = ((ChildApplication) ChildApplication.getInstance()).getDaoSession().getAccompanyModelDao();

        mRecordControlTv.setOnClickListener(this);
        mAddAccompanyTv.setOnClickListener(this);
        mCloseIv.setOnClickListener(this);
        mTryTv.setOnClickListener(this);
        mCutTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);

        recorder = RecordManager.getInstance();
        // 0 is the value onVolumeChanged sends for progress 5.
        recorder.seekTo(0);
        // Created before loadAccompanies, so the list dialog and AccompanyActivity get an empty
        // list rather than null until the database query delivers.
        accompanyModels = new ArrayList<>();

        setupRecordCallbacks();
        loadAccompanies();

        // Paired with unregisterReceiver in onDestroyView; phoneListener pauses recording on the
        // ringing and off-hook states.
        phoneReceiver = new PhoneReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        phoneReceiver.setListener(phoneListener);
        getActivity().registerReceiver(phoneReceiver, filter);
    }

    /**
     * Wires the accompaniment panel and the recorder listener; called once from onViewCreated
     * after recorder is assigned, because both listeners call into it.
     */
    private void setupRecordCallbacks() {
        mAccompanyView.setOnAccomPanyViewClickListener(new AccompanyView.AccompanyViewListener() {

            @Override
            public void onVolumeChanged(int progress) {
                // Subtracts 5 from the panel's progress: progress 0 gives -5, progress 5 gives 0
                // and progress 10 gives 5.
                recorder.seekTo(progress - 5);
            }

            @Override
            public void onAccompanyToggled(boolean checked) {
                // Reads currentAccompany.filePath, so the toggle may only be checked while an
                // accompaniment is selected. When the recorder's AAC path already is that track,
                // discard is called; otherwise the track is started only if a recording is in
                // progress. Unchecking calls commit.
                if (checked) {
                    if (currentAccompany.filePath.equals(recorder.getAacPath())) {
                        recorder.discard();
                    } else {
                        if (recorder.isRecording()) {
                            recorder.playSegment(currentAccompany.filePath, 0, 0);
                        }
                    }
                } else {
                    recorder.commit();
                }
            }

            @Override
            public void onListClick() {
                // Shows the current list and selection; the list is still empty if the database
                // load has not yet delivered.
                AccompanyListDialog.newInstance(accompanyModels, currentAccompany)
                        .showDialog(getChildFragmentManager());
            }
        });

        recorder.setListener(new RecordListener() {
            @Override
            public void onRecordStart() {
                LogUtils.debug("RecordFragment", "onKGRecordStart() ");
                // UI work is posted to the control view so it runs on the main thread; try, cut
                // and save are made visible here, on the start callback.
                mRecordControlTv.post(new Runnable() {
                    @Override
                    public void run() {
                        showRecordingUi();
                        mCutTv.setVisibility(View.VISIBLE);
                        mSaveTv.setVisibility(View.VISIBLE);
                        mTryTv.setVisibility(View.VISIBLE);
                    }
                });
            }

            // The completion, error and info callbacks only log; they change no UI or state.
            @Override
            public void onRecordComplete(long durations, String path) {
                LogUtils.debug("RecordFragment", "onKGRecordCompletion :  durations =  " + durations + " , path = " + path);
            }

            @Override
            public void onRecordError(int what, int extra) {
                LogUtils.debug("RecordFragment", "onKGRecordError: ( " + what + " , " + extra + " )");
            }

            @Override
            public void onRecordInfo(int what, int extra) {
                LogUtils.debug("RecordFragment", "onKGRecordInfo: ( " + what + " , " + extra + " )");
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen pauses a running recording; pauseRecording does nothing when not
        // recording.
        pauseRecording();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_control_tv:
                // The limit is 60 minutes (60 * 60 * 1000 ms), in the same units as recordedTime.
                // The timer task uses the same bound to pause a running recording, and this check
                // blocks a new start or resume past it.
                if (recordedTime > 60 * 60 * 1000) {
                    ToastUtil.show("已超过最大时长限制");
                    return;
                }

                // Three states: a running recording pauses; a paused one resumes with
                // accompaniment and mute chosen again; otherwise a new recording starts.
                if (recorder.isRecording()) {
                    pauseRecording();
                } else if (recorder.isPaused()) {
                    // 已暂停，继续录制
                    if (currentAccompany != null && !currentAccompany.filePath.equals(recorder.getAacPath()) && mAccompanyView.isAccompanyEnabled()) {
                        // 继续播放
                        recorder.playSegment(currentAccompany.filePath, 0, 0);
                        recorder.setMuted(true);
                    } else {
                        // In both branches mute ends up equal to the accompaniment toggle, true
                        // when enabled and false when not. The first branch only adds restarting
                        // the chosen track when the recorder's AAC path differs from it.
                        if (mAccompanyView.isAccompanyEnabled()) {
                            recorder.setMuted(true);
                        } else {
                            recorder.setMuted(false);
                        }
                    }
                    // showRecordingUi restarts the timer, so recordedTime advances again from its
                    // next tick.
                    showRecordingUi();
                    mWaveSurfaceView.start2();
                } else {
                    // 开始录制
                    recordFilePath = StoragePaths.recordDir + System.currentTimeMillis() + ".flv";

                    // 准备录制
                    String accompanyPath = null;
                    // The accompaniment path stays null when none is chosen or the toggle is off,
                    // so recording starts without a track.
                    if (currentAccompany != null && mAccompanyView.isAccompanyEnabled()) {
                        accompanyPath = currentAccompany.filePath;
                    }

                    // The file name is recordDir plus the current time in milliseconds with an
                    // .flv suffix, so each fresh start writes a new file; the recording UI itself
                    // changes only when onRecordStart is called back.
                    recorder.startRecordLongAudio(recordFilePath, accompanyPath, 0, 0);
                    // Swaps the idle image for the waveform view.
                    mWaveSurfaceView.setVisibility(View.VISIBLE);
                    mRecordDefaultIv.setVisibility(View.GONE);
                    if (mWaveSurfaceView != null) {
                        // 重置surfaceview状态
                        mWaveSurfaceView.setLine_off(42);
                    }
                    // offset is half the view height as read at this moment.
                    mWaveSurfaceView.offset = mWaveSurfaceView.getHeight() / 2;
                }
                break;

            case R.id.add_accompany_tv:
                AccompanyActivity.start(getActivity(), accompanyModels);
                break;

            case R.id.close_iv:
                // Close and back follow the same rule: with any recorded time the exit dialog asks
                // first, otherwise the activity finishes at once.
                if (recordedTime > 0) {
                    showExitDialog();
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.try_tv:
                // Try and cut differ only in the first argument to RecordCutFragment.newInstance
                // (2 and 1). Both need at least 3000 of recorded time and pause first, so the
                // file, size and waveform data are taken after recording has stopped.
                if (!checkMinDuration()) {
                    return;
                }

                pauseRecording();

                // getRecordSize is cast to int; at the 60-minute cap that is 3,600,000, well
                // inside int range.
                startWithPop(RecordCutFragment.newInstance(2, recordFilePath, (int) recorder.getRecordSize(), mWaveSurfaceView.getData()));
                break;

            case R.id.cut_tv:
                if (!checkMinDuration()) {
                    return;
                }

                pauseRecording();

                startWithPop(RecordCutFragment.newInstance(1, recordFilePath, (int) recorder.getRecordSize(), mWaveSurfaceView.getData()));
                break;

            case R.id.save_tv:
                if (checkMinDuration()) {
                    if (!TextUtils.isEmpty(recordFilePath)) {
                        // Publishing needs the minimum length and a recording path. As with try and
                        // cut, the recording is paused first, so the file handed over stays as it is.
                        pauseRecording();
                        PublishStoryActivity.startFromStoryFile(getActivity(), recordFilePath, (int) recorder.getRecordSize());
                    }
                }
                break;
        }
    }

    /**
     * Returns false and shows a toast when recordedTime is under 3000; exactly 3000 passes.
     * Because recordedTime comes from the last timer tick, up to a second of fresh recording may
     * not count yet.
     */
    private boolean checkMinDuration() {
        if (recordedTime < 3000) {
            ToastUtil.show(R.string.record_min_duration);
            return false;
        }
        return true;
    }


    /**
     * 暂停录制
     */
    private void pauseRecording() {
        // Only acts while recording, so calling it when paused, stopped or never started does
        // nothing; the paused UI also stops the timer, which freezes recordedTime.
        if (recorder.isRecording()) {
            recorder.stop();
            showPausedUi();
            mWaveSurfaceView.stop();
        }
    }

    private void showPausedUi() {
        mRecordStatusTv.setText("录音已暂停");
        mRecordControlTv.setText("点击开始录音");
        stopTimer();
        mRecordControlTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kid_recording_button_start_selector, 0, 0);
    }

    /**
     * Called from the start callback and on resume; starting the timer here is what lets
     * recordedTime and the time text advance.
     */
    private void showRecordingUi() {
        mRecordStatusTv.setText("正在录制中...");
        mRecordControlTv.setText("点击暂停录制");
        mRecordControlTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kid_recording_button_stop_selector, 0, 0);
        startTimer();
        mWaveSurfaceView.startWithSource(recorder);
    }

    @Override
    public void onDestroyView() {
        // Undoes each registration from onViewCreated: the bus, the timer, the recorder listener
        // and the phone receiver. It also pauses and then releases the recorder.
        super.onDestroyView();
        BusHelper.unregister(this);
        stopTimer();
        recorder.setListener(null);
        recorder.pause();
        recorder.release();
        getActivity().unregisterReceiver(phoneReceiver);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press while any time is recorded, so the dialog decides; at 0 the
        // default handling runs.
        if (recordedTime > 0) {
            showExitDialog();
            return true;
        }
        return super.onBackPressed();
    }

    @Subscribe
    public void onEventMainThread(EventMessage eventMessage) {
        // Code 11 carries a full replacement list. An empty one hides the panel and clears the
        // selection; a non-empty one keeps the current selection or takes the first entry, then
        // saves and shows it.
        switch (eventMessage.code) {
            case 11:
                accompanyModels = (List<AccompanyModel>) eventMessage.payload;
                if (accompanyModels.isEmpty()) {
                    currentAccompany = null;
                    mAccompanyView.setVisibility(View.GONE);
                    mAddAccompanyTv.setVisibility(View.VISIBLE);
                } else {
                    mAccompanyView.setVisibility(View.VISIBLE);
                    mAddAccompanyTv.setVisibility(View.GONE);
                    if (currentAccompany == null) {
                        currentAccompany = accompanyModels.get(0);
                    }
                    saveCurrentAccompany();
                    mAccompanyView.setSongNameText(currentAccompany.song_name);
                    mAccompanyView.setDuration(DurationFormatter.format(currentAccompany.length));
                }
                break;

            case 12:
                // Code 12 carries one model plus a type in payloadExtra. Type 1 selects the model;
                // type 2 removes it and relies on AccompanyModel.equals to find the entry.
                int type = (int) eventMessage.payloadExtra;
                AccompanyModel accompanyModel = (AccompanyModel) eventMessage.payload;
                if (type == 1) {
                    currentAccompany = accompanyModel;
                    mAccompanyView.setSongNameText(currentAccompany.song_name);
                    mAccompanyView.setDuration(DurationFormatter.format(currentAccompany.length));
                    saveCurrentAccompany();
                } else if (type == 2) {
                    accompanyModels.remove(accompanyModel);
                    // Removing the last entry clears the selection and its saved preference, and
                    // resets the recorder if it is recording. Otherwise the first remaining entry
                    // replaces a removed current one: with list [A, B] and A current, removing A
                    // makes B current.
                    if (accompanyModels.isEmpty()) {
                        currentAccompany = null;
                        mAccompanyView.setVisibility(View.GONE);
                        mAddAccompanyTv.setVisibility(View.VISIBLE);
                        PreferenceUtil.remove(getActivity(), "record_current_accompany");
                        if (recorder.isRecording()) {
                            recorder.reset();
                        }
                    } else {
                        if (currentAccompany != null && currentAccompany.equals(accompanyModel)) {
                            currentAccompany = accompanyModels.get(0);
                            saveCurrentAccompany();
                            mAccompanyView.setSongNameText(currentAccompany.song_name);
                            mAccompanyView.setDuration(DurationFormatter.format(currentAccompany.length));
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Requires currentAccompany to be non-null, since the log line dereferences it. Switches live
     * playback to the track only while recording with the toggle on, then stores the track as JSON
     * under the key that loadAccompanies reads.
     */
    private void saveCurrentAccompany() {
        LogUtils.debug("RecordFragment", "mCurrentAccompanyModel: " + currentAccompany.filePath);
        if (recorder.isRecording() && mAccompanyView.isAccompanyEnabled()) {
            recorder.playSegment(currentAccompany.filePath, 0, 0);
        }
        PreferenceUtil.putString(getActivity(), "record_current_accompany", JsonUtils.toJson(currentAccompany));
    }

    /**
     * The list is queried on an io thread, keeping only models flagged as added whose file exists,
     * and is delivered on the main thread. The saved selection is restored synchronously and
     * separately, so it can appear before the list arrives.
     */
    private void loadAccompanies() {
        //从本地缓存中加载伴奏列表
        Observable.create(new ObservableOnSubscribe<List<AccompanyModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<AccompanyModel>> emitter) throws Exception {
                List<AccompanyModel> addedAccompany = accompanyDao.queryBuilder()
                        .where(AccompanyModelDao.Properties.hasAdded.eq(true))
                        .build()
                        .list();
                List<AccompanyModel> downloadedAccompanies = new ArrayList<>();
                for (AccompanyModel accompanyModel : addedAccompany) {
                    File file = new File(accompanyModel.filePath);
                    // A model whose file is gone is left out; three added rows with one missing
                    // file yield two entries.
                    if (file != null && file.exists()) {
                        downloadedAccompanies.add(accompanyModel);
                    }
                }
                emitter.onNext(downloadedAccompanies);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AccompanyModel>>() {
                    @Override
                    public void accept(List<AccompanyModel> accompanyModelList) throws Exception {
                        accompanyModels = accompanyModelList;
                    }
                });

        //从Preference中加载当前伴奏
        String currentAccompanyStr = PreferenceUtil.getString(getActivity(), "record_current_accompany");
        if (!TextUtils.isEmpty(currentAccompanyStr)) {
            currentAccompany = JsonUtils.fromJson(currentAccompanyStr, AccompanyModel.class);
            // A saved track whose file no longer exists clears the selection and leaves the panel
            // as laid out.
            File accompanyFile = new File(currentAccompany.filePath);
            if (accompanyFile != null && accompanyFile.exists()) {
                mAccompanyView.setVisibility(View.VISIBLE);
                mAddAccompanyTv.setVisibility(View.GONE);
                mAccompanyView.setSongNameText(currentAccompany.song_name);
                mAccompanyView.setDuration(DurationFormatter.format(currentAccompany.length));
            } else {
                currentAccompany = null;
            }
        }
    }

    protected boolean pausedForCall = false;
    /**
     * Ringing and off-hook both pause a running recording; idle does nothing, so recording does
     * not resume by itself after a call.
     */
    private PhoneReceiver.CallStateCallback phoneListener = new PhoneReceiver.CallStateCallback() {
        @Override
        public void onRinging() {
            pauseOnCall();
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onOffhook() {
            pauseOnCall();
        }
    };

    protected void pauseOnCall() {
        if (recorder.isRecording()) {
            pauseRecording();
            pausedForCall = true;
        }
    }

    /**
     * Schedules a tick at once and then every 1000 ms on the Timer's own thread. Each tick reads
     * the recorder size and posts the limit check and the time text. When the toggle is on, it
     * also shows the accompaniment's remaining time as getDuration() minus getPosition().
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                recordedTime = recorder.getRecordSize();
                // TimerTask runs on the Timer's own thread, so the limit pause and the text changes
                // are posted to the view to run on the main thread.
                mTimeTv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recordedTime > 60 * 60 * 1000) {
                            pauseRecording();
                        }
                        mTimeTv.setText(formatRecordTime() + "/60:00");
                        if (mAccompanyView.isAccompanyEnabled()) {
                            long time = recorder.getDuration() - recorder.getPosition();
                            mAccompanyView.setDuration(DurationFormatter.format(time));
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels and nulls both, so calling it again, or before any start, does nothing.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Splits recordedTime, read as milliseconds, into whole minutes and leftover seconds, each
     * padded to two digits. 125000 gives 02:05 and 3600000 gives 60:00; minutes are not capped at
     * 59, so 3725000 gives 62:05.
     */
    private String formatRecordTime() {
        DecimalFormat format = new DecimalFormat("00");
        int min = (int) (recordedTime / (60 * 1000));
        int sec = (int) (recordedTime / 1000 % 60);
        return format.format(min) + ":" + format.format(sec);
    }

    /**
     * Pauses first so recording cannot continue behind the prompt. The dialog is created once and
     * reused, and its tag exit is the one onViewCreated looks up after recreation.
     */
    private void showExitDialog() {
        pauseRecording();
        if (exitDialog == null) {
            exitDialog = MessageDialog.newInstanceWithButtons("提示", "录音未保存，确定放弃吗？", "取消", "放弃录音");
            exitDialog.setOnButtonClickListener(exitDialogListener);
            exitDialog.setOutCancel(false);
        }
        exitDialog.show(getChildFragmentManager(), "exit");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
