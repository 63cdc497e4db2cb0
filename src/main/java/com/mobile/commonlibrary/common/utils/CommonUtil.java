/*
 * Holds local on/off settings and two numeric helpers. Each setting is stored through
 * TDLocalSandboxManage in an instance named by the same string as its key. The Context argument is
 * only checked for null: a null context skips the write or returns the default. isVideoSoundPlay
 * falls back to the default sound switch from AppConfigUtil's configuration when nothing has been
 * saved.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.UUID;

/**
 * 通用工具：本地开关（日志采集、声音、告警提示、手势锁、回放类型）与数值计算
 */
public class CommonUtil {
    /**
     * Each constant serves as both the sandbox instance name and the key, except playbackType,
     * whose keys are device ids.
     */
    private static final String SP_COLLECT_LOG_ENABLE = "collectLogEnable";
    private static final String SP_VIDEO_SOUND_PLAY = "videoSoundPlay";
    private static final String SP_ALARM_NOTICE_PROMPT = "AlarmNoticePrompt";
    private static final String SP_GESTURE_LOCK = "GestureLock";
    private static final String SP_PLAY_BACK_TYPE = "playbackType";

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * 除法，结果保留scale位小数（四舍五入）
     */
    public static double div(double v1, double v2, int scale) {
        // Going through Double.toString keeps the short decimal form of each operand, so div(1, 3,
        // 2) is 0.33 and div(5, 2, 0) rounds 2.5 up to 3. A v2 of 0 throws ArithmeticException.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * 是否为完全平方数（1、4、9、16…）
     */
    public static boolean isPerfectSquare(int num) {
        if (num <= 0) {
            return false;
        }
        // Rounding the square root absorbs floating-point error: 15 gives root 4, and 16 != 15, so
        // the result is false.
        int root = (int) Math.round(Math.sqrt(num));
        return root * root == num;
    }

    /**
     * 日志采集开关，默认关闭
     */
    public static boolean getCollectLogEnable(Context context) {
        if (context == null) {
            return false;
        }
        return TDLocalSandboxManage.getInstance(SP_COLLECT_LOG_ENABLE).getBoolean(SP_COLLECT_LOG_ENABLE, false);
    }

    public static void saveCollectLogEnable(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance(SP_COLLECT_LOG_ENABLE).put(SP_COLLECT_LOG_ENABLE, enable);
    }

    /**
     * 视频是否默认打开声音：保存的设置，未设置时为渠道配置的默认声音开关
     */
    public static boolean isVideoSoundPlay(Context context) {
        boolean defaultSound = false;
        AppConfigInfo configInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (configInfo != null) {
            FunctionStatus functionStatus = configInfo.getFunctionStatus();
            if (functionStatus != null) {
                // Only a switch value of exactly 1 means sound on; a missing config or
                // FunctionStatus leaves sound off.
                defaultSound = functionStatus.getDefaultSoundSwitch() == 1;
            }
        }
        if (context == null) {
            return defaultSound;
        }
        return TDLocalSandboxManage.getInstance(SP_VIDEO_SOUND_PLAY).getBoolean(SP_VIDEO_SOUND_PLAY, defaultSound);
    }

    /**
     * 告警消息提示开关
     */
    public static void setAlarmNoticePrompt(Context context, boolean isPrompt) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance(SP_ALARM_NOTICE_PROMPT).put(SP_ALARM_NOTICE_PROMPT, isPrompt);
    }

    /**
     * 手势锁开关
     */
    public static void setGestureLock(Context context, boolean isLock) {
        if (context == null) {
            return;
        }
        TDLocalSandboxManage.getInstance(SP_GESTURE_LOCK).put(SP_GESTURE_LOCK, isLock);
    }

    /**
     * 保存设备的回放类型（本地录像或云存储）
     */
    public static void savePlayBackType(Context context, String deviceId, int type) {
        if (context == null || deviceId == null) {
            return;
        }
        // The type is stored per device, with the device id as the key.
        TDLocalSandboxManage.getInstance(SP_PLAY_BACK_TYPE).put(deviceId, type);
    }
}
