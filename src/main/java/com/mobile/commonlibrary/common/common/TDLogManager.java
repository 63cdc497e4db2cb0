package com.mobile.commonlibrary.common.common;

import android.content.Context;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 操作日志：startActionLog 打开记录，init 之后每条操作日志（时间|标题|类型|内容|账号）
 * 追加到应用目录下 actionlog/action.log，同时写入 BCL 日志
 */
public class TDLogManager {
    private static final String TAG = "TDLogManager";
    private static final String ACTION_LOG_DIR = "actionlog/";
    private static final String ACTION_LOG_FILE = "action.log";

    private static volatile TDLogManager instance;

    private Context context;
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
     * 初始化：之后的操作日志写入文件
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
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
     * 记录一条操作日志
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
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String line = time + "|" + logTitle + "|" + type + "|" + title + "|" + userName + (isAuto ? "|auto" : "");
        BCLLog.a(TAG, line);
        writeLine(line);
    }

    /**
     * 记录一次 BCL 日志的上传请求
     */
    public void uploadAuthBCLLog(Context context, boolean isAuto) {
        uploadAuthActionLog(context, isAuto, "BCL log", "", 2, AppMacro.OPERATION_LOG_TITLE);
    }

    private synchronized void writeLine(String line) {
        if (context == null) {
            return;
        }
        File dir = new File(AppMacro.APP_PATH + ACTION_LOG_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            BCLLog.e(TAG, "mkdirs failed " + dir);
            return;
        }
        try (Writer writer = new FileWriter(new File(dir, ACTION_LOG_FILE), true)) {
            writer.write(line);
            writer.write("\n");
        } catch (IOException e) {
            BCLLog.e(TAG, "writeLine " + e.getMessage());
        }
    }
}
