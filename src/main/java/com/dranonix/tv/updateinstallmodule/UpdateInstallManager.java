package com.dranonix.tv.updateinstallmodule;

import android.app.Activity;

import com.pellarel.popupwindow.CWUpdateDownloadProgressDialog;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

/**
 * 空实现的更新安装模块：各方法只记录日志
 */
public class UpdateInstallManager {

    private final String TAG = "EmptyUpdateInstallModule_" + getClass().getSimpleName();

    public static UpdateInstallManager getInstance() {
        if (instance == null) {
            synchronized (UpdateInstallManager.class) {
                if (instance == null) {
                    instance = new UpdateInstallManager();
                }
            }
        }

        return instance;
    }

    public void updateVerison(Activity mActivity, AppVersionInfo mVersionInfo) {
        BCLLog.e(TAG, "updateVerison");
    }

    public void showDownLoadProgress(Activity mActivity, AppVersionInfo appVersionInfo, final String checkFileMd5, final String apkPath) {
        BCLLog.e(TAG, "updateVerison");
    }

    private CWUpdateDownloadProgressDialog updateDownloadProgressDialog;
    private static volatile UpdateInstallManager instance = null;

    private UpdateInstallManager() {

    }
}
