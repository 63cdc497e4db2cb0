/*
 * The end of one OkHttpTool.downloadFile, delivered on the download thread: onSuccess with the
 * path of the saved file, or onFailure with the reason.
 */
package com.mobile.commonlibrary.common.mvp.net.otherInterface;

public interface DownloadCallback {

    void onFailure(String message);

    void onSuccess(String path);
}
