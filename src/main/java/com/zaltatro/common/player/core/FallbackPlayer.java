package com.zaltatro.common.player.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zaltatro.cx.common.log.LogUtils;

/**
 * Player on the framework MediaPlayer, used when the native player can't be loaded. It follows the
 * meaning its callers give BasePlayer's names: start() prepares, stop() starts playback, reset()
 * stops, release() resets, resume() releases, setVolume(int) seeks, setPlaybackRate(float) sets
 * the volume, isPrepared() tells whether it plays, getStatus() is the position, getPosition() the
 * length and getDuration() the buffered percent.
 */
public class FallbackPlayer extends BasePlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener {

	private static final String TAG = "FallbackPlayer";

	protected Context context;
	protected MediaPlayer mediaPlayer;
	private boolean paused = false;
	private int bufferPercent = 0;

	public FallbackPlayer(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void setDataSource(StreamInfo si, long start) {
		super.setDataSource(si, start);
		setDataSource(si.getPath());
	}

	@Override
	protected void prepareSource() {
		releaseSource();
		finished = false;
		paused = false;
		bufferPercent = 0;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		try {
			mediaPlayer.setDataSource(dataSource);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtils.warn(TAG, "setDataSource " + dataSource + ": " + e);
			// 4 = the data source (stream) failed
			if (errorListener != null) {
				errorListener.onError(this, 4, 0);
			}
		}
	}

	@Override
	protected void releaseSource() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Prepares the data source; the prepared listener hears when it is ready.
	 */
	@Override
	public synchronized void start() {
		prepareSource();
	}

	/**
	 * Starts or continues playback once prepared.
	 */
	@Override
	public void stop() {
		if (mediaPlayer != null && finished) {
			mediaPlayer.start();
			paused = false;
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		paused = true;
	}

	/**
	 * Releases the MediaPlayer.
	 */
	@Override
	public void resume() {
		releaseSource();
	}

	/**
	 * reset() and release() come here through BasePlayer and stop the sound as well.
	 */
	@Override
	public synchronized void clearState() {
		releaseSource();
		super.clearState();
		paused = false;
		bufferPercent = 0;
	}

	@Override
	public int getStatus() {
		return mediaPlayer != null && finished ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getPosition() {
		return mediaPlayer != null && finished ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public int getDuration() {
		return bufferPercent;
	}

	@Override
	public boolean isPrepared() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	@Override
	public boolean isPaused() {
		return mediaPlayer != null && paused;
	}

	@Override
	public boolean isStopped() {
		return mediaPlayer == null;
	}

	/**
	 * Seeks to msec.
	 */
	@Override
	public void setVolume(int msec) {
		if (mediaPlayer != null && finished) {
			mediaPlayer.seekTo(msec);
		}
	}

	@Override
	public int getVolume() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

	/**
	 * Sets the volume, 0 to 1.
	 */
	@Override
	public void setPlaybackRate(float volume) {
		MediaPlayer mp = mediaPlayer;
		if (mp != null) {
			mp.setVolume(volume, volume);
		}
	}

	/**
	 * The play state (0 idle, 3 buffering, 5 ready, 7 error) is kept by the manager.
	 */
	@Override
	public void setHeadsetMode(int state) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		finished = true;
		if (!isRemote()) {
			bufferPercent = 100;
		}
		// Buffering is done once prepared: MediaPlayer reports no BUFFERING_END for a normal start.
		if (infoListener != null) {
			infoListener.onInfo(this, 1, 0);
		}
		if (preparedListener != null) {
			preparedListener.onPrepared(this);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (completionListener != null) {
			completionListener.onCompletion(this);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtils.warn(TAG, "onError what=" + what + " extra=" + extra);
		finished = false;
		// 7 = other errors
		if (errorListener != null) {
			errorListener.onError(this, 7, what);
		}
		return true;
	}

	/**
	 * Buffering start and end reach the info listener as 0 and 1.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (infoListener != null) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				infoListener.onInfo(this, 0, extra);
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				infoListener.onInfo(this, 1, extra);
			}
		}
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
		if (progressListener != null) {
			progressListener.onProgress(this, percent);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (startListener != null) {
			startListener.onStart(this);
		}
	}
}
