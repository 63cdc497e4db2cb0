/*
 * Saves and reads two items in local storage through TDLocalSandboxManage: the new-version info as
 * Gson JSON, and the ad picture info as raw JSON text. Each item uses a store named the same as
 * its key. The readers turn an empty stored value into null, and the writers return without
 * storing when the context or the value is null.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.google.gson.Gson;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;

import org.json.JSONObject;

/**
 * 本地保存的应用新版本信息与广告图片信息
 */
public class AppVersionUtil {
    private static final String TAG = "AppVersionUtil";
    private static final String SP_APP_VERSION_INFO = "app_version_info";
    private static final String SP_AD_PICTURE_INFO = "ad_picture_info";

    /**
     * @return 保存的新版本信息，没有时为null
     */
    public static AppVersionInfo getAppVersionInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The "" default stands for nothing saved yet, which the check below turns into null.
        String json = TDLocalSandboxManage.getInstance(SP_APP_VERSION_INFO).getString(SP_APP_VERSION_INFO, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Stored JSON that Gson cannot turn into AppVersionInfo is logged and treated as if
            // nothing were saved.
            return new Gson().fromJson(json, AppVersionInfo.class);
        } catch (Exception e) {
            BCLLog.e(TAG, "getAppVersionInfo " + e.getMessage());
            return null;
        }
    }

    public static void saveAppVersionInfo(Context context, AppVersionInfo appVersionInfo) {
        if (context == null || appVersionInfo == null) {
            return;
        }
        // Each save replaces the earlier JSON under the same key.
        TDLocalSandboxManage.getInstance(SP_APP_VERSION_INFO).put(SP_APP_VERSION_INFO, new Gson().toJson(appVersionInfo));
    }

    /**
     * @return 保存的广告图片信息（JSON），没有时为null
     */
    public static String getAdPictureInfo(Context context) {
        if (context == null) {
            return null;
        }
        String info = TDLocalSandboxManage.getInstance(SP_AD_PICTURE_INFO).getString(SP_AD_PICTURE_INFO, "");
        return TextUtils.isEmpty(info) ? null : info;
    }

    public static void setAdPictureInfo(Context context, JSONObject content) {
        if (context == null || content == null) {
            return;
        }
        // Stored as plain text; getAdPictureInfo hands it back unparsed, so callers parse it
        // themselves.
        TDLocalSandboxManage.getInstance(SP_AD_PICTURE_INFO).put(SP_AD_PICTURE_INFO, content.toString());
    }
}
