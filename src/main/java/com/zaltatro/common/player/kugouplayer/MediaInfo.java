/*
 * Reads video metadata from a file through two native methods and maps the reported H.264 profile
 * id to the matching MediaCodecInfo.CodecProfileLevel constant. Each call to the static helpers
 * builds a fresh instance, whose constructor attempts the library load and zeroes the fields. If
 * the load reports failure, the helpers return 0 or null without calling native code.
 * getMvMediaInfo copies the native map into the public fields and replaces profile with its
 * converted value, while level is left as reported.
 */
package com.zaltatro.common.player.kugouplayer;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo.CodecProfileLevel;

import com.zaltatro.cx.common.log.LogUtils;

import java.util.Map;

public class MediaInfo {

    /**
     * Profile ids as reported by the native side, matched in convertProfileH264toMediaCodec.
     */
    public static final int FF_PROFILE_H264_EXTENDED = 88;
    public static final int FF_PROFILE_H264_BASELINE = 66;
    public static final int FF_PROFILE_H264_MAIN = 77;
    public static final int FF_PROFILE_H264_HIGH = 100;
    public static final int FF_PROFILE_H264_HIGH_10 = 110;
    public static final int FF_PROFILE_H264_HIGH_422 = 122;
    public static final int FF_PROFILE_H264_HIGH_444 = 144;

    public Long duration;
    public Integer bitrate;
    public Integer width;
    public Integer height;
    public Integer profile;
    public Integer level;

    /**
     * Result of the library load; it gates every native call in the static helpers.
     */
    private Boolean mLoadSuccess = false;

    public MediaInfo() {
        mLoadSuccess = LibraryManager.loadLibrary();
        duration = 0l;
        bitrate = 0;
        width = 0;
        height = 0;
        profile = 0;
        level = 0;
    }

    @SuppressLint("InlinedApi")
    private static int convertProfileH264toMediaCodec(int profile) {
        int profile_mediacodec = 0;
        if(profile>=256) {
        	profile = profile%256;
        }
        switch (profile) {
            case FF_PROFILE_H264_BASELINE:
                profile_mediacodec = CodecProfileLevel.AVCProfileBaseline;
                break;
            case FF_PROFILE_H264_MAIN:
                profile_mediacodec = CodecProfileLevel.AVCProfileMain;
                break;
            case FF_PROFILE_H264_EXTENDED:
                profile_mediacodec = CodecProfileLevel.AVCProfileExtended;
                break;
            case FF_PROFILE_H264_HIGH:
                profile_mediacodec = CodecProfileLevel.AVCProfileHigh;
                break;
            case FF_PROFILE_H264_HIGH_10:
                profile_mediacodec = CodecProfileLevel.AVCProfileHigh10;
                break;
            case FF_PROFILE_H264_HIGH_422:
                profile_mediacodec = CodecProfileLevel.AVCProfileHigh422;
                break;
            case FF_PROFILE_H264_HIGH_444:
                profile_mediacodec = CodecProfileLevel.AVCProfileHigh444;
                break;
            default:
                if (LogUtils.isEnabled()) {
                    LogUtils.warn("MediaInfo", "MediaUtils getMvProfile invalid profile:" + profile);
                }
        }

        if (LogUtils.isEnabled()) {
            LogUtils.verbose("MediaInfo", "MediaUtils getMVProfile profile:" + profile + ":" + profile_mediacodec);
        }
        return profile_mediacodec;
    }

    @SuppressLint("InlinedApi")
    public static int getMvProfile(String filePath) {
        MediaInfo mediaInfo = new MediaInfo();
        if (!mediaInfo.mLoadSuccess) return  0;
        return convertProfileH264toMediaCodec(mediaInfo.getMVProfile(filePath));
    }

    /**
     * Returns null when the library did not load or the native map is null. The map must hold
     * duration as a Long and the other five keys as Integer. After the call, profile holds a
     * MediaCodec constant, not the native id.
     */
    public static MediaInfo getMvMediaInfo(String filePath){
        MediaInfo mediaInfo = null;
        MediaInfo tempInfo = new MediaInfo();
        if (!tempInfo.mLoadSuccess) {
            return  null;
        }
        Map<String, Object> infoMap =  tempInfo.getMVInfo(filePath);
        if (null != infoMap){
            tempInfo.duration = ((Long)infoMap.get("duration")).longValue();
            tempInfo.bitrate = ((Integer)infoMap.get("bitrate")).intValue();
            tempInfo.width = ((Integer)infoMap.get("width")).intValue();
            tempInfo.height = ((Integer)infoMap.get("height")).intValue();
            tempInfo.profile = ((Integer)infoMap.get("profile")).intValue();
            tempInfo.level = ((Integer)infoMap.get("level")).intValue();
            mediaInfo = tempInfo;

            int profile = convertProfileH264toMediaCodec(tempInfo.profile);
            if (LogUtils.isEnabled()) {
                LogUtils.verbose("MediaInfo", "MediaUtils getMVMediaInfo profile:" + tempInfo.profile + ":" + profile);
            }
            tempInfo.profile = profile;
        }
        return mediaInfo;
    }

    private native int getMVProfile(String filePath);
    private final native Map<String, Object> getMVInfo(String filepath);

}
