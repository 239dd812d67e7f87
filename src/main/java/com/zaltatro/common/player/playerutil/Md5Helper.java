package com.zaltatro.common.player.playerutil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import com.zaltatro.cx.common.log.LogUtils;

/**
 * 这是个计算MD5的类 用于计算文件的MD5
 * 
 */
public class Md5Helper {

	/**
	 * Static, so it is shared by every caller and thread; computeFileMd5 resets it to false before
	 * each file.
	 */
	private static boolean cancelled = false;
    private static Md5Helper instance = null;
	/**
	 * Used to build output as Hex
	 */
	private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static synchronized Md5Helper getInstance() {
        if (instance == null) {
            instance = new Md5Helper();
        }

        return instance;
    }

	/**
	 * computes the MD5 message-digest of the contents of file.
	 * 
	 * @param file
	 *            filepath to calculate md5
	 * @return MD5 in string
	 * @see InputStream
	 */
	public String computeFileMd5(File file) {
		// Returns 32 lowercase hex chars, "" if cancelled mid-read, or null on any exception such
		// as a missing file.
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			cancelled = false;
			String md5 = computeStreamMd5(in);
			in.close();
			in = null;
			return md5;
		} catch (Exception e1) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
					in = null;
				}
			} catch (IOException e2) {
			}
		}
	}

	/**
	 * computes the MD5 message-digest of the contents of inputStream.
	 * 
	 * @param inputStream InputStream
	 * @return MD5 in string
	 * @see InputStream
	 */
	public String computeStreamMd5(InputStream inputStream) {
		byte[] buffer = new byte[1024];
		int numRead = 0;
		// digest.update() Updates the digest using the specified array of bytes
		MessageDigest digest;
		BufferedInputStream book = null;
		try {
			digest = MessageDigest.getInstance("MD5");

			book = new BufferedInputStream(inputStream, 8*1024);
			// Cancellation is checked after each 1 KB read and yields "" rather than null, so
			// callers can tell it apart from failure.
			while ((numRead = book.read(buffer)) > 0) {
				if(isCancelled()) {
					return "";
				}
				digest.update(buffer, 0, numRead);
			}
			// Closing the buffered wrapper also closes the caller's stream.
			book.close();
			// digest() Performs a final update on the digest using an array of
			// input bytes, pad using the padding scheme described in PKCS #5,
			// and then computes the final hash value.
			return toHex(digest.digest());

		} catch (Exception e) {
			try {
				if (book != null) {
					book.close();
				}
			} catch (Exception e2) {
                if (LogUtils.isEnabled()) {
                    LogUtils.debugTagged("test", e2.toString());
                }
			}
            if (LogUtils.isEnabled()) {
                LogUtils.debugTagged("test", e.toString());
            }
		}
		return null;
	}

	/**
	 * 是否被终止
	 * 
	 * @return
	 */
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Two lowercase chars per byte, high nibble first. The masks handle signed bytes, so -1 (0xff)
	 * gives "ff". A 16-byte digest yields 32 chars.
	 */
	private static String toHex(byte[] source) {
		StringBuilder hex = new StringBuilder(source.length * 2);
		for (int i = 0; i < source.length; i++) {
			hex.append(HEX_DIGITS[(source[i] & 0xf0) >>> 4]);
			hex.append(HEX_DIGITS[source[i] & 0x0f]);
		}
		return hex.toString();
	}
}
