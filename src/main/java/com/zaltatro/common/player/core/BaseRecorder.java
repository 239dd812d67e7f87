/*
 * Abstract recorder contract whose subclasses implement session control, separate playback
 * controls, and position and result queries. They report events through five listener slots that
 * pass the recorder as the source, and setListener fills all five slots from one RecorderListener.
 */
package com.zaltatro.common.player.core;

public abstract class BaseRecorder {
	
	/**
	 * Despite its name, this field holds the prepared listener; setPlayer is its setter and
	 * setListener fills it too.
	 */
	protected PreparedListener player;
	protected StartListener startListener;
	protected CompletionListener completionListener;
	protected ErrorListener errorListener;
	protected InfoListener infoListener;
	
	public void setPlayer(PreparedListener player) {
		this.player = player;
	}

	public void setStartListener(StartListener startListener) {
		this.startListener = startListener;
	}

	public void setCompletionListener(CompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	public void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setInfoListener(InfoListener infoListener) {
		this.infoListener = infoListener;
	}
	
	/**
	 * RecorderListener extends every listener interface here, so one object receives all five
	 * kinds of event, including onPrepared through the player field.
	 */
	public void setListener(BaseRecorder.RecorderListener listener) {
		this.setCompletionListener(listener);
		this.setErrorListener(listener);
		this.setInfoListener(listener);
		this.setStartListener(listener);
		this.setPlayer(listener);
	}
	
	public abstract void start();
	
	public abstract void setVolume(int vol);
	
	public abstract void setDataSource(String dataPath, long startOff, long endOff) ;
	
	public abstract void startLongAudioRecord(String saveDirPath, String songFilePath,
			long beginTime, long endTime);

	public abstract void resume(boolean fastForward);
	
	public abstract void stop();
	
	public abstract void setHeadsetMode(int val);
	
	public abstract void pause();
	
	public abstract long getCurrentPosition();
	
	public abstract long getDuration();
	
	public abstract long getRecordPosition();
	
	public abstract void release();

	public abstract boolean isPlaying() ;
	
	public abstract boolean isStopped();
	
	public abstract int getSingJudgeResult();

	public abstract void stopPlayback();
	
	public abstract void pausePlayback();
	
	public abstract void resumePlayback();
	
	public interface PreparedListener {
		public void onPrepared(BaseRecorder recorder) ;
	}

	public interface InfoListener {
		void onInfo(BaseRecorder recorder, int what, int extra) ;
	}

	public interface StartListener {
		void onStart(BaseRecorder recorder) ;
	}

	public interface ErrorListener {
		void onError(BaseRecorder recorder, int what, int extra) ;
	}
	
	public interface CompletionListener {
		void onCompletion(BaseRecorder recorder) ;
	}
	
	public interface RecorderListener extends CompletionListener, ErrorListener, 
		InfoListener, PreparedListener,	StartListener {
	}
	
}
