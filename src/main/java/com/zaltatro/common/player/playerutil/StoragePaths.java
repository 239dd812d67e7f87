/*
 * Constant paths fixed at class load from the external storage root; ERROR_LOG_DIR is that root
 * plus cx/error with a trailing separator.
 */
package com.zaltatro.common.player.playerutil;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String EXTERNAL_STORAGE_DIR =
            Environment.getExternalStorageDirectory().toString();
    public static final String ERROR_LOG_DIR = EXTERNAL_STORAGE_DIR + File.separator
            + "cx" + File.separator + "error" + File.separator;
}
