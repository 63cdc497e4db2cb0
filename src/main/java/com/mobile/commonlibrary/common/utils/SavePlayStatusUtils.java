/*
 * Keeps one PlayState per id as JSON in the sandbox store named save_play_status_info and turns it
 * back into a PlayState on request; clearing empties the whole store. A save replaces whatever was
 * stored under the same id. A read yields null when the id is empty, nothing is stored, or the
 * JSON cannot be parsed.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.google.gson.Gson;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.business.realPlayModule.bean.PlayState;

/**
 * 预览状态（分屏数、码流等）按设备或分组id保存在沙盒 save_play_status_info 中，下次预览时恢复
 */
public class SavePlayStatusUtils {
    private static final String TAG = "SavePlayStatusUtils";
    private static final String SP_SAVE_PLAY_STATUS_INFO = "save_play_status_info";

    public static void saveLastPlayStatusInfo(Context context, PlayState playState) {
        // The id is the storage key, so a state without one is refused and nothing is written.
        if (context == null || playState == null || TextUtils.isEmpty(playState.getId())) {
            BCLLog.e(TAG, "saveLastPlayStatusInfo invalid param");
            return;
        }
        // put under an existing id overwrites it, so only the latest state of each device or group
        // is kept.
        TDLocalSandboxManage.getInstance(SP_SAVE_PLAY_STATUS_INFO).put(playState.getId(), new Gson().toJson(playState));
    }

    /**
     * 清除所有保存的预览状态（退出登录时）
     */
    public static void clearLastPlayStatusInfo() {
        TDLocalSandboxManage.getInstance(SP_SAVE_PLAY_STATUS_INFO).clear();
    }

    /**
     * @param id 设备或分组id
     * @return 保存的预览状态，没有时为null
     */
    public static PlayState getLastPlayStatusInfo(Context context, String id) {
        if (context == null || TextUtils.isEmpty(id)) {
            return null;
        }
        // The empty default makes a missing entry take the null branch below.
        String json = TDLocalSandboxManage.getInstance(SP_SAVE_PLAY_STATUS_INFO).getString(id, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any exception while parsing is logged and turned into null, so callers need only the
            // null check.
            return new Gson().fromJson(json, PlayState.class);
        } catch (Exception e) {
            BCLLog.e(TAG, "getLastPlayStatusInfo " + e.getMessage());
            return null;
        }
    }
}
