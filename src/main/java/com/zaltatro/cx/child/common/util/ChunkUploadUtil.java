/*
 * Splits a local file into fixed-size chunk files under a publish directory and builds signed
 * parameter maps for upload requests. Each chunk is named after the source file's MD5. splitFile
 * works out the MD5 and the chunk count, then asks listChunkFiles for a complete set already on
 * disk. If there is none, it writes each chunk through createChunkStream and copyChunk.
 * deleteChunks later removes every file whose name starts with that MD5. Each build*Params method
 * fills a map with a timestamp in seconds and its fields, and puts token last, because
 * HttpUtil.sign covers only the entries present when it is called.
 */
package com.zaltatro.cx.child.common.util;

import android.text.TextUtils;

import com.zaltatro.cx.child.common.constant.StoragePaths;
import com.zaltatro.cx.common.util.FileUtils;
import com.zaltatro.common.player.playerutil.Md5Helper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分块上传工具类
 */
public class ChunkUploadUtil {
    /**
     * Shared by splitting, listing and deletion; chunks are matched here only by the MD5 prefix of
     * their names.
     */
    private static final String PUBLISH_DIR = StoragePaths.uploadDir + "publish/";

    /**
     * 文件分块
     * @param filePath 文件路径
     * @param chunkSize 块大小，单位M
     * @return 返回分块文件路径列表
     * @throws IOException 读写文件失败
     */
    public static List<String> splitFile(String filePath, long chunkSize) throws IOException {
        if (chunkSize <= 0) throw new IllegalArgumentException("chunkSize must be more than zero");

        // Converts megabytes to bytes; for example, 2 gives 2097152.
        final long chunkSizeByte = 1024 * 1024 * chunkSize;
        File file = new File(filePath);
        long fileLength = file.length();
        long lastChunkSize = fileLength % chunkSizeByte;
        // Worked case: a 5 MB file with 2 MB chunks gives 2 full chunks and a 1 MB remainder, so
        // chunkNums becomes 3. A zero-length file gives 0 chunks and an empty list.
        long chunkNums = fileLength / chunkSizeByte;
        final String md5 = Md5Helper.getInstance().computeFileMd5(new File(filePath));
        if (lastChunkSize > 0) chunkNums++;
        // Reuses a complete earlier split. If the count does not match, listChunkFiles deletes the
        // stale files and returns an empty list, so the chunks are written again below.
        List<String> fileChunkList = listChunkFiles(md5, chunkNums);
        if (!fileChunkList.isEmpty()) {
            return fileChunkList;
        }

        fileChunkList = new ArrayList<String>();
        RandomAccessFile raf_read = new RandomAccessFile(filePath, "r");
        try {
        byte[] buffer = new byte[8192];
        // One reader is shared by all chunks, so each chunk continues at the file position where
        // the previous one stopped.
        for (int i = 0; i < chunkNums; i++) {
            // Adds the path to the result list and truncates any file already at that path.
            BufferedOutputStream bosChunk = createChunkStream(md5, fileChunkList, i);
            try {
            // Reads per chunk at 8192 bytes each; a 2 MB chunk takes 256 reads. In the last chunk,
            // the reads after end of file write nothing, so it holds only the remainder.
            long bytesPerRead = chunkSizeByte / 8192;
            if (chunkSizeByte % 8192 > 0) bytesPerRead++;
            for (int j = 0; j < bytesPerRead; j++) {
                copyChunk(raf_read, bosChunk, buffer);
            }
            } finally {
                // Closing flushes the buffered bytes; without it the tail of a chunk could be
                // lost.
                bosChunk.close();
            }
        }
        } finally {
            raf_read.close();
        }
        return fileChunkList;
    }

