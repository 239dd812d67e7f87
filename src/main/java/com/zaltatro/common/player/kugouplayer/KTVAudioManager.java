/*
 * Switches hardware ear return on and off by writing AudioManager key=value parameter strings. The
 * constructor probes once which path the device supports and stores the result in mEarReturnType.
 * enableEarReturn and disableEarReturn dispatch on that value and only log when it is neither
 * path. One path toggles a single ears_back parameter; the other opens a KTV mode and then writes
 * mic volume, mic source and play source keys. A separate check reports whether software ear
 * return is possible from the output sample rate.
 */
package com.zaltatro.common.player.kugouplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.karaoke.helper.KaraokeMediaHelper;
import com.zaltatro.common.player.playerutil.SafeParser;

import java.util.StringTokenizer;

public class KTVAudioManager {
    private static final String KEY_KTV_MODE = "vivo_ktv_mode";
    private static final String KEY_MIC_SRC = "vivo_ktv_rec_source";
    private static final String KEY_PRESET = "vivo_ktv_preset_effect";
    private static final String KEY_PLAY_SRC = "vivo_ktv_play_source";
    private static final String KEY_EXT_SPKR = "vivo_ktv_ext_speaker";
    private static final String KEY_VOL_MIC = "vivo_ktv_volume_mic";
    private static final String KEY_MIC_TYPE = "vivo_ktv_mic_type";

    private KaraokeMediaHelper mKaraokeMediaHelper = null;

    private AudioManager mAudioManager = null;

    private Context mContext = null;

    private final Object mParamLock = new Object();

    // 0 for meizu, 1 for vivo
    public static final int Meizu_Ear_Return = 0;
    public static final int Vivo_Ear_Return = 1;

    public KTVAudioManager(Context context){
        mContext = context;
        mKaraokeMediaHelper = new KaraokeMediaHelper(context);
        if(mAudioManager == null){
            mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        }

        // The first probe is preferred, so Meizu_Ear_Return wins if both pass. If neither passes
        // or the service is missing, mEarReturnType stays -1.
        if(mAudioManager != null){
            if(KTVAudioManager.this.isMeizuEarReturn()){
                mEarReturnType = Meizu_Ear_Return;
            }else if(KTVAudioManager.this.isVivoEarReturn()){
                mEarReturnType = Vivo_Ear_Return;
            }
        }
    }

    /**
     * Null-checked writer used by the ears_back toggles; the KTV-mode open and close methods call
     * mAudioManager directly.
     */
    private void setParameters(String key){
        if(mAudioManager == null) {
            Log.e("KaraokeSupportWrapper", "Error: cannot get AudioManager service!");
            return;
        }
        mAudioManager.setParameters(key);
    }

    /**
     * 是否支持魅族ktv耳返功能
     * @return
     */
    public boolean isMeizuEarReturn() {

        int status = 0;
        if(mAudioManager == null) {
            Log.e("KaraokeSupportWrapper", "Error: cannot get AudioManager service!");
            return false;
        }

        String parameters = mAudioManager.getParameters("ears_back");

        // Any missing or non-numeric reply becomes -1, so only a reply that parses to exactly 1
        // reports support.
        status = SafeParser.parseIntOrDefault(parameters, -1);

        if ("".equals(parameters))
            return false;

        if (status != 1) {
            return false;
        } else {
            return true;
        }
    }

    private void enableMeizuEarReturn() {
        setParameters("ears_back" +"="+"on");
    }

    private void disableMeizuEarReturn() {
        setParameters("ears_back" +"="+"off");
    }

