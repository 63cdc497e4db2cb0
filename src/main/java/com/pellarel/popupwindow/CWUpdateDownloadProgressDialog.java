/*
 * Shows a centred update dialog that, once visible, downloads an APK from a URL to a local path
 * and then hands the file to the system installer. doAfterShow starts a FileDownloadTask with the
 * URL and save path; its background step streams the response into the file and publishes
 * whole-number percentages, which reach the progress bar through a main-thread handler. When the
 * task finishes it compares its result string to the save path: a match dismisses the dialog and
 * calls installApk, anything else dismisses and shows the result as a toast. Title and description
 * text must be set before the dialog is shown, because initPopupContent reads them then.
 */
package com.pellarel.popupwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lxj.xpopup.core.CenterPopupView;
import com.mobile.pellarel.R;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CWUpdateDownloadProgressDialog extends CenterPopupView {

    private static final String TAG = "updateApp——CWUpdateDownloadProgressDialog";

    private TextView popupTitle;
    private TextView popupDescription;
    private ProgressBar progressBar;

    private String title;
    private String updateIndo;
    private String mFilePath; //apk下载地址
    private String mSaveFilePath; //apk保存路径

    private Activity mActivity;

    /**
     * Bound to the main looper, so progress and success work posted from the download runs on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int REQUEST_CODE_MANAGE_UNKNOWN_APP_SOURCES = 123; // 请求码

    public CWUpdateDownloadProgressDialog(Activity context, String url, String saveFilePath) {
        super(context);
        mActivity = context;
        mSaveFilePath = saveFilePath;
        mFilePath=url;
    }

    public CWUpdateDownloadProgressDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CWUpdateDownloadProgressDialog setUpdateInfoText(String updateInfo) {
        this.updateIndo = updateInfo;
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
    protected void doAfterShow() { //弹窗显示的时候回调
        super.doAfterShow();

        // The download only starts when both the URL and the save path are non-empty; otherwise
        // the dialog stays open with the bar unchanged.
        if (!TextUtils.isEmpty(mFilePath) && !TextUtils.isEmpty(mSaveFilePath)) {
            FileDownloadTask fileDownloadTask = new FileDownloadTask();
            fileDownloadTask.execute(mFilePath, mSaveFilePath);
        }
    }

    /**
     * The value is truncated, not rounded, so 42.9 shows as 42.
     */
    private void updateProgress(float fProgress) {
        mainHandler.post(() -> {
            progressBar.setProgress((int) fProgress);
        });
    }

    /**
     * Posting keeps the order on the UI thread: the dialog closes first, then the installer
     * activity is started.
     */
    private void handleDownloadSuccess() {
        mainHandler.post(() -> {
            //收起弹窗
            dismiss();
            // 执行安装操作
            installApk(mActivity);
        });
    }

    /**
     * Installs the file at mSaveFilePath, not the URL, and returns quietly when the activity is
     * null or the file does not exist.
     */
    public void installApk(Activity activity) {
        if (activity == null) {
            return;
        }

        BCLLog.e(TAG, "filePath: " + mFilePath);
        BCLLog.e(TAG, "mSaveFilePath: " + mSaveFilePath);

        String filePath = mSaveFilePath;
        File file = new File(filePath);
        if (!file.exists()) {
            BCLLog.e(TAG, "APK file not found");
            return;
        }

        //安装APK文件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配7.0
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            // This replaces the ACTION_INSTALL_PACKAGE passed to the constructor, so the intent is
            // sent as ACTION_VIEW.
            intent.setAction(Intent.ACTION_VIEW);
            // setFlags overwrites every flag, so it has to come before addFlags below or the read
            // grant would be lost.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
        } else {
            Uri apkUri = Uri.fromFile(file);
            // 通过Intent安装APK文件
            Intent intents = new Intent(Intent.ACTION_VIEW);
            intents.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intents);
        }
    }

    /**
     * Takes params[0] as the URL and params[1] as the save path; returns the save path on success,
     * or a text starting "downLoad failed" on failure, which onPostExecute tells apart by
     * comparing with mSaveFilePath.
     */
    public class FileDownloadTask extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            String fileUrl = params[0];
            String savePath = params[1];

            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(fileUrl)
                    .build();

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;

            try {
                Response response = client.newCall(request).execute();

                // A non-2xx response is closed and reported with its HTTP status message; no file
                // is created in that case.
                if (!response.isSuccessful()) {
                    BCLLog.e(TAG, "download failed");
                    response.close();
                    return "downLoad failed  message = " + response.message();
                }

                inputStream = response.body().byteStream();
                File file = new File(savePath);
                // An existing file at savePath is overwritten from the start.
                fileOutputStream = new FileOutputStream(file);

                byte[] buffer = new byte[4096];
                int bytesRead;
                // contentLength is -1 when the server sends no length; then no progress is
                // published and the bar stays where it was.
                long totalBytes = response.body().contentLength();
                long downloadedBytes = 0;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    downloadedBytes += bytesRead;
                    fileOutputStream.write(buffer, 0, bytesRead);

                    if (totalBytes > 0) {
                        // Multiplying before dividing keeps integer precision, and long arithmetic
                        // avoids overflow: 1,500 of 6,000 bytes gives 150000 / 6000 = 25.
                        int progress = (int) ((downloadedBytes * 100) / totalBytes);
                        publishProgress(progress);
                    }
                }

                BCLLog.e(TAG, "download success");
                return savePath;
            } catch (IOException e) {
                e.printStackTrace();
                BCLLog.e(TAG, "download failed IOException");
                return "downLoad failed  message = " + e.getMessage();
            } finally {
                // Closes the output file first, then the input, on every return path including the
                // failure ones.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int progress = values[0];
            // Update download progress
            Log.d(TAG, "Download Progress = " + progress + "%");

            // updateProgress posts again to the main handler, so the bar changes on a later turn
            // of the message loop.
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Handle download completion
            if (result.equals(mSaveFilePath)) {
                //下载成功后的处理
                handleDownloadSuccess();
            } else {
                // On failure the dialog closes and the failure text or status message is shown to
                // the user.
                dismiss();
                Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
            }
            Log.d("Download Status", result);
        }
    }
}
