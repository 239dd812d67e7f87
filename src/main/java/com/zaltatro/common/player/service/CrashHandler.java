/*
 * Installs itself as the process-wide handler for uncaught exceptions. It notifies a static
 * listener and, when logging is enabled and external storage is mounted, appends the stack trace
 * to a timestamped file. It then passes the exception to the handler that was installed before it.
 * init must run before it has any effect, and getInstance creates the single instance on first
 * call.
 */
package com.zaltatro.common.player.service;

import android.content.Context;
import android.os.Environment;

import com.zaltatro.common.player.playerutil.StoragePaths;
import com.zaltatro.cx.common.log.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	

	public static interface CrashListener {
		void onCrash(Throwable exception);
	}

	private static CrashHandler instance;
	/**
	 * When non-null, receives every exception that handleException accepts.
	 */
	private static CrashListener crashListener = null;
	/**
	 * The handler that was in place when init ran, kept so every crash still reaches it.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;
	private Properties crashProperties = new Properties();

	private CrashHandler() {
		
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	
	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Saves the old handler first, so the chain to it is not lost.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(final Thread thread, final Throwable throwable) {

		// Delegates directly when handleException returns false and an old handler exists. In
		// every other case a new thread writes the log, then delegates to the old handler if there
		// is one.
		if (!handleException(throwable) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			try {
				new Thread() {
					@Override
					public void run() {
						//记载异常日志
						if(LogUtils.isEnabled())
							saveCrashLog(throwable);
						
						//默认处理
						if (defaultHandler != null) {
							defaultHandler.uncaughtException(thread, throwable);
						}
						finishCrashReport();
					}
				}.start();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void finishCrashReport() {
	}

	/**
	 * 处理异常，返回false时直接交给默认处理器处理
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			LogUtils.logTagged("CrashHandler", "handleException --- ex==null");
			return true;
		}
		ex.printStackTrace();
		if(ex.getLocalizedMessage()==null){
			//无异常信息，交由默认处理器处理
			return false;
		}
		
		// 通知监听器
		if (crashListener != null) {
		    crashListener.onCrash(ex);
		}
					
		return true;

	}
	
	
	/**
	 * 保存错误信息到文件中
	 */
	private void saveCrashLog(final Throwable ex) {
		if (ex == null) {
			return;
		} 

		PrintWriter printWriter = null;
		FileWriter fw = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
			ex.printStackTrace();
			// Names the file from the current time in the pattern shown, with hyphens instead of
			// colons in the time part.
			String fileName = "crash-play-" + formatter.format(System.currentTimeMillis()) + ".txt";

			String path = "";
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				path = StoragePaths.ERROR_LOG_DIR;
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The directory and file name are joined with nothing between them, so
				// ERROR_LOG_DIR must end with a path separator.
				path = path + fileName;
			}

			// Reached with an empty path when storage is not mounted, and then nothing is written.
			if (path == "") {
				return;
			}

			File file = new File(path);

			if (!file.exists()) {
				file.createNewFile();
			}

			// 以追加的形式写入文件
			fw = new FileWriter(file, true);

			printWriter = new PrintWriter(fw);
			printWriter.println("--------------------" + (new Date()).toLocaleString() + "---------------------");
			ex.printStackTrace(printWriter);

			printWriter.close();
			fw.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Closes again in case an exception skipped the closes in the try block. A second
			// close has no effect.
			if (printWriter != null) {
				printWriter.close();
			}

			if (fw != null) {
				try {
					fw.close();
				} catch (Exception e) {
				}
			}

		}

	}
}