    /**
     * 删除文件的所有片段
     * @param filePath 文件路径
     */
    public static void deleteChunks(final String filePath) {
        // Chunks are found by the source file's MD5, so the source must still exist with unchanged
        // content when this is called.
        final String md5 = Md5Helper.getInstance().computeFileMd5(new File(filePath));

        File dir = new File(PUBLISH_DIR);
        if (!(dir.exists() && dir.isDirectory())) {
            return;
        }

        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return name.startsWith(md5);
            }
        });
        // listFiles returns null when the directory cannot be read.
        if (files == null || files.length <= 0) return;
        for (File f : files) {
            // A failed delete is ignored, and the remaining files are still attempted.
            f.delete();
        }
    }

    private static BufferedOutputStream createChunkStream(String md5Str, List<String> fileChunkList, int iChunkIndex) throws IOException {
        String strChunk = createChunkPath(md5Str, iChunkIndex);
        fileChunkList.add(strChunk);
        BufferedOutputStream bosChunk = new BufferedOutputStream(new FileOutputStream(strChunk));
        return bosChunk;
    }

    private static String createChunkPath(String md5, int index) throws IOException {
        String path = PUBLISH_DIR + md5 + ".chunk" + index;
        FileUtils.createFile(path, 1);
        return path;
    }

    private static List<String> listChunkFiles(final String md5, long chunkNums) {
        List<String> result = new ArrayList<String>();
        String publishDir = PUBLISH_DIR;
        // Creates the directory if needed, so the listing and the chunk writes that follow have
        // somewhere to go.
        FileUtils.makeDirs(publishDir);
        File[] files = new File(publishDir).listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith(md5);
            }
        });

        if (files == null) return result;
        // Only the number of files is compared with chunkNums; their sizes are not checked. For
        // example, 3 files for 3 chunks yields chunk0 to chunk2, while 2 files for 3 chunks
        // deletes both.
        if (files.length == chunkNums) {
            // Listed in chunk order (listFiles gives no order), so part i + 1 is chunk i.
            for (int i = 0; i < chunkNums; i++) {
                result.add(new File(publishDir, md5 + ".chunk" + i).getPath());
            }
        } else {
            for (File file : files) {
                file.delete();
            }
        }

        return result;
    }

    private static void copyChunk(RandomAccessFile raf_read, BufferedOutputStream bosChunk, byte[] buffer) throws IOException {
        // At end of file read returns -1 and nothing is written, so the extra reads at the end of
        // the last chunk are harmless.
        int readbytes = raf_read.read(buffer);
        if (readbytes != -1) {
            bosChunk.write(buffer, 0, readbytes);
        }
    }

    /**
     * A blank uploadId is left out of the map and so is not covered by the token.
     */
    public static Map<String, String> buildUploadParams(String md5, String uploadId) {
        Map<String, String> param = new HashMap<String, String>();
        long dateline = System.currentTimeMillis() / 1000;
        param.put("dateline", String.valueOf(dateline));
        param.put("Content-MD5", md5);
        param.put("extName", "mp3");
        if (!TextUtils.isEmpty(uploadId)) param.put("uploadId", uploadId);
        param.put("token", HttpUtil.sign(param));
        return param;
    }

    /**
     * Same as buildUploadParams plus the part number, which is added before signing.
     */
    public static Map<String, String> buildPartUploadParams(String md5, String uploadId, int nPartNumber) {
        Map<String, String> param = new HashMap<String, String>();
        long dateline = System.currentTimeMillis() / 1000;
        param.put("dateline", String.valueOf(dateline));
        param.put("Content-MD5", md5);
        param.put("extName", "mp3");
        if (!TextUtils.isEmpty(uploadId)) param.put("uploadId", uploadId);
        param.put("partnumber", String.valueOf(nPartNumber));
        param.put("token", HttpUtil.sign(param));
        return param;
    }

    /**
     * Same as buildPartUploadParams without extName.
     */
    public static Map<String, String> buildPartUploadParamsNoExt(String md5, String uploadId, int nPartNumber) {
        Map<String, String> param = new HashMap<String, String>();
        long dateline = System.currentTimeMillis() / 1000;
        param.put("dateline", String.valueOf(dateline));
        param.put("Content-MD5", md5);
        if (!TextUtils.isEmpty(uploadId)) param.put("uploadId", uploadId);
        param.put("partnumber", String.valueOf(nPartNumber));
        param.put("token", HttpUtil.sign(param));
        return param;
    }

    public static Map<String, String> buildThumbUploadParams(String thumbPath) {
        // Computes the MD5 from the thumbnail file itself rather than taking it from the caller.
        String md5 = Md5Helper.getInstance().computeFileMd5(new File(thumbPath));
        Map<String, String> param = new HashMap<String, String>();
        long dateline = System.currentTimeMillis() / 1000;
        param.put("dateline", String.valueOf(dateline));
        param.put("Content-MD5", md5);
        param.put("extName", "jpg");
        param.put("uploadThumb", "yes");
        param.put("isPornCheck", "1");
        param.put("token", HttpUtil.sign(param));
        return param;
    }
}
