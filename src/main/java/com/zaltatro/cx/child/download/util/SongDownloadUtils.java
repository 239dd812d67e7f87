/*
 * Works out where downloaded songs are stored under the external cache directory and whether a
 * song's download has finished. A song is stored as <dir>/<hash>.kge. It counts as finished only
 * when that file exists and is non-empty and no info_<hash>.kge.info file sits beside it. Both
 * isSongDownloaded and verifyDownloadedSong apply that test, and getInfoFilePath builds the same
 * info path from a bare name. createDownloadOption supplies the engine options for writing to a
 * given target path.
 */
package com.zaltatro.cx.child.download.util;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadOption;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.player.kugouplayer.MediaProbe;
import com.zaltatro.common.player.model.Song;
import com.zaltatro.cx.common.app.BaseApplication;
import com.zaltatro.cx.common.log.LogUtils;

import java.io.File;

/**
 * 存放与歌曲下载相关的工具类
 */
public class SongDownloadUtils {

    /**
     * @description 通过Song对象检查歌曲是否已下载 歌曲在下载完毕后会命名为.kge结尾的文件 如果存在此文件且没有对应的info文件说明歌曲已经下载完毕
     */
    public static boolean isSongDownloaded(Song song) {
        File file = new File(getSongFilePath(song.getSong_hash()));
        // For hash abc this resolves to <dir>/info_abc.kge.info, the same path getInfoFilePath
        // returns for abc, so a download still holding its info file is not reported as finished.
        File infoFile = new File(getSongFilePath("info_" + song.getSong_hash()) + ".info");
        if (file != null && file.exists() && file.length() > 0 && !infoFile.exists()) {
            LogUtils.debugTagged("SongDownloadUtils", "获取下载文件成功：" + file.getAbsolutePath());
            // A MediaProbe is built on the finished file here only so its description can be
            // logged.
            LogUtils.debugTagged("SongDownloadUtils", new MediaProbe(file.getAbsolutePath()).toString());
            return true;
        } else {
            return false;
        }

    }

    /**
     * @description 检查歌曲是否已下载，并删除已下载的文件 歌曲在下载完毕后会命名为.kge结尾的文件 如果存在此文件且没有对应的info文件说明歌曲已经下载完毕
     */
    public static boolean verifyDownloadedSong(Song song) {
        // Same rule as isSongDownloaded. On a hit, the file is probed and deleted; every delete path
        // in DownloadManager relies on this to remove the story file.
        File file = new File(getSongFilePath(song.getSong_hash()));
        File infoFile = new File(getSongFilePath("info_" + song.getSong_hash()) + ".info");
        if (file != null && file.exists() && file.length() > 0 && !infoFile.exists()) {
            new MediaProbe(file.getAbsolutePath());
            file.delete();
            return true;
        } else {
            return false;
        }

    }

    public static String getSongFilePath(String songHash) {
        return getDownloadFilePath(songHash) + ".kge";
    }

    /**
     * Every call checks the folder and calls mkdirs if it is missing. If creation fails, the name
     * is appended to the cache directory root instead, so callers cannot assume the
     * down_download/download subfolder.
     */
    public static String getDownloadFilePath(String fileName) {
        String path = DownloadEngine.getExternalCacheDir(BaseApplication.getInstance()).getPath() + File.separator + "down_download" +
                File.separator + "download" + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs())
                path = DownloadEngine.getExternalCacheDir(BaseApplication.getInstance()).getPath() + File.separator;
        }
        return path + fileName;
    }

    public static DownloadOption createDownloadOption(String path) {
        // Every option built here uses the fast speed priority and the same flags; only the target
        // path differs per call.
        DownloadOption downloadOption = new DownloadOption(
                DownloadSpeedPriority.DOWN_SPEED_PRIORITY_FAST, true, true, false,
                1024 * 1024 * 1024);
        downloadOption.setTargetPath(path, false);
        return downloadOption;
    }

    /**
     * 得到info文件路径
     */
    public static String getInfoFilePath(String fileName) {
        String path = getDownloadFilePath(fileName);
        File file = new File(path);
        // Takes the parent of the resolved path, so the info file lands in whichever folder
        // getDownloadFilePath settled on, including the fallback root. For fileName abc the result
        // is <parent>/info_abc.kge.info.
        return String.format("%sinfo_%s%s.info", file.getParentFile().getAbsolutePath() + File.separator, fileName, ".kge");
    }

}
