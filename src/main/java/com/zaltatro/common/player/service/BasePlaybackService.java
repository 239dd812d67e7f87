/*
 * Pauses and resumes the shared KGPlayerManager player around phone calls and audio focus changes,
 * and registers a media button receiver for the service. onCreate starts the call-state listener
 * and the media button registration. Subclasses call requestAudioFocus before playing. onDestroy
 * undoes all three. The pausedByFocus flag links pausePlayback and resumePlayback, so a call
 * ending or focus returning restarts only a pause made through that flag.
 */
package com.zaltatro.common.player.service;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Build;
import android.support.v4.media.session.MediaButtonReceiver;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zaltatro.common.manager.BaseService;
import com.zaltatro.common.manager.KGPlayerManager;
import com.zaltatro.cx.common.log.LogUtils;

import java.lang.reflect.Method;

public class BasePlaybackService extends BaseService {
	private TelephonyManager telephonyManager;

	private AudioManager audioManager = null;

	/**
	 * Set after every request, whatever the request returned. abandonAudioFocus checks it, so
	 * focus is only abandoned after a request and at most once per request.
	 */
	private boolean audioFocusHeld = false;

	 /**
	  * Set only when pausePlayback actually paused a playing player, and cleared by
	  * resumePlayback. This keeps a pause made elsewhere from being undone when a call ends or
	  * focus comes back.
	  */
	 protected boolean pausedByFocus = false;

	/**
	 * 电话监听
	 */
	private PhoneStateListener phoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// Ringing and off-hook both pause. Returning to idle resumes only if pausedByFocus is
			// still set, so the pause is undone once per call.
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				LogUtils.debugTagged(className, "手机空闲起来了");
				resumePlayback();
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				LogUtils.debugTagged(className, "  手机铃声响了，来电号码:"
						+ incomingNumber);
				pausePlayback();
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				LogUtils.debugTagged(className, " 电话被挂起了" + incomingNumber);
				pausePlayback();
				break;
			}
		}
	};

	/**
	 * 当获得音频焦点变化时调到指定方法
	 */
	private OnAudioFocusChangeListener audioFocusListener = new OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				resumePlayback();
				LogUtils.debugTagged("audio", "AUDIOFOCUS_GAIN");
			} else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				// During a call the phone listener has already paused, and its idle event resumes,
				// so a loss while ringing or off-hook changes nothing here.
				pauseIfNotInCall();
				LogUtils.debugTagged("audio", "AUDIOFOCUS_LOSS");
			}else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				LogUtils.debugTagged("audio", "AUDIOFOCUS_LOSS_TRANSIENT");
				pauseIfNotInCall();
			}else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
				// Ducking and transient gain are only logged. Playback is left as it is.
				LogUtils.debugTagged("audio", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			}else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
				LogUtils.debugTagged("audio", "AUDIOFOCUS_GAIN_TRANSIENT");
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		
		
		/**
		 * 电话监听
		 */
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 监听电话状态
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		
		registerMediaButtonReceiver();
		
	}
	
	
	/**
	 * Fetches the AudioManager on first use and asks for transient focus on the music stream. The
	 * returned code is only logged, and audioFocusHeld is set even if the request was refused.
	 */
	protected void requestAudioFocus() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		if (audioManager != null) {
			LogUtils.logTagged("audio","requestAudioFocus");
			int audioFocus = audioManager.requestAudioFocus(
					audioFocusListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			LogUtils.logTagged("audio","audioFocus:" + audioFocus);
            audioFocusHeld = true;
		}
	}
	protected void abandonAudioFocus() {
		if (audioManager != null && audioFocusHeld) {
			LogUtils.logTagged("audio","abandonAudioFocus");
			audioManager.abandonAudioFocus(audioFocusListener);
			audioFocusHeld = false;
		}
	}
	/**
	 * 暂停播放
	 */
	protected void pausePlayback() {
		if (KGPlayerManager.getInstance().isPlaying()) {
			KGPlayerManager.getInstance().pause();
			pausedByFocus = true;
		}
	}
	/**
	 * 重开播放
	 */
	protected void resumePlayback() {
		// Both checks are needed. A player paused by the user has pausedByFocus false and stays
		// paused. A playing or stopped player is never restarted here.
		if (KGPlayerManager.getInstance().isPaused() && pausedByFocus) {
			pausedByFocus = false;
			KGPlayerManager.getInstance().play();
		}
	}

	/**
	 * 非通话状态时才暂停播放
	 */
	private void pauseIfNotInCall() {
		if (telephonyManager != null) {
			int callState = telephonyManager.getCallState();
			boolean isInCall = callState == TelephonyManager.CALL_STATE_RINGING ||
		    		callState == TelephonyManager.CALL_STATE_OFFHOOK;
			if(!isInCall){
				pausePlayback();
			}
		}
	}
	
	private void registerMediaButtonReceiver() {
        // Calls registerMediaButtonEventReceiver on AudioManager through reflection, naming the
        // MediaButtonReceiver class in this package. Any failure, such as the method not being
        // found, is printed and ignored.
        if (Build.VERSION.SDK_INT >= 8) {
            /** 注册一个有监听耳机上按键事件的Compent */
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            ComponentName cn = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
            Class amClass = am.getClass();
            try {
                Method method = amClass.getDeclaredMethod("registerMediaButtonEventReceiver",
                		ComponentName.class);
                method.invoke(am, cn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterMediaButtonReceiver() {
        // Mirrors the registration with the same component and reflection path, and ignores any
        // failure the same way.
        if (Build.VERSION.SDK_INT >= 8) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            ComponentName cn = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
            Class amClass = am.getClass();
            try {
                Method method = amClass.getDeclaredMethod("unregisterMediaButtonEventReceiver",
                		ComponentName.class);
                method.invoke(am, cn);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
	
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // 注销电话监听
        if (telephonyManager!=null)
        	telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        
        unregisterMediaButtonReceiver();
        
        // Focus is abandoned last, and only if a request was made.
        abandonAudioFocus();
    }
	
}
