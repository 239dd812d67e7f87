/*
 * Builds the cache paths for downloaded accompaniment files and checks whether one is already
 * usable. Every path comes from resolveCacheDir: the folder, then the song hash. The audio file
 * adds ".kge", and a side "info_" file marks a download that is not finished. isCached also stores
 * the found path in the model.
 */
package com.zaltatro.cx.child.record.util;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadOption;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.player.kugouplayer.MediaProbe;
import com.zaltatro.cx.child.record.model.AccompanyModel;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;

import java.io.File;

public class SongDownloadUtils {
    public static boolean isCached(AccompanyModel info) {
        File songCacheFile = new File(getCachePath(info.getSong_hash()));
        File songInfoFile = new File(getCachePath("info_" + info.getSong_hash()) + ".info");
        boolean isSuccess = false;
        // Counts as cached only when the file exists, is not empty and has no info file beside it.
        // The info path built here matches getInfoFilePath: for hash "ab" both give
        // .../accompany/info_ab.kge.info.
        if (songCacheFile != null && songCacheFile.exists() && songCacheFile.length() > 0 && !songInfoFile.exists()) {
            LogUtils.debugTagged("SongDownloadUtils", "获取缓存成功：" + songCacheFile.getAbsolutePath());
            MediaProbe probe = new MediaProbe(songCacheFile.getAbsolutePath());
            LogUtils.debugTagged("SongDownloadUtils", probe.toString());
            info.setFilePath(songCacheFile.getPath());
            isSuccess = true;
        }
        return isSuccess;
    }

    public static String getCachePath(String hash) {
        String destDir = resolveCacheDir(hash);
        // Example: hash "ab" gives "<external cache>/down_c/accompany/ab.kge".
        return destDir + ".kge";
    }

    public static String resolveCacheDir(String hash) {
        // The path ends with a separator, so the hash can be appended directly.
        String path = DownloadEngine.getExternalCacheDir(BaseApplication.getInstance()).getPath() + File.separator + "down_c" + File.separator + "accompany" + File.separator;//主动指定路径
        File downFile = new File(path);
        if (!downFile.exists()) {
            if (!downFile.mkdirs()) {
                // If the folder cannot be created, files go straight into the external cache root.
                path = DownloadEngine.getExternalCacheDir(BaseApplication.getInstance()).getPath() + File.separator;//相对外部存储卡默认路径
            }
        }
        return path += hash;
    }

    public static DownloadOption createDownloadOption(String isolatedPath) {
        DownloadOption downloadOption = new DownloadOption(DownloadSpeedPriority.DOWN_SPEED_PRIORITY_FAST, true, true, false, 1024 * 1024 * 1024);
        downloadOption.setTargetPath(isolatedPath, false);// 设置缓存保存地址
        return downloadOption;
    }

    public static String getInfoFilePath(String hash) {
        String destDir = resolveCacheDir(hash);
        File cacheFile = new File(destDir);
        // The folder is the parent of resolveCacheDir's result, so the info file sits beside the
        // audio file.
        String cacheInfoFilePath = String.format("%sinfo_%s%s.info", cacheFile.getParentFile().getAbsolutePath() + File.separator, hash, ".kge");
        return cacheInfoFilePath;
    }
}
