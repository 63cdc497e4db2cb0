/*
 * Shuts the app down in two steps: it first asks the application object to remove all activities,
 * then after a 200 ms delay kills every running process whose name equals the package name.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import com.mobile.commonlibrary.common.init.InitApplication;

import java.util.List;

/**
 * Description:应用运行工具
 */

public class AppRunUtil {


    public static void exitApp() {
        InitApplication.getInstance().removeALLActivity();
        // new Handler() binds to the calling thread's Looper, so exitApp must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ActivityManager manager = (ActivityManager) InitApplication.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcessList = manager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo info : appProcessList) {
                    // The equality test means processes with a suffix after the package name do
                    // not match and are left running.
                    if (info.processName.equals(InitApplication.getInstance().getContext().getPackageName())) {
                        android.os.Process.killProcess(info.pid);
                    }
                }
            }
        }, 200);
    }
}
