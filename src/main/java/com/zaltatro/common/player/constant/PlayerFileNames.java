/*
 * File suffixes for player files and the directory that holds log dumps.
 */
package com.zaltatro.common.player.constant;

import com.zaltatro.common.player.playerutil.StoragePaths;

/**
 * desc 文件后缀名
 */
public class PlayerFileNames {
    public static String tempSuffix = ".kgtmp";
    public static String kgtSuffix = ".kgt";
    public static String kgeSuffix = ".kge";
    public static String kgmSuffix = ".kgm";
    public static String kgmaSuffix = ".kgma";

    /**
     * Final and built once at class initialization from StoragePaths.EXTERNAL_STORAGE_DIR, unlike
     * the assignable suffix fields above.
     */
    public static final String logDumpDir = StoragePaths.EXTERNAL_STORAGE_DIR + "/cx/log/dmp";
}
