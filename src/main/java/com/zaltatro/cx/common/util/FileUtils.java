/*
 * Static helpers over java.io.File for creating, deleting, measuring and formatting the size of
 * files, plus choosing a cache folder. Failures mostly come back as false or 0, or are ignored.
 * createFile is the only method that declares an IOException, which comes from createNewFile.
 */
package com.zaltatro.cx.common.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileUtils {

    /**
     * Creates the parent folders and then the file (type 1) or the folder (any other type).
     */
    public static boolean createFile(String path, int type) throws IOException {
        File file = new File(path);
        // mkdirs returns false when the folder already exists, so calling this twice for the same
        // folder reports false the second time.
        if (type != 1) {
            return file.mkdirs();
        }
        File parent = file.getParentFile();
        // The result of mkdirs is not checked here; if the parent folders could not be made,
        // createNewFile throws an IOException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // False when the file already exists.
        return file.createNewFile();
    }

    public static void deleteRecursively(String path) {
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        // listFiles is null for a plain file or for a folder that cannot be listed, so those are
        // deleted directly. Children go first because a folder has to be empty before it can be
        // deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static boolean existsSafely(String path) {
        try {
            return path != null && new File(path).exists();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * For example 512 gives "512B", 1536 gives "1.5K" and 3145728 gives "3.0M".
     */
    public static String formatFileSize(long size) {
        // Each larger unit divides as a float and prints one decimal. 1024 already falls in the K
        // range and gives "1.0K".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fK", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fG", size / (1024f * 1024f * 1024f));
    }

    /**
     * The external cache folder when there is one, else the internal cache folder.
     */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * File.length gives 0 for a file that does not exist.
     */
    public static long getFileLength(String path) {
        return new File(path).length();
    }

    public static long getFolderSize(File dir) {
        long size = 0;
        File[] children = dir.listFiles();
        if (children == null) {
            // A plain file, or a folder that cannot be listed, counts as its own length. An empty
            // folder adds up to 0.
            return dir.length();
        }
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    public static boolean makeDirs(String path) {
        return new File(path).mkdirs();
    }
}
