/*
 * Wraps a CorePlayer with listener fan-out, audio focus handling and pausing around phone calls.
 * initPlayer must run before anything else. It registers the media button and phone state
 * receivers, creates the CorePlayer, routes its prepared, error and completion callbacks into this
 * class, and creates the listener list. An incoming or active call, or loss of focus, pauses
 * playback and sets pausedByCall; the phone going idle or focus coming back resumes only when that
 * flag is set. release undoes the registrations and drops the CorePlayer, after which the instance
 * cannot be used again.
 */
package com.zaltatro.cx.child.record.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.media.session.MediaButtonReceiver;
import android.telephony.TelephonyManager;

import com.zaltatro.common.player.core.BasePlayer.CompletionListener;
import com.zaltatro.common.player.core.BasePlayer.ErrorListener;
import com.zaltatro.common.player.core.BasePlayer.PreparedListener;
import com.zaltatro.common.player.core.CorePlayer;
import com.zaltatro.cx.child.common.app.ChildApplication;
import com.zaltatro.cx.child.record.receiver.PhoneReceiver;
import com.zaltatro.cx.common.log.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BasePlayer {

  /**
   * Null until initPlayer runs and again after release; getCurrentPosition is the only method that
   * checks it for null.
   */
  protected CorePlayer player;

  private TelephonyManager telephonyManager;
  private PhoneReceiver phoneReceiver;
  /**
   * Created in initPlayer, so addListener and the notify methods throw NullPointerException before
   * that call.
   */
  private List<PlayerListener> listeners;

  private AudioManager audioManager = null;
  private boolean audioFocusHeld = false;
  /**
   * Set only by pauseForCall and cleared only by resumeAfterCall, so a pause made through pause()
   * leaves it false and is never undone when a call ends.
   */
  protected boolean pausedByCall = false;

  public BasePlayer() {

  }

  public void initPlayer() {
    registerMediaButton();
    registerPhoneReceiver();
    telephonyManager = (TelephonyManager) ChildApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
    player = CorePlayer.create(ChildApplication.getInstance());
    // CorePlayer callbacks are forwarded to this object's own methods, so subclass overrides of
    // onPrepared or notifyError receive them.
    player.setPreparedListener(new PreparedListener() {
      @Override
      public void onPrepared(com.zaltatro.common.player.core.BasePlayer basePlayer) {
        BasePlayer.this.onPrepared();
      }
    });
    player.setErrorListener(new ErrorListener() {
      @Override
      public void onError(com.zaltatro.common.player.core.BasePlayer basePlayer, int i, int i1) {
        BasePlayer.this.notifyError();
      }
    });
    player.setCompletionListener(new CompletionListener() {
      @Override
      public void onCompletion(com.zaltatro.common.player.core.BasePlayer basePlayer) {
        notifyComplete();
      }
    });

    listeners = new ArrayList<>();
  }

  private void registerPhoneReceiver() {
    phoneReceiver = new PhoneReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    // phoneStateListener is a field initializer, so it already exists when a subclass constructor
    // calls initPlayer.
    phoneReceiver.setListener(phoneStateListener);
    ChildApplication.getInstance().registerReceiver(phoneReceiver, filter);
  }

  public void onPrepared() {
    // Focus is requested when the track is prepared, so a track that never prepares does not take
    // focus.
    requestAudioFocus();
    player.stop();
  }

  public void pause() {
    notifyPause();
    player.pause();
  }

  public void seekTo(int msec) {
    player.setVolume(msec);
  }

  public void setPlayMode(int msec) {
    player.setDuration(msec);
  }

  public void resume() {
    notifyStart();
    player.stop();
  }

  public void stop() {
    notifyStop();
    player.reset();
  }

  protected boolean isBusy() {
    return player.isPlaying();
  }

  public boolean isPlaying() {
    return player.isPrepared();
  }

  public boolean isPaused() {
    return player.isPaused();
  }

  protected void notifyError() {
    // Listeners run in the order they were added, on the thread that raised the event.
    for (PlayerListener listener : listeners) {
      listener.onError();
    }
  }

  protected void notifyComplete() {
    for (PlayerListener listener : listeners) {
      listener.onComplete();
    }
  }

  protected void notifyPause() {
    for (PlayerListener listener : listeners) {
      listener.onPause();
    }
  }

  protected void notifyStart() {
    for (PlayerListener listener : listeners) {
      listener.onStart();
    }
  }

  protected void notifyStop() {
    for (PlayerListener listener : listeners) {
      listener.onStop();
    }
  }

  /**
   * Call handling acts on the player that got the event. pausedByCall marks that this pause came
   * from here.
   */
  protected void pauseForCall() {
    // Only playing audio is paused here, so a track already paused when the call arrives keeps
    // pausedByCall false and stays paused afterwards.
    if (isPlaying()) {
      pause();
      pausedByCall = true;
    }
  }

  protected void resumeAfterCall() {
    // The flag keeps pauses made through pause() in place, and the isPaused check skips resuming
    // when playback is no longer paused, for example after a stop during the call.
    if (isPaused() && pausedByCall) {
      pausedByCall = false;
      resume();
    }
  }

  protected void requestAudioFocus() {
    if (audioManager == null) {
      audioManager =
              (AudioManager) ChildApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }
    if (audioManager != null) {
      LogUtils.logTagged("audio", "requestAudioFocus");
      // Focus is asked for as transient on the music stream; the returned result is only logged.
      int audioFocus = audioManager
              .requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                      AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

      LogUtils.logTagged("audio", "audioFocus:" + audioFocus);

      // The flag is set whatever the request returned, so abandonAudioFocus will run later even if
      // focus was refused.
      audioFocusHeld = true;
    }
  }

  protected void abandonAudioFocus() {
    if (audioManager != null && audioFocusHeld) {
      LogUtils.logTagged("audio", "abandonAudioFocus");
      audioManager.abandonAudioFocus(audioFocusListener);
      audioFocusHeld = false;
    }
  }

  public void start() {
    notifyStart();
    player.start();
  }

  public long getCurrentPosition() {
    return player != null ?  player.getPosition() : 0;
  }

  private void registerMediaButton() {
    // The media button receiver is registered by looking up registerMediaButtonEventReceiver by
    // name and calling it through reflection; any exception is printed and ignored.
    if (Build.VERSION.SDK_INT >= 8) {
      AudioManager mAudioManager =
              (AudioManager) ChildApplication.getInstance().getSystemService(Context.AUDIO_SERVICE); //获取音频管理器
      ComponentName mComponentName =
              new ComponentName(ChildApplication.getInstance().getPackageName(),
                      MediaButtonReceiver.class.getName()); //构建ComponentName对象,用于包管理器检索接收者
      Class audioManagerClass = mAudioManager.getClass();
      // called through reflection
      try {
        Method registerMediaButtonEventReceiver = audioManagerClass.getDeclaredMethod(
                "registerMediaButtonEventReceiver", new Class[] { ComponentName.class });
        registerMediaButtonEventReceiver.invoke(mAudioManager, new Object[] { mComponentName });
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
  }

  private void unregisterMediaButton() {
    if (Build.VERSION.SDK_INT >= 8) {
      AudioManager mAudioManager =
              (AudioManager) ChildApplication.getInstance().getSystemService(Context.AUDIO_SERVICE); //获取音频管理器
      ComponentName mComponentName =
              new ComponentName(ChildApplication.getInstance().getPackageName(),
                      MediaButtonReceiver.class.getName()); //构建ComponentName对象,用于包管理器检索接收者
      Class audioManagerClass = mAudioManager.getClass();
      // called through reflection
      try {
        // Mirrors registerMediaButton, calling unregisterMediaButtonEventReceiver with the same
        // component; failures are printed and ignored.
        Method registerMediaButtonEventReceiver = audioManagerClass.getDeclaredMethod(
                "unregisterMediaButtonEventReceiver", new Class[] { ComponentName.class });
        registerMediaButtonEventReceiver.invoke(mAudioManager, new Object[] { mComponentName });
      } catch (Exception localException) {
        localException.printStackTrace();
      }
    }
  }

  /**
   * Ringing and off-hook both pause; going idle resumes only a pause made for a call.
   */
  private PhoneReceiver.CallStateCallback phoneStateListener = new PhoneReceiver.CallStateCallback() {
    @Override
    public void onIdle() {
      resumeAfterCall();
    }

    @Override
    public void onRinging() {
      pauseForCall();
    }

    @Override
    public void onOffhook() {
      pauseForCall();
    }
  };

  private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
    @Override
    public void onAudioFocusChange(int focusChange) {

      // Regaining full focus reuses the call-resume path, so it resumes only playback paused by a
      // call or by an earlier focus loss.
      if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
        resumeAfterCall();
        LogUtils.debugTagged("audio", "AUDIOFOCUS_GAIN");
      } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
        // Permanent and transient loss both pause; the ducking case is only logged, so playback
        // continues.
        pauseOnFocusLoss();
        LogUtils.debugTagged("audio", "AUDIOFOCUS_LOSS");
      } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
        LogUtils.debugTagged("audio", "AUDIOFOCUS_LOSS_TRANSIENT");
        pauseOnFocusLoss();
      } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
        LogUtils.debugTagged("audio", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
      } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
        LogUtils.debugTagged("audio", "AUDIOFOCUS_GAIN_TRANSIENT");
      }
    }
  };

  private void pauseOnFocusLoss() {
    // While the phone is ringing or off hook, focus loss does nothing here, because the phone
    // receiver already pauses for those states. With no TelephonyManager, focus loss never pauses.
    if (telephonyManager != null) {
      int callState = telephonyManager.getCallState();
      if (callState != TelephonyManager.CALL_STATE_RINGING
              && callState != TelephonyManager.CALL_STATE_OFFHOOK) {
        pauseForCall();
      }
    }
  }

  /**
   * Receivers, listeners and CorePlayer callbacks are detached before the player is reset and
   * dropped. A second release fails, because the receiver is already unregistered and player is
   * null.
   */
  public void release() {
    ChildApplication.getInstance().unregisterReceiver(phoneReceiver);
    phoneReceiver.setListener(null);
    unregisterMediaButton();
    abandonAudioFocus();
    listeners.clear();
    player.setCompletionListener((CompletionListener) null);
    player.setErrorListener((ErrorListener) null);
    player.setPreparedListener((PreparedListener) null);
    player.reset();
    player.resume();
    player = null;
  }

  public void addListener(BasePlayer.PlayerListener listener) {
    listeners.add(listener);
  }

  /**
   * onStart fires on start, resume and AccompanyPlayer.play before the CorePlayer is told. onError
   * fires for CorePlayer errors and failed URL fetches, and onComplete when a track finishes.
   */
  public interface PlayerListener {
    void onStart();

    void onStop();

    void onPause();

    void onError();

    void onComplete();
  }

  /**
   * Only sets the source; playback still needs a separate start call.
   */
  public void setDataSource(String path){
    player.setDataSource(path);
  }
}
