/*
 * Drives a recording through BaseRecorderManager and reports it to one RecordListener.
 * startRecordLongAudio saves the output and accompaniment paths, creates the output's folder, and
 * passes the accompaniment window to setSource with auto-play on. The service callback, installed
 * in the constructor, forwards errors and info to the listener and stamps the start time on its
 * pause event. finishRecord, which the convert listener calls when conversion finishes, reports
 * the time since that stamp together with the output path.
 */
package com.zaltatro.common.manager;

import android.content.Context;
import android.os.RemoteException;

import com.zaltatro.common.player.playerutil.ListenerRegistrar;
import com.zaltatro.common.player.kugouplayer.FileSegment;
import com.zaltatro.common.player.service.RecordStateListener;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;
import com.zaltatro.cx.common.util.FileUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RecordManager extends BaseRecorderManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RecordManager instance;
    private RecordListener listener;
    private Context context;

    private FileSegment currentSegment = null;
    private ArrayList<FileSegment> segments = new ArrayList<>();

    private String filePath = null;
    private String dirPath = null;

    private String aacPath;
    private String outputPath;

    private int mode = 1;

    private long startTime;

    private Timer timer = null;
    private TimerTask timerTask = null;
    private boolean idle = true;
    private boolean ready = true;

    public RecordManager(Context context) {
        this.context = context;
        segments = new ArrayList<>();
        // serviceCallback is already set here, because field initializers run before the
        // constructor body.
        setServiceListener(serviceCallback);
    }

    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops reporting.
     */
    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        super.release();
    }

    public void startRecordLongAudio(String path,
                                     String aac, long accompanyStartMs, long accompanyEndMs) {
        if (LogUtils.isEnabled()) {
            LogUtils.verbose("KGRecordManager",
                    "pstartRecordLongAudio aac: " + aac + " accompanyStartMs: " + accompanyStartMs + " accompanyEndMs: " + accompanyEndMs + " path: " + path);
        }
        filePath = path;
        outputPath = path;
        aacPath = aac;
        // path must contain a '/', because its folder is everything before the last one, so
        // /a/b/take.m4a gives /a/b; if lastIndexOf returned -1, substring would throw.
        dirPath = filePath.substring(0, filePath.lastIndexOf('/'));
        FileUtils.makeDirs(dirPath);
        setAutoPlay(true);
        setSource(path, aac, accompanyStartMs, accompanyEndMs);
    }

    /**
     * The base class handles the segment first, and the aac path is recorded afterwards so
     * getAacPath reports the latest one.
     */
    @Override
    public void playSegment(String aac, long accompanyStartMs, long accompanyEndMs) {
        super.playSegment(aac, accompanyStartMs, accompanyEndMs);
        aacPath = aac;
    }

    public String getAacPath() {
        return aacPath;
    }

    /**
     * Duration is measured from startTime, which the service callback's pause event sets.
     */
    public void finishRecord() {
        if (LogUtils.isEnabled()) {
            LogUtils.verbose("KGRecordManager", "recordComplete");
        }
        idle = true;
        if (listener != null) {
            listener.onRecordComplete(System.currentTimeMillis() - startTime, outputPath);
        }
    }

    @Override
    public boolean canStart() {
        return true;
    }

    private RecordStateListener serviceCallback = new NoOpPlaybackCallback() {

        // Marks the recorder idle and ready again before passing the codes on.
        @Override
        public void onRecordError(int what, int extra) throws RemoteException {
            if (LogUtils.isEnabled()) {
                LogUtils.verbose("KGRecordManager", "onError what = " + what + ", extra = " + extra);
            }
            idle = true;
            ready = true;
            if (listener != null) {
                listener.onRecordError(what, extra);
            }
        }

        @Override
        public void onRecordInfo(int what, int extra) throws RemoteException {
            if (LogUtils.isEnabled()) {
                LogUtils.verbose("KGRecordManager", "onInfo() what = " + what + ", extra = " + extra);
            }
            if (listener != null) {
                listener.onRecordInfo(what, extra);
            }
        }

        @Override
        public void onRecordStart() throws RemoteException {
        }

        // Stamps startTime for finishRecord and tells the listener that recording has begun.
        @Override
        public void onRecordPause() throws RemoteException {
            if (LogUtils.isEnabled()) {
                LogUtils.verbose("KGRecordManager", "onStartRecord()");
            }
            startTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onRecordStart();
            }
        }

        @Override
        public void onRecordResume() throws RemoteException {
        }

        @Override
        public void onRecordStop() throws RemoteException {
            super.onRecordStop();
        }

    };

    private IMediaConvertStateListener convertStateListener = new IMediaConvertStateListener.MediaConvertStateListenerStub() {
        @Override
        public void onConvertStarted() throws RemoteException {
            if (LogUtils.isEnabled()) {
                LogUtils.verbose("KGRecordManager", "mediaConvertStateListener onPrepared");
            }
        }

        @Override
        public void onConvertProgress(int what, int extra) throws RemoteException {
            if (LogUtils.isEnabled()) {
                LogUtils.verbose("KGRecordManager", "mediaConvertStateListener onError what = " + what + ", extra = " + extra);
            }
        }

        // Finishing a conversion completes the recording through finishRecord.
        @Override
        public void onConvertFinished() throws RemoteException {
            if (LogUtils.isEnabled()) {
                LogUtils.verbose("KGRecordManager", "mediaConvertStateListener onComplection");
            }
            ListenerRegistrar.registerListener(convertStateListener);
            finishRecord();
        }

    };


}