    /**
     * 判断是否支持vivo耳返功能
     * @return
     */
    public boolean isVivoEarReturn() {
        // The model string test is case-sensitive. Below API 21 the answer comes from the helper.
        // From API 21 the reply must split on '=' into two tokens, e.g. KEY_MIC_TYPE's name
        // followed by =1: the key matches, and a value of 1 or 0 means supported.
        if(Build.MODEL.trim().contains("vivo")){
            if(Build.VERSION.SDK_INT < 21){
                return mKaraokeMediaHelper.isKaraokeSupported();
            }else{
                String parameters = mAudioManager.getParameters(KEY_MIC_TYPE);
                StringTokenizer st = new StringTokenizer(parameters, "=");
                if (st.countTokens() != 2) {
                    return false;
                }

                String key =  st.nextToken();
                if(key.equals(KEY_MIC_TYPE)){
                    int type = Integer.parseInt(st.nextToken());
                    if(type == 1 || type == 0){
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void openKTVDevice(){
        mAudioManager.setParameters("vivo_ktv_mode" +"="+String.valueOf(1));
    }

    public void closeKTVDevice(){
        mAudioManager.setParameters("vivo_ktv_mode" +"="+String.valueOf(0));
    }

    /**
     * Guard for setPreModeParam: the preset is only written while the KTV mode parameter reads
     * back as on.
     */
    private boolean enforceKTVMode() {
        boolean ktvMode = isKTVMode();
        if (!ktvMode) {
            Log.d("KaraokeMediaHelper", "KTV Mode switch is not open!");
            return false;
        }
        return true;
    }

    private boolean isKTVMode() {
        String parameters = mAudioManager.getParameters(KEY_KTV_MODE);
        Log.v("KaraokeMediaHelper", "isKTVMode: result = " + parameters);

        // Expects two '='-separated tokens. A reply of KEY_KTV_MODE's name with value 1 means on;
        // any other value or key means off.
        StringTokenizer st = new StringTokenizer(parameters, "=");
        if (st.countTokens() != 2) {
            Log.e("KaraokeMediaHelper", "isKTVMode: malformated string " + parameters);
            return false;
        }

        String key =  st.nextToken();
        if(key.equals(KEY_KTV_MODE)){
            int type = Integer.parseInt(st.nextToken());
            if(type == 1){
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    private void setPlayFeedbackParam(int param){
        // mParamLock only serializes these setters with each other; the other parameter writes in
        // this class do not take it.
        synchronized (mParamLock) {
            if(mAudioManager != null){
                mAudioManager.setParameters(KEY_PLAY_SRC + "=" + param);
            }
        }
    }

    public void setMicVolParam(int param ){
        synchronized (mParamLock){
            if(mAudioManager != null){
                StringBuilder builder = new StringBuilder();
                builder.append(KEY_VOL_MIC)
                        .append("=")
                        .append(param);
                mAudioManager.setParameters(builder.toString());
            }
        }
    }

    public void setVoiceOutParam(int param) {
        synchronized (mParamLock){
            if(mAudioManager != null){
                mAudioManager.setParameters(KEY_MIC_SRC + "=" + param);
            }
        }
    }

    public void setPreModeParam(int mode) {
        if(enforceKTVMode()){
            synchronized (mParamLock){
                if(mAudioManager != null){
                    mAudioManager.setParameters(KEY_PRESET + "=" + mode);
                }
            }
        }
    }

    /**
     * Opens KTV mode first, then writes KEY_VOL_MIC 11, KEY_MIC_SRC 0 and KEY_PLAY_SRC 1.
     */
    private void enableVivoEarReturn() {
        openKTVDevice();
        setMicVolParam(11);
        setVoiceOutParam(0);
        setPlayFeedbackParam(1);
    }

    /**
     * Undoes the enable in reverse: play source back to 0, then KTV mode off. Mic volume and mic
     * source are left as written.
     */
    private void disableVivoEarReturn() {
        setPlayFeedbackParam(0);
        closeKTVDevice();
    }

    /**
     * -1 means no hardware path was detected; both dispatchers then only log.
     */
    int mEarReturnType = -1;

    public int getEarReturnType(){
        return mEarReturnType;
    }

    public void enableEarReturn(){
        switch(mEarReturnType){
            case Meizu_Ear_Return:
                enableMeizuEarReturn();
                break;
            case Vivo_Ear_Return:
                enableVivoEarReturn();
                break;
            default:
                Log.e("KugouPlayer", "can't support ear return! ");
                break;
        }
    }

    public void disableEarReturn(){
        switch(mEarReturnType){
            case Meizu_Ear_Return:
                disableMeizuEarReturn();
                break;
            case Vivo_Ear_Return:
                disableVivoEarReturn();
                break;
            default:
                Log.e("KugouPlayer", "can't support ear return! ");
                break;
        }

    }

    // 是否能够通过软件实现耳返
    private int mSamplerate = 0;
    /**
     * The output sample rate is read once and cached. A result of 0 (unparsable, or below API 17)
     * is read again on each call. For example, 48000 or 96000 enables soft ear return, while 44100
     * does not.
     */
    public boolean isEnableSoftEarback() {
        if (mSamplerate == 0) {
            if (Build.VERSION.SDK_INT >= 17) {
                String samplerate = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE))
                        .getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
                mSamplerate = SafeParser.parseIntOrDefault(samplerate, 0);
            } else {
                mSamplerate = 0;
            }
        }
        return (mSamplerate >= 48000 ? true : false);
    }

    // 是否能够通过硬件实现耳返
    public boolean isEnableHardEarback() {
        // vivo、魅族 明确支持
        return (isMeizuEarReturn() || isVivoEarReturn()) ? true : false;
    }

}
