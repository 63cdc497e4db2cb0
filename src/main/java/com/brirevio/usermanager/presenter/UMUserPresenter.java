/*
 * Checks for a newer app version and prepares its download for a view. checkAppVersion asks
 * TDDataSDK for the latest version and parses the JSON reply. It saves the result with
 * AppVersionUtil, then compares the server version with the installed version name to choose
 * between the update dialog and the no-new-version message. updateVerison turns the stored
 * download URL into a local APK path under AppMacro.DOWNLOAD_APK_PATH and deletes any old file
 * there. It then hands the URL and that path to the view's showDownLoadProgress. Context and view
 * come from the constructor.
 */
package com.brirevio.usermanager.presenter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.AppVersionInfo;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AppVersionUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.usermodule.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.usermanager.contract.UMUserContract;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class UMUserPresenter implements UMUserContract.Presenter {

    private UMUserContract.View mView;
    /**
     * Overwritten with the file path and version from the last successful check.
     */
    private String filePath;
    private String newVersion;
    private Context mContext;

    public UMUserPresenter(Context context, UMUserContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void checkAppVersion() {
        if (mContext == null) {
            return;
        }
        if (mView == null) {
            return;
        }

        // 是否有网
        if (!AppMacro.isNetWorkAvailable) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_tip_network_not_available));
            return;
        }
        // Shown here and hidden in both onSuccess and onFailed, so every SDK reply closes it.
        mView.showMyProgressDialog();

        int type = AppMacro.getIdentifySoftType();
        TDDataSDK.getInstance().getLastestVersion(type, 0, new TDDataSDKLisenter.listener() {

            @Override
            public void onSuccess(String buf) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();

                try {
                    // An empty reply only logs, and the view gets no result callback.
                    if(buf == null || buf.equals("")){
                        BCLLog.e("buf == null ");
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(buf);
                    // getInt throws if "ret" is missing. That, and any other parse error, lands in
                    // the catch below, which only prints it.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        String content = jsonObject.optString("content");
                        // optString gives the text "null" when the field holds JSON null, so that
                        // case counts as no new version.
                        if(!content.equals("null")) {
                            AppVersionInfo appVersionInfo = AppVersionUtil.getAppVersionInfo(mContext);
                            // With no saved info, or no ignore-version in it, the check starts
                            // from a fresh object that has a default ignore-version.
                            if (appVersionInfo == null || appVersionInfo.getIgnoreUpdateVersion() == null) {
                                appVersionInfo = new AppVersionInfo();
                                appVersionInfo.setIgnoreUpdateVersion("2.0.0.0");
                            }
                            if (appVersionInfo == null) {
                                BCLLog.e("appVersionInfo == null");
                                return;
                            }

                            // The content field is itself a JSON string, parsed a second time. The
                            // version, filePath and param fields are required (getString throws if
                            // they are absent), while the three int fields fall back to 0.
                            JSONObject jsonContent = new JSONObject(content);

                            newVersion = jsonContent.getString("version");
                            appVersionInfo.setNewVersion(newVersion);

                            filePath = jsonContent.getString("filePath");
                            appVersionInfo.setFilePath(filePath);

                            String version = AppUtils.getVersionName(mContext);
                            appVersionInfo.setUpdateContent(jsonContent.getString("param"));
                            appVersionInfo.setDownloadType(jsonContent.optInt("downLoadType"));
                            appVersionInfo.setTipsValidity(jsonContent.optInt("tipsValidity"));
                            appVersionInfo.setTipsType(jsonContent.optInt("tipsType"));

                            // The info is saved before the comparison, so the latest server
                            // details are kept even when no update is offered.
                            AppVersionUtil.saveAppVersionInfo(mContext, appVersionInfo);

                            if (isNewVersion(version, newVersion)){
                                mView.showHasUpdateDialog(appVersionInfo);
                            } else {
                                mView.showNoNewVersion();
                            }
                        } else {
                            // 没有最新版本
                            mView.showNoNewVersion();
                        }

                    } else {
                        // 没有最新版本
                        mView.showNoNewVersion();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
            }
        });
    }

    /**
     * 判断是否为新版本, 服务器版本 > 当前版本说明有新版本
     * @param curVersion  本地版本
     * @param serverVersion  服务器新版本号
     */
    private boolean isNewVersion(String curVersion, String serverVersion) {
        // The segments are compared as integers from the left, and the first difference decides.
        // For example, local "1.2.9" against server "1.3" gives 3 > 2 at index 1, so true. A
        // segment that is not a number throws NumberFormatException.
        if(TextUtils.isEmpty(curVersion) || TextUtils.isEmpty(serverVersion) ){
            return false;
        }
        String curTemp[] = curVersion.split("\\.");
        String serverTemp[] = serverVersion.split("\\.");
        int len = curTemp.length <= serverTemp.length ? curTemp.length : serverTemp.length;
        for(int i=0;i<len;i++){
            if(Integer.parseInt(serverTemp[i]) > Integer.parseInt(curTemp[i])){
                return true;
            }else if(Integer.parseInt(serverTemp[i]) < Integer.parseInt(curTemp[i])){
                return false;
            }
        }
        for(int i=len;i<serverTemp.length;i++){
            if(Integer.parseInt(serverTemp[i]) > 0){
                return true;
            }
        }
        return false;
    }

    @Override
    public void downLoadNewVersion() {

    }

    @Override
    public void updateVerison(AppVersionInfo appVersionInfo) {

        // Missing context or info logs and returns before any file work.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if(appVersionInfo == null) {
            BCLLog.e("appVersionInfo == null");
            return;
        }

        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        String downloadPath = appVersionInfo.getFilePath();

        BCLLog.e("updateApp", "downLoad url filePath = " + downloadPath);
        Uri uri = Uri.parse(downloadPath);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        String path;
        // On Android Q and above, the first candidate directory is a relative path built from
        // DIRECTORY_DOWNLOADS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = Environment.DIRECTORY_DOWNLOADS + "/myFile/";
        } else {
            path = AppMacro.DOWNLOAD_APK_PATH;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            dirFile.mkdirs();
        }

        // The file name is the URL's last "/" segment. For example, ".../apk/app.apk" gives
        // "app.apk". Java's split drops trailing empty strings, so a trailing slash yields the
        // segment before it.
        String[] split = downloadPath.split("/");
        path = path + split[split.length - 1];
        BCLLog.e("updateApp", "downLoad path = " + path);
        File file = new File(path);

        file.setExecutable(true, false);
        try {
            Runtime.getRuntime().exec(new String[]{"chmod", "777", file.getAbsolutePath()});
        } catch (IOException e) {
            // A failed chmod is only logged, and the method carries on.
            BCLLog.e("updateApp", "installApk  File catch  exec error: " + e.getMessage());
        }

        // An old file at this path is removed so it does not clash with the new download.
        if (file.exists()) {
            BCLLog.e("updateApp", "downLoad path  exists");
            file.delete();
        }

        // Nothing reaches the view when it is null.
        if (mView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BCLLog.e("updateApp", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q");
                // On Q and above the path is rebuilt under AppMacro.DOWNLOAD_APK_PATH, so the view
                // always gets a save path in that directory on every SDK level. Any stale file
                // there is cleared too.
                path = AppMacro.DOWNLOAD_APK_PATH;
                dirFile = new File(path);
                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    dirFile.mkdirs();
                }
                path = path + downloadPath.split("/")[split.length - 1];
                File targetFile = new File(path);
                if (targetFile.exists()) {
                    targetFile.delete();
                }
            }
            // The view gets the remote URL and the local save path, and drives the download from
            // there.
            mView.showDownLoadProgress(appVersionInfo, downloadPath, path);
        }
    }
}
