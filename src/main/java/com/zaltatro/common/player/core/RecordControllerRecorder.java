/*
 * Adapts RecordController to the BaseRecorder contract. Each call goes straight to the wrapped
 * controller, and five handlers registered at construction turn the controller's callbacks into
 * BaseRecorder events with this adapter as the source. A prepared flag is set on the prepared
 * callback and cleared on error or stop, and it gates the position and duration queries. Instances
 * come only from create, which returns null when no controller could be made, so the other methods
 * can rely on a non-null controller.
 */
package com.zaltatro.common.player.core;

import android.content.Context;

import com.zaltatro.common.player.kugouplayer.RecordController;
import com.zaltatro.cx.common.log.LogUtils;

public class RecordControllerRecorder extends BaseRecorder {
	private RecordController controller;
	/**
	 * True from the controller's prepared callback until the next error or stop.
	 */
	private boolean prepared = false;

	/**
	 * Each handler logs the event and forwards it only when the matching listener is set; events
	 * with no listener are dropped.
	 */
	private RecordController.OnInfoListener infoHandler = new RecordController.OnInfoListener() {
		@Override
		public void onInfo(RecordController recorder, int what,
				int extra) {
			LogUtils.debugTagged("KGCoreRecoder", "onInfo:what=" + what + ";extra=" + extra);
			if (infoListener != null) {
				infoListener.onInfo(RecordControllerRecorder.this, what, extra);
			}
		}
	};

	private RecordController.OnStartRecordListener startHandler = new RecordController.OnStartRecordListener() {
		public void onStartRecord(RecordController recorder) {
			LogUtils.debugTagged("KGCoreRecoder", "onStartRecord");
			if (startListener != null) {
				startListener.onStart(RecordControllerRecorder.this);
			}
		}
	};

	private RecordController.OnCompletionListener completionHandler = new RecordController.OnCompletionListener() {
		public void onCompletion(RecordController recorder) {
			LogUtils.debugTagged("KGCoreRecoder", "onCompletion");
			if (completionListener != null) {
				completionListener.onCompletion(RecordControllerRecorder.this);
			}
		}
	};

	/**
	 * The recorder is marked prepared before listeners are notified, so a listener that calls
	 * getDuration inside onPrepared already gets the controller's value instead of -1.
	 */
	private RecordController.OnPreparedListener preparedHandler = new RecordController.OnPreparedListener() {
		public void onPrepared(RecordController recorder) {
			LogUtils.debugTagged("KGCoreRecoder", "onPrepared");
			prepared = true;
			if (player != null) {
				player.onPrepared(RecordControllerRecorder.this);
			}
		}
	};

	/**
	 * prepared is cleared first, so position and duration read -1 from the moment an error is
	 * reported.
	 */
	private RecordController.OnErrorListener errorHandler = new RecordController.OnErrorListener() {
		public void onError(RecordController recorder, int what, int extra) {
			prepared = false;
			LogUtils.debugTagged("KGCoreRecoder", "onError:what=" + what + ";extra=" + extra);
			if (errorListener != null) {
				errorListener.onError(RecordControllerRecorder.this, what, extra);
			}
		}
	};

	/**
	 * The constructor is private so that create is the only way in. The handlers are field
	 * initialisers, so they already exist when they are registered here.
	 */
	private RecordControllerRecorder(Context context) {
		controller = RecordController.create(context);
		if(controller!=null){
			controller.setOnCompletionListener(completionHandler);
			controller.setOnStartRecordListener(startHandler);
			controller.setOnErrorListener(errorHandler);
			controller.setOnPreparedListener(preparedHandler);
			controller.setOnInfoListener(infoHandler);
		}
	}

	/**
	 * Returns null rather than an adapter without a controller, so callers must check the result.
	 */
	public static RecordControllerRecorder create(Context context) {
		RecordControllerRecorder result = new RecordControllerRecorder(context);
		return (result.controller == null) ? null : result;
	}

	@Override
	public void start() {
		LogUtils.debugTagged("KGCoreRecoder", "start");
		controller.start();
	}

	@Override
	public void setVolume(int vol) {
		LogUtils.debugTagged("KGCoreRecoder", "setVolume:" + vol);
		controller.setVolume(vol);
	}

	@Override
	public void setDataSource(String dataPath, long startOff, long endOff) {
		controller.setDataSource(dataPath, startOff, endOff);
	}

	@Override
	public void startLongAudioRecord(String saveDirPath, String songFilePath,
			long beginTime, long endTime) {
		controller.startecordLongAudio(saveDirPath, songFilePath, beginTime, endTime);
	}

	@Override
	public void resume(boolean fastForward) {
		controller.resume(fastForward);
	}

	/**
	 * prepared is cleared first, so getCurrentPosition and getDuration return -1 once stopping has
	 * begun.
	 */
	@Override
	public void stop() {
		prepared = false;
		controller.isStopRecord = true;
		controller.stop();
	}

	@Override
	public void setHeadsetMode(int val) {
		LogUtils.debugTagged("KGCoreRecoder", "setHeadsetMode:" + val);
		controller.setHeadsetMode(val);
	}

	@Override
	public void pause() {
		LogUtils.debugTagged("KGCoreRecoder", "pause");
		controller.pause();
	}

	@Override
	public long getCurrentPosition() {
		return isPrepared() ? controller.getCurrentPosition() : -1;
	}

	@Override
	public long getDuration() {
		return prepared ? controller.getDuration() : -1;
	}

	/**
	 * Unlike the two queries above, this one is not gated on prepared and asks the controller in
	 * any state.
	 */
	@Override
	public long getRecordPosition() {
		return controller.getPositionOfRecord();
	}

	public int getStatus() {
		return controller.getStatus();
	}

	@Override
	public void release() {
		controller.release();
	}

	public boolean isPrepared() {
		return prepared;
	}

	/**
	 * Compares the controller's raw status code; isStopped does the same with a different code.
	 */
	@Override
	public boolean isPlaying() {
		return getStatus() == 5;
	}

	@Override
	public boolean isStopped() {
		return getStatus() == 6;
	}
	
	@Override
	public int getSingJudgeResult() {
		return controller.getTureSingJudge();
	}

	@Override
	public void stopPlayback() {
		controller.stopPlay();
	}

	@Override
	public void pausePlayback() {
		controller.pausePlay();
	}

	@Override
	public void resumePlayback() {
		controller.resumePlay();
	}
	
}
