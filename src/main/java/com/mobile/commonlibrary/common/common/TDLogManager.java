/*
 * Records user action logs and sends them to the cloud through TDDataSDK. startActionLog sets a
 * switch that uploadAuthActionLog checks before each entry, so entries made while it is off are
 * dropped, not queued. uploadAuthBCLLog instead reads every file in the BCL log directory in name
 * order and sends all their lines in one batch call. Both paths report the outcome only to the
 * log, through the listener uploadResult builds.
 */
package com.mobile.commonlibrary.common.common;

import android.content.Context;
import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 操作日志：startActionLog 打开记录之后，每条操作日志（时间|标题|类型|内容|账号）写入 BCL 日志
 * 并通过数据SDK上传到云端；uploadAuthBCLLog 上传日志采集写下的 BCL 日志文件
 */
public class TDLogManager {
    private static final String TAG = "TDLogManager";

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile TDLogManager instance;

    //是否记录操作日志
    private boolean isStartActionLog;

    private TDLogManager() {
    }

    public static TDLogManager getInstance() {
        if (instance == null) {
            synchronized (TDLogManager.class) {
                if (instance == null) {
                    instance = new TDLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Only logs the switch; it starts false, so nothing is recorded until startActionLog is
        // called with true.
        BCLLog.i(TAG, "init isStartActionLog=" + isStartActionLog);
    }

    /**
     * 开启或关闭操作日志的记录
     */
    public void startActionLog(Context context, boolean isStart) {
        this.isStartActionLog = isStart;
        BCLLog.i(TAG, "startActionLog " + isStart);
    }

    /**
     * 记录并上传一条操作日志
     *
     * @param isAuto   是否为自动触发
     * @param title    内容
     * @param userName 账号
     * @param type     日志类型
     * @param logTitle 日志标题
     */
    public void uploadAuthActionLog(Context context, boolean isAuto, String title, String userName, int type, String logTitle) {
        if (!isStartActionLog) {
            return;
        }
        // Locale.US keeps the digits plain ASCII whatever the device language.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // An automatic entry ends with "|auto" in the local log; the cloud call gets the fields
        // separately and never sees that marker.
        String line = time + "|" + logTitle + "|" + type + "|" + title + "|" + userName + (isAuto ? "|auto" : "");
        BCLLog.a(TAG, line);
        TDDataSDK.getInstance().addUserLog(time, logTitle, type, title, userName, uploadResult("uploadAuthActionLog"));
    }

    /**
     * 上传 BCL 日志文件的内容（日志采集写下的，按文件名即日期的顺序）
     */
    public void uploadAuthBCLLog(Context context, boolean isAuto) {
        String dir = BCLLog.getLogFileDir();
        // A missing directory name or a directory that cannot be listed gives null, and nothing is
        // sent.
        File[] files = TextUtils.isEmpty(dir) ? null : new File(dir).listFiles();
        if (files == null) {
            return;
        }
        // File sorts by path, so lines go out in file-name order.
        Arrays.sort(files);
        JSONArray lines = new JSONArray();
        for (File file : files) {
            // A file that fails mid-read is logged and skipped; lines already read from it stay in
            // the batch.
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.put(line);
                }
            } catch (IOException e) {
                BCLLog.e(TAG, "read " + file + " " + e.getMessage());
            }
        }
        if (lines.length() == 0) {
            return;
        }
        // All lines go as one JSON array string in a single call.
        TDDataSDK.getInstance().batchAddUserLogs(lines.toString(), uploadResult("uploadAuthBCLLog"));
    }

    /**
     * Listener that only logs the result or the failure code, tagged with the calling method's
     * name.
     */
    private static TDDataSDKLisenter.listener uploadResult(final String what) {
        return new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i(TAG, what + " " + result);
            }

            @Override
            public void onFailed(int code) {
                BCLLog.e(TAG, what + " failed " + code);
            }
        };
    }
}
