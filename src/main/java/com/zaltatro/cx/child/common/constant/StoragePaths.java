/*
 * Builds the app's storage paths as string constants under the external storage root, computed
 * once when the class first loads; each directory path ends with a separator.
 */
package com.zaltatro.cx.child.common.constant;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    public static final String appDir = externalStorageDir + "/child/";
    public static final String cacheDir = appDir + "cache/";
    /**
     * The leading dot hides the image and audio cache folders on the file system, as in
     * root/child/cache/.image/.
     */
    public static final String imageDir = cacheDir + ".image/";
    public static final String audioDir = cacheDir + ".audio/";
    public static final String recordDir = appDir + "record/audio/";
    public static final String uploadDir = appDir + ".upload/";
    /**
     * The error log folder sits under its own "childplayer" folder, outside appDir.
     */
    public static final String errorLogDir = externalStorageDir + File.separator + "childplayer" + File.separator + "error"
            + File.separator;
}
