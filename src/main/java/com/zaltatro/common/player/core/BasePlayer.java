/*
 * Abstract base for media players that keeps shared playback state (source path, position,
 * duration, playing and finished flags) and the listener slots that subclasses use to report
 * events. Subclasses supply source preparation, status queries, volume, rate and headset handling.
 * The base class sets the playing flag in start and pause, and reset and release both clear state
 * through clearState. setListener wires one combined listener into every slot in a single call.
 */
package com.zaltatro.common.player.core;

import com.zaltatro.cx.common.log.LogUtils;

public abstract class BasePlayer {

	public static int STATE_STOPPED = 0;
	public static int STATE_PLAYING = 1;

	protected PreparedListener preparedListener;
	protected StartListener startListener;
	protected CompletionListener completionListener;
	protected ErrorListener errorListener;
	protected ProgressListener progressListener;
	protected InfoListener infoListener;
	protected ExtendedListener extendedListener;


	protected int position = 0;
	protected int duration = 0;
	
	protected boolean finished = false;
	protected boolean playing = false;
	
	protected int volume = 0;
	
	/**
	 * Holds a path or address, and is null after clearState; isRemote treats null as remote.
	 */
	protected String dataSource;

	
	public BasePlayer() {
	}


	public synchronized void setDataSource(String dataPath) {
		LogUtils.debugTagged("KGPlayer", "setDataSource:" + dataPath);
		dataSource = dataPath;
	}
	
	public synchronized void setDataSource(StreamInfo si) {
		setDataSource(si, 0);
	}

	/**
	 * This overload only logs; the base version leaves dataSource unchanged, so isRemote still
	 * reflects the last string path given, or null.
	 */
	public synchronized void setDataSource(StreamInfo si, long start) {
		LogUtils.debugTagged("KGPlayer", "setDataSource:" + si);
	}

	/**
	 * A source counts as local only when it starts with "/", for example "/sdcard/a.mp3". An http
	 * address or a null source counts as remote.
	 */
	public boolean isRemote() {
		return dataSource == null || !dataSource.startsWith("/");
	}

	protected abstract void prepareSource();
	protected abstract void releaseSource();
	
	public synchronized void start() {
		playing = true;
	}
	
	public void pause() {
		playing = false;
	}
	
	public abstract void resume();
	
	public abstract void stop();
	
	public void reset() {
		clearState();
	}
	
	/**
	 * Listeners and volume are left untouched, so a player that is reset and reused keeps its
	 * callbacks.
	 */
	public synchronized void clearState() {
		duration = 0;
		dataSource = null;
		position = 0;
		finished = false;
		playing = false;
	}
	
	public synchronized void release() {
		clearState();
	}
	
	public abstract int getStatus();
	public abstract int getPosition();
	public abstract boolean isPrepared();
	public boolean isPlaying() {
		return playing;
	}
	public abstract boolean isPaused();
	public abstract boolean isStopped();
	public boolean isFinished() {
		return finished;
	}
	
	public int getDuration() {
		return duration;
	}
	
	/**
	 * Values of zero or below are ignored, so setDuration(0) after setDuration(180000) keeps
	 * 180000. Only clearState brings duration back to 0.
	 */
	public void setDuration(int ms) {
		if (ms>0) {
			duration = ms;
		}
	}
	


	public void setCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
	}

	public void setInfoListener(InfoListener listener) {
		this.infoListener = listener;
	}

	public void setPreparedListener(PreparedListener listener) {
		this.preparedListener = listener;
	}
	
	public void setExtendedListener(ExtendedListener listener) {
		this.extendedListener = listener;
	}

	public void setStartListener(StartListener listener) {
		this.startListener = listener;
	}

	public void setProgressListener(ProgressListener listener) {
		this.progressListener = listener;
	}

	public void setErrorListener(ErrorListener listener) {
		this.errorListener = listener;
	}

	/**
	 * AllEventsListener does not include ErrorListener, so the error slot is filled only when the
	 * object also implements it, as PlayerListener does. Otherwise any earlier error listener is
	 * cleared to null.
	 */
	public void setListener(BasePlayer.AllEventsListener listener) {
		this.setCompletionListener(listener);
		this.setInfoListener(listener);
		this.setExtendedListener(listener);
		this.setPreparedListener(listener);
		this.setStartListener(listener);
		this.setProgressListener(listener);
		if (listener instanceof BasePlayer.ErrorListener) {
			this.setErrorListener((BasePlayer.ErrorListener)listener);
		} else {
			this.setErrorListener((BasePlayer.ErrorListener)null);
		}
	}

	public interface PlayerListener extends BasePlayer.AllEventsListener,
			BasePlayer.ErrorListener {
	}

	public interface AllEventsListener extends ProgressListener,
			CompletionListener, InfoListener, ExtendedListener,
			PreparedListener, StartListener {
	}

	public interface PreparedListener {
		void onPrepared(BasePlayer player);
	}

	public interface StartListener {
		void onStart(BasePlayer player);
	}

	public interface CompletionListener {
		void onCompletion(BasePlayer player);
	}

	public interface ErrorListener {
		void onError(BasePlayer player, int what, int extra);
	}

	public interface ProgressListener {
		void onProgress(BasePlayer player, int msec);
	}

	public interface InfoListener {
		void onInfo(BasePlayer player, int what, int extra);
	}
	
	public interface ExtendedListener {
		void onMessage(BasePlayer player, int what, int extra, String msg);
		void onWarning(BasePlayer player, int what, int extra);
	}

	
	public abstract void setVolume(int gain); 
	public abstract int getVolume();
	
	public abstract void setPlaybackRate(float multi);
	public abstract void setHeadsetMode(int val);
}
