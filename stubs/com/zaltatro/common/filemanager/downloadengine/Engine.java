// Stands in for the native download engine (libjengine.so) that DownloadEngine wraps: each task
// is downloaded with OkHttp on its own thread into the path it is given, and the registered
// callbacks hear its progress and its end on the main thread (callers toast from them).
package com.zaltatro.common.filemanager.downloadengine;

import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Engine {

    public interface IDownloadCallback {
        void onDownloadStateChanged(String key, DownloadStateInfo info);

        void onDownloadStatus(String key, DownloadStatusInfo info);
    }

    public interface ICheckNatCallback {
        void onCheckNatResult(String path, int natType, int time);

        void onCheckNatFailed();
    }

    /**
     * Progress is reported at most this often (and once more when the last byte is written).
     */
    private static final long STATUS_INTERVAL_MS = 200;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IDownloadCallback> downloadCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Running downloads by key. A task taken out of here (stopped, deleted or replaced) reports
     * nothing more.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final AtomicLong streamIds = new AtomicLong();

    public static boolean loadLibs() {
        return true;
    }

    public void init(int port, String config) {
    }

    public void pruneCacheDir(String dir, long maxSize) {
    }

    public void addDownloadCallback(IDownloadCallback callback) {
        downloadCallbacks.add(callback);
    }

    public void removeDownloadCallback(IDownloadCallback callback) {
        downloadCallbacks.remove(callback);
    }

    /**
     * The stand-in runs no NAT check, so these callbacks never fire.
     */
    public void addCheckNatCallback(ICheckNatCallback callback) {
    }

    public void removeCheckNatCallback(ICheckNatCallback callback) {
    }

    /**
     * Tasks live only while they run; an added task starts with startDownload.
     */
    public void addDownload(DownloadFileInfo info) {
    }

    /**
     * Starts downloading the first url into the option's target path (the task's temp path when
     * there is none). A running task with the same key is replaced.
     */
    public boolean startDownload(final DownloadFileInfo info, DownloadOption option) {
        if (info.getUrls() == null || info.getUrls().length == 0) {
            return false;
        }
        final String path = option != null && option.getTargetPath() != null ? option.getTargetPath() : info.getTempPath();
        final Call call;
        try {
            call = client.newCall(new Request.Builder().url(info.getUrls()[0]).build());
        } catch (IllegalArgumentException e) {
            return false;
        }
        Call old = calls.put(info.getKey(), call);
        if (old != null) {
            old.cancel();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(info.getKey(), path, call);
            }
        }, "engine-" + info.getKey()).start();
        return true;
    }

    public boolean changeDownloadOption(String key, DownloadOption option) {
        return false;
    }

    public void setPlayerBitrate(String key, int bitrate) {
    }

    public void setTrackerResult(DownloadFileInfo info, boolean p2pData) {
    }

    /**
     * The partial file and its info file stay, so the file still counts as incomplete.
     */
    public void stopDownload(String key, int keepFlag) {
        Call call = calls.remove(key);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * The stand-in keeps no task after it ends, so deleting is stopping; the caller removes the
     * files it owns.
     */
    public void deleteDownload(String key) {
        stopDownload(key, 0);
    }

    public void setNetworkName(String name) {
    }

    /**
     * Downloads go direct; no proxy is used.
     */
    public void setHttpProxy(String host, int port) {
    }

    public void onNetworkChanged(int status, String netName, String ips) {
    }

    /**
     * Stream handles only identify a stream; players read the file path itself.
     */
    public long makeStream(String key) {
        return streamIds.incrementAndGet();
    }

    public long makeLocalStream(String path) {
        return streamIds.incrementAndGet();
    }

    public void releaseStream(long handle) {
    }

    public String tempFile(String name, String hash, String mode) {
        return name;
    }

    /**
     * Writes "info_<name>.info" beside the file first; it marks the file incomplete until the
     * caller deletes it on success.
     */
    private void download(String key, String path, Call call) {
        File file = new File(path);
        File infoFile = new File(file.getParentFile(), "info_" + file.getName() + ".info");
        OutputStream out = null;
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                finish(key, call, FileDownloadState.FILE_DOWNLOAD_STATE_FAILED, path, 114, "httpErrorCode=" + response.code());
                return;
            }
            ResponseBody body = response.body();
            long fileSize = body.contentLength();
            try {
                file.getParentFile().mkdirs();
                infoFile.createNewFile();
                out = new FileOutputStream(file);
            } catch (IOException e) {
                finish(key, call, FileDownloadState.FILE_DOWNLOAD_STATE_FAILED, path, 104, e.toString());
                return;
            }
            InputStream in = body.byteStream();
            byte[] buffer = new byte[8192];
            long done = 0;
            long lastStatus = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                long now = System.currentTimeMillis();
                if (fileSize > 0 && (now - lastStatus >= STATUS_INTERVAL_MS || done == fileSize)) {
                    lastStatus = now;
                    reportStatus(key, call, new DownloadStatusInfo(key, done, fileSize));
                }
            }
            out.close();
            out = null;
            finish(key, call, FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED, path, 0, null);
        } catch (IOException e) {
            finish(key, call, FileDownloadState.FILE_DOWNLOAD_STATE_FAILED, path, 102, e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void reportStatus(final String key, Call call, final DownloadStatusInfo status) {
        if (calls.get(key) == call) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IDownloadCallback callback : downloadCallbacks) {
                        callback.onDownloadStatus(key, status);
                    }
                }
            });
        }
    }

    private void finish(final String key, Call call, FileDownloadState state, String path, int error, String detail) {
        if (calls.remove(key, call)) {
            final DownloadStateInfo info = new DownloadStateInfo(key, state, path, error, detail);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IDownloadCallback callback : downloadCallbacks) {
                        callback.onDownloadStateChanged(key, info);
                    }
                }
            });
        }
    }
}
