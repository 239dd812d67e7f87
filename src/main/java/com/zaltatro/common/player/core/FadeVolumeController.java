/*
 * Steps a player's level between 0 and maxVolume on the given looper, handing each new value to
 * the player's setPlaybackRate. startFade stores the direction and optional listener and, if no
 * loop is running, posts the first tick. Each tick moves the level one step and reposts itself
 * until a bound is reached, then reports onFadeEnd outside the locks. A startFade during a running
 * fade only retargets that loop, and a pending listener gets onFadeInterrupted. handleLock guards
 * tick state and the running flag; paramLock guards direction and listener and is never held while
 * taking handleLock.
 */
package com.zaltatro.common.player.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.zaltatro.cx.common.log.LogUtils;

public class FadeVolumeController {
	private static String TAG = "MediaFadeInAndOut";
	private BasePlayer volumeListener = null;

	public interface FadeListener {
		/**
		 * 淡入淡出动作结束
		 */
		void onFadeEnd();
		/**
		 * 含有未完成的淡入淡出动作
		 */
		void onFadeInterrupted();
	}
	private class FadeHandler extends Handler {
		public FadeHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1 :
				// Raises the priority of the looper thread itself, and it stays raised after this
				// tick returns.
				Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
				FadeListener callback = null;
				boolean ended = false;
				synchronized (handleLock) {
					final int cacheFadeDirection;
					synchronized (paramLock) {
						cacheFadeDirection = fadeDirection;
						callback = fadeCallback;
					}
					// With the default 50 ms step, a tick arriving 250 ms or more after the
					// previous one jumps straight to 0 or maxVolume instead of stepping.
					int timeInterval = (int)(SystemClock.uptimeMillis()-lastTickTime);
					LogUtils.verbose(TAG, "FADE 用时" + " timeInterval = " + timeInterval);
					// 间隔过长时直接到达目标音量
                    if(timeInterval >=stepIntervalMs*5){
						if(cacheFadeDirection == FADE_UP_TO_VICE) {
							currentVolume = maxVolume;
						} else {
							currentVolume = 0.0f;
						}
					}else{
						if(cacheFadeDirection == FADE_UP_TO_VICE){
							currentVolume += volumeStep; // 插值大增益上升
						}
						else{
							currentVolume -= volumeStep; // 插值大增益下降
						}
					}

					// Clamps the overshoot, e.g. 0.95 plus 0.1 becomes 1.0, so the end test below
					// sees an exact bound.
					if (currentVolume <= 0.0f) {
						currentVolume = 0.0f;
					} else if (currentVolume >= maxVolume) {
						currentVolume = maxVolume;
					}

					if (currentVolume <= 0.0f || currentVolume >= maxVolume) {
						fadeRunning = false;
						ended = true;
						// 结束动作
						if (volumeListener != null) {
							volumeListener.setPlaybackRate(currentVolume);
						}
						if (callback != null) {
							synchronized (paramLock) {
								// The listener is dropped so that a later startFade does not
								// report onFadeInterrupted for a fade that already finished.
								fadeCallback = null;
							}
						}
					} else {
						if (volumeListener != null) {
							volumeListener.setPlaybackRate(currentVolume);
							LogUtils.debugTagged(TAG, String.format("mCurrentVolume = %s", currentVolume));
						}
						// 进行下一次
						lastTickTime = SystemClock.uptimeMillis();
						sendEmptyMessageDelayed(FADE_MSG, stepIntervalMs);
					}
				}
				// Called outside the lock, as the end step may wait for the player's own locks.
				if (ended && callback != null) {
					callback.onFadeEnd();
					LogUtils.verbose(TAG, "onFadeEnd");
				}
				break;
			default:
				break;
			}
		}
	}

	private final static int FADE_MSG = 1;
	/**
	 * 淡入淡出命令，1表示淡入，其他值表示淡出
	 */
	private final static int FADE_UP_TO_VICE = 1;

	// 当前淡入淡出要做的动作
	private int fadeDirection = FADE_UP_TO_VICE;
	// 淡入淡出依赖的回调
	private FadeListener fadeCallback = null;
	// 用于淡入淡出参数读写的锁
	private byte[] paramLock = new byte[0];
	// 用于处理Fade的消息循环锁
	private byte[] handleLock = new byte[0];
	// 当前音量
	private float currentVolume = 0.0f;
	// 每次渐变的变化值
	private float volumeStep = 0.0f;
	// 最大音量
	private float maxVolume = 0.0f;
	// 每步渐变所经过的毫秒数
	private int stepIntervalMs = 0;
	// 是否在进行淡入淡出
	private boolean fadeRunning = false;
	// 记录最后的一次Fade操作时间
	private long lastTickTime = 0;
	private FadeHandler fadeHandler = null;
	private Context context =null;

	/**
	 * Starts at full level with a 0.1 step and a 500 ms duration, which gives 50 ms per step and
	 * ten steps from 1.0 to 0. A fade up issued first therefore ends at its first tick.
	 */
	public FadeVolumeController(Context context  , Looper looper, BasePlayer listener) {
		fadeHandler = new FadeHandler(looper);
		this.context =context;
		volumeListener = listener;
		initMaxVolume();
		// 每步音量变化0.1
		volumeStep=0.1f;
		//设置500毫秒
		setFadeDuration(500);
		currentVolume=maxVolume;
	}

	/**
	 * 最大音量设为1.0
	 */
	private void initMaxVolume(){
		maxVolume = 1.0f;
	}


	public void startFade(int direction) {
		// 淡入淡出
		startFade(direction, null);
	}

	/**
	 * 设置淡入淡出的时间长度，每步间隔为总时长的十分之一。
	 * @param duration 总时长，单位毫秒
	 */
	public void setFadeDuration(int duration){
		// Uses integer division: 500 gives 50 ms, while durations under 10 give 0, which makes
		// every tick count as late.
		stepIntervalMs = duration/10 ;
	}

	public void startFade(int direction, FadeListener callback) {

		synchronized (handleLock) {

			// 提交参数
			FadeListener cacheFade = fadeCallback;
			setFadeTarget(direction, callback);
			// 取消原来的一个操作
			if (cacheFade != null) {
				cacheFade.onFadeInterrupted();
			}

			// 发起FADE操作
			// The handler ends a fade under the same lock, so a new one is neither lost nor posted
			// twice.
			if (!fadeRunning) {
				// 重置时间
				lastTickTime = SystemClock.uptimeMillis();
				// 进行第一次的操作
				fadeHandler.sendEmptyMessageDelayed(FADE_MSG, stepIntervalMs);
				// 开启循环
				fadeRunning = true;
			}
		}
	}

	/**
	 * 同步设置目标参数
	 * @param fadeDirection
	 * @param callback
	 */
	public void setFadeTarget(int fadeDirection, FadeListener callback) {
		synchronized (paramLock) {
			// 提交参数
			this.fadeDirection = fadeDirection;
			this.fadeCallback = callback;
		}
	}

}
