/*
 * Keeps one process-wide wrapper around a native download Engine. The first getInstance call
 * builds it, loads the native library at most once, and sets the engine up with a port, a pruned
 * cache directory and any callbacks it was given. Each operation fetches the engine through
 * getEngine, which returns null once loading has failed, so calls then do nothing or return false,
 * 0 or null. Before a download is added or started, it sends the current network state and any
 * carrier proxy to the engine and creates the temp file's parent directory.
 */
package com.zaltatro.common.filemanager.downloadengine;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import com.zaltatro.common.filemanager.downloadengine.entity.KGDownloadKey;
import com.zaltatro.common.filemanager.downloadengine.entity.NetProxy;
import com.zaltatro.common.filemanager.downloadengine.utils.NetworkUtil;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;

import java.io.File;
import java.util.List;

/**
 * 下载引擎实现类
 */
public class DownloadEngine {
    /**
     * This suffix is added to each key's temp path to form the buffer path the engine writes to.
     * Without the engine, makeTempFile rejects names that end with it.
     */
    public static final String ENCRYPT_BUFFER_EXT = ".kge";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static DownloadEngine instance;
    /**
     * Once set, getEngine never tries to load the library again for the life of this instance.
     */
    private boolean loadFailed;
    private Engine engine;
    private Engine.IDownloadCallback engineCallback;
    private Engine.ICheckNatCallback checkNatCallback;
    private Context context;

    /**
     * Only the first call from either overload builds the instance. Later calls ignore their
     * arguments, so callbacks passed then are not registered.
     */
    public static DownloadEngine getInstance(Engine.IDownloadCallback callBack, Engine.ICheckNatCallback natCallback, Context context) {
        if (instance == null) {
            synchronized (DownloadEngine.class) {
                if (instance == null) {
                    instance = new DownloadEngine(callBack, natCallback, context);
                }
            }
        }
        return instance;
    }

