/*
 * Keeps small pieces of app state in named TDLocalSandboxManage stores: a launch counter, the
 * consent flag and the app version from the last run. The Context arguments are never read, except
 * as a null guard in the two version methods.
 */
package com.mobile.main.util;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

public class AppUtil {

    public static int startUpTimes(Context context) {
        return TDLocalSandboxManage.getInstance("AREA").getInt("TIMES", 0);
    }

    public static void startUpTimesAdd(Context context) {
        // The count is read and then written back plus one, so a stored 0, or no value yet,
        // becomes 1.
        int times = startUpTimes(context);
        TDLocalSandboxManage.getInstance("AREA").put("TIMES", times + 1);
    }

    public static boolean isAuth(Context context) {
        return TDLocalSandboxManage.getInstance("auth_data").getBoolean("auth_tag",
                false);
    }

    public static void saveAuth(Context context, boolean auth) {
        TDLocalSandboxManage.getInstance("auth_data").put("auth_tag", auth);
    }

    /**
     * 获取上次运行的App版本
     */
    public static String getLastRunAppVersion(Context context) {
        // A null context gives null, and a version that was never saved gives an empty string.
        if (null == context) return null;
        return TDLocalSandboxManage.getInstance("LastRunAppVersion").
                getString("LastRunAppVersion", "");
    }

    /**
     * 存储本次运行的App版本
     */
    public static void setLastRunAppVersion(Context context, String version) {
        if (null == context) return;
        TDLocalSandboxManage.getInstance("LastRunAppVersion").put("LastRunAppVersion", version);
    }
}
