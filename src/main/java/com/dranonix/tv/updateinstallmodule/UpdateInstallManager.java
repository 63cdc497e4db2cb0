/*
 * Downloads a new app version and shows a progress popup, through one lazily created instance.
 * updateVerison checks its input, makes sure the download folder exists and builds the target file
 * path from the last segment of the version's file path. showDownLoadProgress then opens a
 * CWUpdateDownloadProgressDialog with the source and target, and does nothing while one is already
 * showing.
 */
package com.dranonix.tv.updateinstallmodule;

import android.app.Activity;
import android.text.TextUtils;

import com.lxj.xpopup.XPopup;
import com.pellarel.popupwindow.CWUpdateDownloadProgressDialog;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;

/**
 * 更新安装模块：下载新版本安装包（显示进度）并交给系统安装
 */
public class UpdateInstallManager {

    private final String TAG = "EmptyUpdateInstallModule_" + getClass().getSimpleName();

    /**
     * Double-checked locking on the volatile field makes concurrent first calls create one
     * instance.
     */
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
        // Does nothing when the activity, the version info or its file path is missing.
        if (mActivity == null || mVersionInfo == null || TextUtils.isEmpty(mVersionInfo.getFilePath())) {
            return;
        }
        // 安装包保存到 DOWNLOAD_APK_PATH，文件名取下载地址的最后一段
        File dir = new File(AppMacro.DOWNLOAD_APK_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String[] split = mVersionInfo.getFilePath().split("/");
        showDownLoadProgress(mActivity, mVersionInfo, null, new File(dir, split[split.length - 1]).getAbsolutePath());
    }

    public void showDownLoadProgress(Activity mActivity, AppVersionInfo appVersionInfo, final String checkFileMd5, final String apkPath) {
        BCLLog.e(TAG, "showDownLoadProgress " + apkPath);
        // The last dialog is kept in a field so a second call while it shows does not open
        // another.
        if (updateDownloadProgressDialog != null && updateDownloadProgressDialog.isShow()) {
            return;
        }
        // 下载进度弹窗：显示后开始下载，完成后安装
        updateDownloadProgressDialog = (CWUpdateDownloadProgressDialog) new XPopup.Builder(mActivity)
                .dismissOnBackPressed(false)
                .asCustom(new CWUpdateDownloadProgressDialog(mActivity, appVersionInfo.getFilePath(), apkPath)
                        .setTitleText("V" + appVersionInfo.getNewVersion())
                        .setUpdateInfoText(appVersionInfo.getUpdateContent()));
        updateDownloadProgressDialog.show();
    }

    private CWUpdateDownloadProgressDialog updateDownloadProgressDialog;
    private static volatile UpdateInstallManager instance = null;

    private UpdateInstallManager() {

    }
}
