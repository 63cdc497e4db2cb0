/*
 * Every message goes to logcat, and while file writing is on and a log directory is configured, a
 * timestamped line is also appended to a per-day file on one daemon background thread. The static
 * strategy, replaced by init, supplies the directories and size limits that each write reads;
 * isWriteFile, set by init, startLog and stopLog, gates only the file output. Crash stacks go to
 * logcat and, when crash logging is enabled, to their own timestamped file, written at once on the
 * caller's thread rather than queued.
 */
package com.dranonix.bclloglibrary.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志库：输出到android.util.Log；startLog之后同时写入策略配置的日志文件夹（按天分文件，
 * 单个文件和全部文件有大小上限）；saveCrashLogToFile把崩溃堆栈写入崩溃日志文件夹。
 * 单参数的方法使用默认TAG。
 */
public class BCLLog {
    private static final String TAG = "BCLLog";

    /**
     * Starts as an empty strategy with no log directory, so until init supplies one, messages
     * reach logcat only, even with file writing switched on.
     */
    private static volatile BCLLogStrategy strategy = new BCLLogStrategy();
    //是否写日志文件（日志采集开关）
    private static volatile boolean isWriteFile = false;
    //写文件的单线程，不阻塞调用者
    private static ExecutorService fileExecutor;

    /**
     * @param application 应用
     * @param logStrategy 日志配置
     * @param startLog    是否立即开始写日志文件
     */
    public static void init(Application application, BCLLogStrategy logStrategy, boolean startLog) {
        // A null strategy keeps the current one instead of clearing it.
        if (logStrategy != null) {
            strategy = logStrategy;
        }
        isWriteFile = startLog;
    }

    /**
     * 开始写日志文件
     */
    public static void startLog(Context context) {
        isWriteFile = true;
    }

    /**
     * 停止写日志文件
     */
    public static void stopLog(Context context) {
        isWriteFile = false;
    }

    /**
     * 日志文件夹（策略配置的）
     */
    public static String getLogFileDir() {
        return strategy.getLogFileDir();
    }

    public static void d(String msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    /**
     * 必须输出的日志（ASSERT级别）
     */
    public static void a(String msg) {
        log(Log.ASSERT, TAG, msg);
    }

    public static void a(String tag, String msg) {
        log(Log.ASSERT, tag, msg);
    }

    /**
     * 保存崩溃日志：开启了崩溃日志且配置了崩溃日志文件夹时，写入 crash_时间.log
     */
    public static void saveCrashLogToFile(Throwable throwable) {
        // The stack is rendered once and reused for both logcat and the crash file.
        StringWriter stack = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stack));
        log(Log.ERROR, TAG, stack.toString());
        // One read of the volatile field keeps the enable flag and the directory from the same
        // strategy even if init replaces it meanwhile.
        BCLLogStrategy current = strategy;
        if (!current.isEnableCrashLog() || TextUtils.isEmpty(current.getCrashLogFileDir())) {
            return;
        }
        File dir = new File(current.getCrashLogFileDir());
        dir.mkdirs();
        // The writer below opens without append, so a second crash with the same one-second name
        // overwrites the first file.
        String name = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
        try (Writer writer = new FileWriter(new File(dir, name))) {
            writer.write(stack.toString());
        } catch (IOException e) {
            Log.e(TAG, "saveCrashLogToFile error " + e.getMessage());
        }
    }

    private static void log(int priority, String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log.println and the file
        // line never receive null.
        String text = String.valueOf(msg);
        Log.println(priority, tag, text);
        // Logcat output above happens in every case; the file path needs both the switch and a
        // non-empty directory.
        if (!isWriteFile || TextUtils.isEmpty(strategy.getLogFileDir())) {
            return;
        }
        // The time is captured on the calling thread so the timestamp and the day file match when
        // the message was logged, not when the background thread reaches it.
        final Date time = new Date();
        // The level letter is indexed from Log.VERBOSE (2): DEBUG 3 gives 'D', ERROR 6 gives 'E',
        // ASSERT 7 gives 'A'. A new SimpleDateFormat per call avoids sharing that non-thread-safe
        // class.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time)
                + " " + "VDIWEA".charAt(priority - Log.VERBOSE) + "/" + tag + ": " + text + "\n";
        // All file writes run on one thread, so lines keep their call order and the size checks in
        // writeToFile never run concurrently.
        getFileExecutor().execute(new Runnable() {
            @Override
            public void run() {
                writeToFile(time, line);
            }
        });
    }

    /**
     * synchronized so two first callers cannot create two executors; the daemon thread does not
     * keep the process alive, so lines still queued at exit are not written.
     */
    private static synchronized ExecutorService getFileExecutor() {
        if (fileExecutor == null) {
            fileExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "BCLLog-file");
                thread.setDaemon(true);
                return thread;
            });
        }
        return fileExecutor;
    }

    /**
     * 按天写入 日期.log，超过单个文件上限时写入 日期_1.log、日期_2.log…；
     * 新建文件时，若全部文件超过总上限，先删除最旧的文件
     */
    private static void writeToFile(Date time, String line) {
        // The strategy is read when the queued write runs, so one replaced after the line was
        // queued decides where that line lands.
        BCLLogStrategy current = strategy;
        File dir = new File(current.getLogFileDir());
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
        File file = new File(dir, day + ".log");
        int part = 1;
        // Walks the numbered parts until one is below the limit; a part that does not exist has
        // length 0 and ends the loop. With day.log and day_1.log both full, the line goes to
        // day_2.log; a limit of 0 or less keeps one file per day.
        while (current.getLogFileMaxLength() > 0 && file.length() >= current.getLogFileMaxLength()) {
            file = new File(dir, day + "_" + part++ + ".log");
        }
        // Trimming runs only when a new file is about to start, so the directory can grow past the
        // total cap by the growth of the current file.
        if (!file.exists()) {
            trimLogFiles(dir, current.getAllLogFileMaxLength());
        }
        try (Writer writer = new FileWriter(file, true)) {
            writer.write(line);
        } catch (IOException e) {
            Log.e(TAG, "writeToFile error " + e.getMessage());
        }
    }

    private static void trimLogFiles(File dir, long allMaxLength) {
        File[] files = dir.listFiles();
        // A total limit of 0 or less means no trimming; listFiles gives null when the directory
        // cannot be listed.
        if (allMaxLength <= 0 || files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Oldest first by last-modified time, then deleted until the total fits: files of 4, 3 and
        // 2 MB oldest first with a 6 MB cap lose the 4 MB file and keep 5 MB.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > allMaxLength; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
