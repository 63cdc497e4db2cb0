/*
 * Reads and writes playback settings in private SharedPreferences files (mode 0): the default
 * single-screen stream flag, the decoder type, a per-key video stream, and a per-key
 * buffered-frame count. Writes use apply, so they reach disk asynchronously but later reads in the
 * same process see them. Each value lives in its own file, keyed by the file name or by the
 * caller's key.
 */
package com.garsavia.realply.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class RPMLocalConfigUtil {

    public static int getDefaultOneScreenStreamFlagInfo(Context context, int defaultStreamFlag) {
        SharedPreferences defaultOneScreenStreamFlag = context.getSharedPreferences("video_streamflag", 0);
        // The caller's default is returned only when no flag has been saved.
        int defaultFlag = defaultOneScreenStreamFlag.getInt("video_streamflag", defaultStreamFlag);
        return defaultFlag;
    }

    public static void saveDefaultOneScreenStreamFlagInfo(Context context, int streamFlag) {
        context.getSharedPreferences("video_streamflag", 0).edit().putInt("video_streamflag", streamFlag).apply();
    }

    public static int getCurrentDecoderType(Context context) {
        SharedPreferences decoderType = context.getSharedPreferences("decoderType", 0);
        // This returns 1 when no decoder type has been saved.
        return decoderType.getInt("decoderType", 1);
    }

    public static void setCurrentDecoderType(Context context,int tdJNIDecoderType) {
        SharedPreferences currentDecoderType = context.getSharedPreferences("decoderType", 0);
        SharedPreferences.Editor edit = currentDecoderType.edit();
        edit.putInt("decoderType",tdJNIDecoderType);
        edit.apply();
    }

    public static void saveVideoStream(final Context context, final String key, final int tdvmssVideoStream) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("VideoStream", 0).edit().putInt(key, tdvmssVideoStream).apply();
    }


    public static int getVideoStream(final Context context, final String key, final int defaultOneScreenStreamFlagInfo) {
        if (context == null) {
            // A null context returns 1, whatever default was passed in.
            return 1;
        }

        // The fallback order is the saved per-key stream, then the saved default flag, then the
        // argument. Example: for a key never saved, a saved default flag of 0 and an argument of
        // 1, the result is 0.
        int deaultStreanFlag1 = getDefaultOneScreenStreamFlagInfo(context,defaultOneScreenStreamFlagInfo);

        return context.getSharedPreferences("VideoStream", 0).getInt(key, deaultStreanFlag1);
    }

    /**
     * 存储帧数
     */
    public static void saveVideoBufferedFrame(final Context context, final String key, final int videoBufferedFrame) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("VideoBufferFrameCount", 0).edit().putInt(key, videoBufferedFrame).apply();
    }

    /**
     * 读取帧数
     */
    public static int getVideoBufferedFrame(final Context context, final String key) {
        // Five frames is the result both for a null context and for a key that was never saved.
        if (context == null) {
            return 5;
        }
        return context.getSharedPreferences("VideoBufferFrameCount", 0).getInt(key, 5);
    }


}
