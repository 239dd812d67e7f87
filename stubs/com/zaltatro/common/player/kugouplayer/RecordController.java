package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the native karaoke recorder: records the microphone with AudioRecord (16-bit mono
 * PCM, 44.1 kHz, in a WAV file) into the file it is given while a MediaPlayer plays the
 * accompaniment. Status 0 = idle or stopped, 5 = recording, 6 = paused. The WAV header is brought up to
 * date at every pause, so a paused take is a complete file.
 */
public class RecordController {

    public interface OnInfoListener {
        void onInfo(RecordController controller, int what, int extra);
    }

    public interface OnStartRecordListener {
        void onStartRecord(RecordController controller);
    }

    public interface OnCompletionListener {
        void onCompletion(RecordController controller);
    }

    public interface OnPreparedListener {
        void onPrepared(RecordController controller);
    }

    public interface OnErrorListener {
        void onError(RecordController controller, int what, int extra);
    }

    private static final int SAMPLE_RATE = 44100;

    public boolean isStopRecord;

    private OnInfoListener infoListener;
    private OnStartRecordListener startRecordListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;

    private MediaPlayer accompany;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private RandomAccessFile out;
    private final Object lock = new Object();
    private volatile boolean recording;
    private volatile long recordedBytes;
    private volatile int amplitude;
    private int status = 0;

    public static RecordController create(Context context) {
        return new RecordController();
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnStartRecordListener(OnStartRecordListener l) {
        startRecordListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    /**
     * Loads an accompaniment to play (from, to are ignored).
     */
    public void setDataSource(String path, long from, long to) {
        releaseAccompany();
        accompany = new MediaPlayer();
        try {
            accompany.setDataSource(path);
            accompany.prepare();
        } catch (IOException | RuntimeException e) {
            releaseAccompany();
            if (errorListener != null) {
                errorListener.onError(this, 1, 0);
            }
        }
    }

    public void startecordLongAudio(String savePath, String songFile, long begin, long end) {
        if (songFile != null && songFile.length() > 0) {
            setDataSource(songFile, begin, end);
        }
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        try {
            recordedBytes = 0;
            out = new RandomAccessFile(savePath, "rw");
            out.setLength(0);
            writeHeader();
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 4096));
            final byte[] buffer = new byte[Math.max(bufferSize, 4096)];
            isStopRecord = false;
            recordThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!isStopRecord) {
                            int n = 0;
                            synchronized (lock) {
                                if (recording) {
                                    n = audioRecord.read(buffer, 0, buffer.length);
                                    if (n > 0) {
                                        out.write(buffer, 0, n);
                                        recordedBytes += n;
                                    }
                                }
                            }
                            if (n > 0) {
                                int peak = 0;
                                for (int i = 0; i + 1 < n; i += 2) {
                                    peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
                                }
                                amplitude = peak;
                            } else {
                                Thread.sleep(20);
                            }
                        }
                    } catch (IOException | InterruptedException e) {
                        // recording ends
                    }
                }
            });
            recordThread.start();
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        } catch (IOException | RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(this, 2, 0);
            }
        }
    }

    public void start() {
        if (audioRecord != null && !recording) {
            audioRecord.startRecording();
            recording = true;
            status = 5;
            resumePlay();
            if (startRecordListener != null) {
                startRecordListener.onStartRecord(this);
            }
        }
    }

    public void pause() {
        if (recording) {
            synchronized (lock) {
                recording = false;
                audioRecord.stop();
                writeHeader();
            }
            status = 6;
            pausePlay();
        }
    }

    /**
     * Continues recording; the accompaniment plays on only when withAccompany is set.
     */
    public void resume(boolean withAccompany) {
        start();
        if (!withAccompany) {
            pausePlay();
        }
    }

    public void stop() {
        pause();
        isStopRecord = true;
        status = 0;
        synchronized (lock) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the file stays as written at the last pause
                }
                out = null;
            }
        }
        if (accompany != null) {
            accompany.stop();
        }
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    public void release() {
        isStopRecord = true;
        synchronized (lock) {
            recording = false;
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
        releaseAccompany();
    }

    /**
     * Accompaniment volume step, -5 (silent) to 5 (full).
     */
    public void setVolume(int volume) {
        if (accompany != null) {
            float gain = Math.max(0, Math.min(10, volume + 5)) / 10f;
            accompany.setVolume(gain, gain);
        }
    }

    public void setHeadsetMode(int mode) {
    }

    public void stopPlay() {
        if (accompany != null) {
            accompany.pause();
            accompany.seekTo(0);
        }
    }

    public void pausePlay() {
        if (accompany != null && accompany.isPlaying()) {
            accompany.pause();
        }
    }

    public void resumePlay() {
        if (accompany != null && !accompany.isPlaying()) {
            accompany.start();
        }
    }

    public long getCurrentPosition() {
        return accompany != null ? accompany.getCurrentPosition() : getPositionOfRecord();
    }

    public long getDuration() {
        return accompany != null ? accompany.getDuration() : getPositionOfRecord();
    }

    /**
     * Milliseconds recorded so far.
     */
    public long getPositionOfRecord() {
        return recordedBytes * 1000 / (SAMPLE_RATE * 2);
    }

    public int getStatus() {
        return status;
    }

    /**
     * The loudest sample of the last block read (0..32767).
     */
    public int getTureSingJudge() {
        return amplitude;
    }

    /**
     * A 44-byte PCM WAV header for the bytes recorded so far, written at the start of the file.
     */
    private void writeHeader() {
        if (out == null) {
            return;
        }
        int dataSize = (int) recordedBytes;
        byte[] h = new byte[44];
        putText(h, 0, "RIFF");
        putInt(h, 4, 36 + dataSize);
        putText(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, SAMPLE_RATE * 2);
        h[32] = 2;
        h[34] = 16;
        putText(h, 36, "data");
        putInt(h, 40, dataSize);
        try {
            long end = out.length();
            out.seek(0);
            out.write(h);
            out.seek(Math.max(end, 44));
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(this, 2, 0);
            }
        }
    }

    private static void putText(byte[] b, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            b[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    private void releaseAccompany() {
        if (accompany != null) {
            accompany.release();
            accompany = null;
        }
    }
}
