/*
 * A centred update dialog that shows a title, a description and a progress bar while polling
 * Android's DownloadManager for a download whose id is kept in the "downloadcomplete" sandbox
 * under "refernece". Polling starts after the dialog is shown, on a new HandlerThread that checks
 * once a second, and it stops on dismiss. All view work is posted to the main thread. A successful
 * download closes the dialog and opens the system installer for the APK located by
 * queryDownloadedApk, and a failed one only closes the dialog.
 */
package com.pellarel.popupwindow;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;

public class CWUpdateDownloadManagerDialog extends CenterPopupView {
    private TextView popupTitle;
    private TextView popupDescription;
    private String title;
    /**
     * Description text, shown only when non-empty.
     */
    private String updateIndo;
    private Activity mActivity;

    /**
     * Created fresh on every show by startDownloadStatusCheck.
     */
    private HandlerThread downloadThread;
    private Handler downloadHandler;
    private ProgressBar progressBar;
    private int progressStatus = 0;
    /**
     * Views are touched only from the main thread, so the polling thread posts its UI work through
     * this handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public CWUpdateDownloadManagerDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }


    /**
     * Read only in initPopupContent, so it must be called before the popup is built. The same
     * holds for setUpdateInfoText.
     */
    public CWUpdateDownloadManagerDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CWUpdateDownloadManagerDialog setUpdateInfoText(String updateIndo) {
        this.updateIndo = updateIndo;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.cw_update_down_load_manager_dialog;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        popupTitle = findViewById(R.id.popup_title);
        popupDescription = findViewById(R.id.popup_description);
        progressBar = findViewById(R.id.progressBar);
        if (!TextUtils.isEmpty(title)) {
            popupTitle.setText(title);
        }
        if (!TextUtils.isEmpty(updateIndo)) {
            popupDescription.setText(updateIndo);
        }
    }

    @Override
    protected void doAfterShow() {
        super.doAfterShow();
        startDownloadStatusCheck();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        stopDownloadStatusCheck();
    }

    private void startDownloadStatusCheck() {
        downloadThread = new HandlerThread("DownloadStatusThread");
        downloadThread.start();
        downloadHandler = new Handler(downloadThread.getLooper());
        downloadHandler.post(checkDownloadStatusRunnable);
    }

    /**
     * Can run several times per show, from dismiss, success and failure. The null checks cover a
     * stop before any start. quitSafely drops delayed checks that are not yet due.
     */
    private void stopDownloadStatusCheck() {
        if (downloadHandler != null) {
            downloadHandler.removeCallbacks(checkDownloadStatusRunnable);
        }
        if (downloadThread != null) {
            downloadThread.quitSafely();
        }
    }

    private void updateProgress(float progress) {
        // The percentage is cut to an int, so 45.7 becomes 45.
        mainHandler.post(() -> progressBar.setProgress((int) progress));
    }

    private void handleDownloadSuccess() {
        // Runs on the main thread in this order: close the dialog, stop polling, then launch the
        // installer.
        mainHandler.post(() -> {
            dismiss();
            stopDownloadStatusCheck();
            installApk(mActivity);
        });
    }

    private Runnable checkDownloadStatusRunnable = new Runnable() {
        @Override
        public void run() {
            // Read again on every tick. An id of 0 ends polling without rescheduling.
            long downloadId = TDLocalSandboxManage.getInstance("downloadcomplete").getLong("refernece");

            if (downloadId == 0) {
                BCLLog.e("Download Status", "Download ID is 0, stopping status check.");
                stopDownloadStatusCheck();
                return;
            }

            DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);

            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));

                    BCLLog.d("Download Status", "Status: " + status + ", Reason: " + reason);

                    // Paused, pending and unknown states fall through to the one-second reschedule
                    // below.
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            // 暂停状态，继续检查
                            break;
                        case DownloadManager.STATUS_PENDING:
                            // Pending，继续检查
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            int downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // Percentage of bytes received, so 300 of 1200 bytes gives 25.0.
                            float progress = (downloadedBytes * 100f) / totalBytes;
                            updateProgress(progress); // 更新进度条

                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            BCLLog.d("Download Status", "Download successful");
                            // The break still reaches the reschedule below. The stop posted inside
                            // handleDownloadSuccess either removes that check or leaves the
                            // quitting looper to refuse it.
                            handleDownloadSuccess();
                            break;
                            // Returns so that no further check is scheduled after a failure.
                            case DownloadManager.STATUS_FAILED:
                            BCLLog.e("Download Status", "Download failed, reason: " + reason);
                            mainHandler.post(() -> dismiss());
                            stopDownloadStatusCheck();
                            return;
                        default:
                            // 未知状态，继续检查
                            break;
                    }
                }
            } catch (Exception e) {
                // Query errors are only logged, and polling continues on the next tick.
                BCLLog.e("Download Status", "Error querying download status" + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // 继续轮询
            downloadHandler.postDelayed(this, 1000); // 每1秒检查一次
        }
    };
    
    private static final int REQUEST_CODE_MANAGE_UNKNOWN_APP_SOURCES = 123;

    /**
     * Installs the file found through DownloadManager. The stored "downpath" value is only logged.
     * Nothing happens when the activity is null or the file is missing.
     */
    public void installApk(Activity activity){
        if(activity == null) {
            return;
        }
        String filePath = TDLocalSandboxManage.getInstance("downloadcomplete").getString("downpath");
        BCLLog.e("updateApp", "filePath: " + filePath);
        File downloadedApkFile = queryDownloadedApk(activity);
        if (downloadedApkFile == null || !downloadedApkFile.exists()) {
            BCLLog.e("updateApp", "APK file not found");
            return;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            // setAction replaces the constructor's action, so the intent is sent as ACTION_VIEW.
            Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            install.setAction(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 24, file URIs may not be shared with other apps, so a content URI is issued
            // under the package name plus ".FileProvider" and granted read access.
            Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", downloadedApkFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            activity.startActivity(install);
        } else {
            Uri uri = Uri.fromFile(downloadedApkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * Matches only downloads with the stored id whose status is successful. Returns null when the
     * id is -1, when no row matches or when the local URI is empty. Otherwise returns the path
     * part of the download's local URI.
     */
    public static File queryDownloadedApk(Context context) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long downloadId = TDLocalSandboxManage.getInstance("downloadcomplete").getLong("refernece");
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId).setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }
}
