package com.mob.tools.utils;

import java.io.File;

/**
 * Stand-in for MobSDK's file helper: deletes the file at the path it is given.
 */
public class FileUtils {

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
