/*
 * Reads the system language, model, version and brand from Locale and Build. It also gives a
 * device identifier: the Android ID when a context yields one, otherwise a random UUID. That UUID
 * is generated once and kept in the sandbox store named deviceUUID, so later calls return the same
 * value.
 */
package com.mobile.commonlibrary.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import java.util.Locale;
import java.util.UUID;

/**
 * 系统信息：语言、设备型号与版本、设备唯一标识
 */
public class SystemUtil {
    /**
     * Serves both as the sandbox store name and as the key inside that store.
     */
    private static final String SP_DEVICE_UUID = "deviceUUID";

    /**
     * @return 系统语言，例如 zh、en
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return 设备型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * @return 系统版本，例如 9
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * @return 设备名称：品牌 型号
     */
    public static String getDeviceCaption() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * 设备唯一标识：Android ID，取不到时使用一次生成并保存的UUID
     */
    @SuppressLint("HardwareIds")
    public static String getIMEINormale(Context context) {
        if (context != null) {
            // ANDROID_ID may come back null or empty, and a null context skips it; both cases fall
            // through to the stored UUID.
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        }
        TDLocalSandboxManage sandboxManage = TDLocalSandboxManage.getInstance(SP_DEVICE_UUID);
        String uuid = sandboxManage.getString(SP_DEVICE_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            // Removing the dashes leaves 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
            // Saved so that later calls read this value instead of making a new one.
            sandboxManage.put(SP_DEVICE_UUID, uuid);
        }
        return uuid;
    }
}