    /**
     * If this overload runs first, init registers no callbacks, and they must be added later with
     * addDownloadCallback.
     */
    public static DownloadEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadEngine.class) {
                if (instance == null) {
                    instance = new DownloadEngine(context);
                }
            }
        }
        return instance;
    }


    private DownloadEngine(Engine.IDownloadCallback callBack, Engine.ICheckNatCallback natCallback, Context context) {
        this.engineCallback = callBack;
        this.checkNatCallback = natCallback;
        this.context = context;
        // The library is loaded eagerly, so the first getInstance call pays the load cost.
        getEngine();
    }


    private DownloadEngine(Context context) {
        this.context = context;
        getEngine();
    }

    /**
     * synchronized so threads racing here load the library and build the engine only once. It
     * returns null after a failed load.
     */
    private synchronized Engine getEngine() {
        if (engine == null && !loadFailed) {
            if (Engine.loadLibs()) {
                engine = new Engine();
                // init runs only on the call that creates the engine, not on later lookups.
                init(engine);
            } else {
                LogUtils.info("load libjengine.so failed");
                loadFailed = true;
            }
        }
        return engine;
    }

    /**
     * 获得位于外部存储的缓存路径，如果外部存储良好，返回sdcard缓存路径，否则返回应用私有缓存路径
     */
    public static File getExternalCacheDir(Context context) {
        File file = context.getExternalCacheDir();
        // Context.getExternalCacheDir returns null when shared storage is not available, so the
        // private internal cache is used instead.
        if (file == null) {
            file = context.getCacheDir();
        }
        return file;
    }

    /**
     * 向引擎中传入配置信息
     */
    private void init(Engine engine) {
        if (engine != null) {
            engine.init(7700, "");
            File externalFile = getExternalCacheDir(context);
            if (externalFile != null) {
                externalFile.mkdirs();
            }
            engine.pruneCacheDir(externalFile.getAbsolutePath(), 0L);
            // These callbacks are present only when the three-argument getInstance built the
            // instance.
            if (engineCallback != null) {
                engine.addDownloadCallback(engineCallback);
            }
            if (checkNatCallback != null) {
                engine.addCheckNatCallback(checkNatCallback);
            }
        }
    }


    /**
     * Reads the field directly instead of calling getEngine, so it never starts a load and does
     * nothing before the engine exists.
     */
    public void addDownloadCallback(Engine.IDownloadCallback callback) {
        if (callback != null && engine != null) {
            engine.addDownloadCallback(callback);
        }
    }

    public void removeCheckNatCallback(Engine.ICheckNatCallback callback) {
        Engine engine = getEngine();
        if (callback != null && engine != null) {
            engine.removeCheckNatCallback(callback);
        }
    }

    public void removeDownloadCallback(Engine.IDownloadCallback callback) {
        Engine engine = getEngine();
        if (callback != null && engine != null) {
            engine.removeDownloadCallback(callback);
        }
    }

    /**
     * True only after a load attempt has failed; before any attempt, or after a good load, it is
     * false.
     */
    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * 增加一个文件下载任务
     *
     * @param key 需要下载的文件
     */
    public void addDownload(KGDownloadKey key) {
        Engine engine = getEngine();
        if (engine != null) {
            // The directory and network state are prepared before the task is queued, so the
            // engine sees the current connection.
            createDirs(key.getTempPath());
            onNetworkChanged(engine);
            engine.addDownload(downloadKey2FileInfo(key, false));
        }
    }

    /**
     * 添加任务并开始下载文件
     *
     * @param key 需要下载的文件
     * @return 引擎不可用时返回 false
     */
    public boolean startDownload(KGDownloadKey key, boolean flag, DownloadOption option) {
        LogUtils.debugTagged("kevinz", "startDownload:" + key.getFileHash());
        Engine engine = getEngine();
        boolean result = false;
        if (engine != null) {
            onNetworkChanged(engine);
            createDirs(key.getTempPath());
            DownloadFileInfo fileInfo = downloadKey2FileInfo(key, flag);
            // Gives the engine's own result, or false when the library could not be loaded.
            result = engine.startDownload(fileInfo, option);
        }
        return result;
    }

    /**
     * 根据下载的key 修改的下载文件的参数
     */
    public boolean changeDownloadOption(DownloadOption mOption, String mHash) {
        LogUtils.debugTagged("kevinz", "changeDownloadOption:" + mHash);
        Engine engine = getEngine();
        if (engine != null) {
            // String.valueOf passes a null hash to the engine as the text "null" instead of
            // throwing.
            return engine.changeDownloadOption(String.valueOf(mHash), mOption);
        }
        return false;
    }

    /**
     * 设置音质
     */
    public void setPlayerBitrate(String mHash, int bitrate) {
        LogUtils.debugTagged("kevinz", "setPlayerBitrate:" + mHash);
        Engine engine = getEngine();
        if (engine != null) {
            engine.setPlayerBitrate(mHash, bitrate);
        }
    }

    public void setTrackerResult(KGDownloadKey key, boolean flag, boolean isp2pdata) {
        LogUtils.debugTagged("kevinz", "setTrackerResult:");
        Engine engine = getEngine();
        if (engine != null) {
            engine.setTrackerResult(downloadKey2FileInfo(key, flag), isp2pdata);
        }
    }

    /**
     * 停止正在下载的文件
     *
     * @param mHash 文件hash
     */
    public void stopDownload(String mHash, int keepFlag) {
        Engine engine = getEngine();
        LogUtils.debugTagged("kevinz", "stopDownload:");
        if (engine != null) {
            engine.stopDownload(String.valueOf(mHash), keepFlag);
        }
    }

    /**
     * 删除下载任务
     *
     * @param mHash 文件hash
     */
    public void deleteDownload(String mHash) {
        Engine engine = getEngine();
        LogUtils.debugTagged("kevinz", "deleteDownload:");
        if (engine != null) {
            engine.deleteDownload(String.valueOf(mHash));
        }
    }

    /**
     * 设置网络名称
     */
    public void setNetworkName(String netmode) {
        Engine engine = getEngine();
        LogUtils.debugTagged("kevinz", "setNetworkName:");
        if (engine != null) {
            engine.setNetworkName(netmode);
        }
    }

    /**
     * 设置引擎代理
     */
    public void setHttpProxy(String address, int port) {
        LogUtils.debugTagged("kevinz", "setHttpProxy:");
        Engine engine = getEngine();
        if (engine != null) {
            engine.setHttpProxy(address, port);
        }
    }

    /**
     * 创建流，引擎不可用时返回0
     */
    public long makeStream(String localPath) {
        LogUtils.debugTagged("kevinz", "makeStream:");
        Engine engine = getEngine();
        if (engine != null) {
            return engine.makeStream(localPath);
        }
        // 0 is the "no stream" value callers get when the engine is unavailable.
        return 0L;
    }

    /**
     * 创建本地流，引擎不可用时返回0
     */
    public long makeLocalStream(String localPath) {
        LogUtils.debugTagged("kevinz", "makeLocalStream:");
        Engine engine = getEngine();
        if (engine != null) {
            return engine.makeLocalStream(localPath);
        }
        return 0L;
    }

    /**
     * 释放流
     */
    public void releaseStream(long handle) {
        LogUtils.debugTagged("kevinz", "releaseStream:");
        Engine engine = getEngine();
        if (engine != null) {
            engine.releaseStream(handle);
        }
    }

    /**
     * 由引擎生成临时文件路径；引擎不可用时，非空且非加密缓存的路径原样返回，否则返回null
     *
     * @return 文件路径
     */
    public String makeTempFile(String fileName, String hash, String fileMode) {
        LogUtils.debugTagged("kevinz", "makeTempFile:");
        Engine engine = getEngine();
        // Without the engine, "a.mp3" comes back unchanged, while "a.mp3.kge", "" and null all
        // give null.
        String filePath = fileName;
        if (engine != null) {
            filePath = engine.tempFile(fileName, hash, fileMode);
        } else if (TextUtils.isEmpty(fileName) || fileName.endsWith(ENCRYPT_BUFFER_EXT)) {
            filePath = null;
        }
        return filePath;
    }

    private DownloadFileInfo downloadKey2FileInfo(KGDownloadKey key, boolean needCheck) {

        // The buffer path is the temp path plus the suffix, so "/x/s.tmp" becomes "/x/s.tmp.kge".
        DownloadFileInfo info = new DownloadFileInfo(key.getKey(), key.getTempPath() + ENCRYPT_BUFFER_EXT, key.getDownUrls(),
                key.getFileHash(), key.getExtName(), key.getFileSize());
        return info;
    }

    /**
     * Public entry for callers to push fresh network state, for example after connectivity
     * changes.
     */
    public void onNetworkChanged() {
        Engine engine = getEngine();
        if (engine != null) {
            onNetworkChanged(engine);
        }
    }

    private void onNetworkChanged(Engine engine) {
        if (engine != null) {
            BaseApplication myApplication = BaseApplication.getInstance();
            if (myApplication != null) {
                int nNetwork = NetworkUtil.getNetWorkType4G(myApplication);

                String sNetName = "";
                NetProxy proxy = null;
                int netStatus = 0;
                // Type 2 gives status 1 with an empty name and no proxy. Types 1, 3 and 4 give
                // status 2. Any other type gives status 0 and an empty name. Example: type 3 on
                // "cmwap" gives "net:3g,cmwap" with the cmwap proxy entry.
                switch (nNetwork) {
                    case 2:
                        // wifi ok
                        netStatus = 1;
                        break;
                    case 1:
                    case 3:
                    case 4:
                        // net ok
                        netStatus = 2;
                        String mobileType = NetworkUtil.getCurrentMobileNetworkType(myApplication);
                        proxy = getProxyInfo(mobileType);
                        sNetName = "net:" + parseNetMode(nNetwork) + "," + mobileType;
                        break;
                    default:

                        break;
                }

                // Non-empty addresses are joined, each followed by a comma, so ["a", "", "b"]
                // becomes "a,b,". A null or empty list sends "".
                StringBuilder strIps = new StringBuilder();
                List<String> list = NetworkUtil.getLocalIPList();
                if (list != null) {
                    for (String s : list) {
                        if (!TextUtils.isEmpty(s)) {
                            strIps.append(s + ",");
                        }
                    }
                }

                engine.onNetworkChanged(netStatus, sNetName, strIps.toString());
                // The proxy is applied after the status update and only on mobile types, because
                // proxy stays null on every other path.
                if (proxy != null && !proxy.isEmpty()) {
                    engine.setHttpProxy(proxy.getHost(), proxy.getPort());
                }
            }
        }
    }

    private NetProxy getProxyInfo(String mobileType) {
        NetProxy proxy = null;
        // Known WAP APN names map to fixed gateway entries. Any other name falls back to the
        // system default proxy, used only when its host is non-empty and its port is above zero.
        if ("ctwap".equalsIgnoreCase(mobileType)) {
            proxy = new NetProxy("10.0.0.200", 80);
        } else if ("cmwap".equalsIgnoreCase(mobileType)) {
            proxy = new NetProxy("10.0.0.172", 80);
        } else if ("3gwap".equalsIgnoreCase(mobileType) || "uniwap".equalsIgnoreCase(mobileType)) {
            proxy = new NetProxy("10.0.0.172", 80);
        } else {
            String mHost = Proxy.getDefaultHost();
            int mPort = Proxy.getDefaultPort();
            if (!TextUtils.isEmpty(mHost) && mPort > 0) {
                proxy = new NetProxy(mHost, mPort);
            }
        }
        return proxy;
    }

    private static String parseNetMode(int type) {
        String mode = "";
        // Type 2 and any unknown type map to "", matching the codes handled in onNetworkChanged.
        switch (type) {
            case 1:
                mode = "4g";
                break;
            case 3:
                mode = "3g";
                break;
            case 4:
                mode = "2g";
                break;
            default:
                break;
        }
        return mode;
    }


    /**
     * 创建下载路径
     */
    private void createDirs(String mFilePath) {
        // Errors are swallowed. A null path, or a bare file name with no parent directory, throws
        // inside the try and is ignored, so the download goes on without creating a directory.
        try {
            File tempFile = new File(mFilePath);
            File dirFile = tempFile.getParentFile();
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        } catch (Exception ignored) {
        }

    }
}
