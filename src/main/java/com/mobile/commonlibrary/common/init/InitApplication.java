/*
 * Runs the app's cold-start setup through a lazily created singleton that holds the Application
 * and Context handed in by the caller. setApplication and setContext must run first, because
 * logging, statistics, database seeding and action logging all read those fields, and several of
 * them return early or fail when they are null. doInit builds every storage path from
 * AppMacro.APP_PATH and then creates the folders. initBCLLog reads CRASH_MESSAGE_PATH, which
 * doInit assigns, so doInit should come first. sampleInit then runs logging, statistics, native
 * library, database and action-log setup in a fixed order. The class also keeps a list of
 * Activities that can all be finished at once.
 */
package com.mobile.commonlibrary.common.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.blankj.utilcode.util.LogUtils;
import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LifecyclerChecker;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclloglibrary.core.BCLLogStrategy;
import com.dranonix.bclnocrash.BCLNoCrash;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ClassName:InitApplication
 * Description       Application启动时的各项初始化
 */
public class InitApplication {
    private static final String TAG = "InitApplication";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile InitApplication singleton = null;
    private InitApplication() {
    }

    /**
     * The unlocked first test skips the lock once the instance exists. The second test inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static InitApplication getInstance() {
        if (singleton == null) {
            synchronized (InitApplication.class) {
                if (singleton == null) {
                    singleton = new InitApplication();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns null until setContext has been called.
     */
    public Context getContext() {
        return context;
    }


    //全局context
    private Context context;
    //全局Application
    private Application application;

    //全局存放Activity-通过addActivity插入
    private List<Activity> activityList = new ArrayList<>();


    public Application getApplication() {
        return application;
    }


    /**
     * Must be called before initBCLLog, initBCLNoCrash and the fallback branch of DBInit, which
     * pass or dereference this field.
     */
    public void setApplication(Application application) {
        this.application = application;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Only context is checked, but the logger is initialized with application, so both fields need
     * to be set. The strategy splits logs by day and caps each file at 10 * 1024 * 1024 =
     * 10,485,760 bytes and all files together at 50 MB.
     */
    public void initBCLLog() {
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        BCLLogStrategy mBCLLogStrategy = new BCLLogStrategy();
        mBCLLogStrategy.setLogFileSplitType(BCLLogStrategy.LogFileSplitType.Day);//每天一个日志文件
        // If doInit has not run yet, this is whatever value AppMacro holds at that moment rather
        // than the folder derived from APP_PATH.
        mBCLLogStrategy.setCrashLogFileDir(AppMacro.CRASH_MESSAGE_PATH);//崩溃日志文件夹
        mBCLLogStrategy.setEnableCrashLog(true);//开启崩溃日志
        mBCLLogStrategy.setMaxLinesToShow(10000);//在界面上显示的最多日志条数
        mBCLLogStrategy.setLogFileMaxLength(10 * 1024 * 1024);//单个文件的最大大小为10M
        mBCLLogStrategy.setAllLogFileMaxLength(50 * 1024 * 1024);//所有文件的最大总大小为50M
        mBCLLogStrategy.setLogFileDir(AppMacro.APP_PATH + "bcllog");//日志文件夹
        BCLLog.init(application, mBCLLogStrategy, false);
    }

    /**
     * Each path is a plain string join onto APP_PATH, so APP_PATH must already end with a
     * separator. For example, "/x/app/" gives RECORDFILE_PATH "/x/app/RecordFile/".
     */
    public void doInit() {
        AppMacro.RECORDFILE_PATH = AppMacro.APP_PATH   + "RecordFile/";
        AppMacro.PICTURE_PATH = AppMacro.APP_PATH   + "Picture/";
        AppMacro.PRESET_PICTURE_PATH = AppMacro.APP_PATH   + "PresetCapturePicture/";
        AppMacro.DOWNLOAD_APK_PATH = AppMacro.APP_PATH   + "myFile/";
        AppMacro.CRASH_MESSAGE_PATH = AppMacro.APP_PATH   + "CrashMeaasge/";
        AppMacro.CRASH_MESSAGE_BUSSINESS_PATH = AppMacro.APP_PATH + "BusinessJNI/";
        AppMacro.CRASH_MESSAGE_SWDECODE_PATH = AppMacro.APP_PATH + "SWDecodeJNI/";
        AppMacro.CRASH_MESSAGE_HWDECODE_PATH = AppMacro.APP_PATH + "HWDecodeJNI/";
        AppMacro.LOG = AppMacro.APP_PATH + "log/";
        //设置log日志的存储路径和时间
        LogUtils.getConfig().setDir(AppMacro.LOG).setSaveDays(3);

        // A failure here is only logged; doInit still returns normally, so callers cannot tell
        // that a folder is missing.
        if (!FilePathInit()) {
            BCLLog.e(TAG, "!FilePathInit()");
        }
    }


    /**
     * 初始化UM
     */
    private void initUm() {
        // 初始化 StatisticManager
        StatisticManager.getInstance().init(context);
    }

    /**
     * App冷启动的时候需要初始化的一些数据
     */
    public void sampleInit() {
        // The logger is set up first, and preInitUm runs before initUm. DBInit needs context to
        // open the raw resource, and its boolean result is ignored here.
        initBCLLog();//初始化日志库
        // 预初始化统计
        preInitUm();
        // 加载so库EasySdk
        TDEasySDK.getInstance().loadLib();

        //初始化统计
        initUm();
        // 初始化数据库
        DBInit();
        // 初始化日志收集模块
        startActionLog(context);
    }

    /***
     * 数据库文件不存在时，从raw资源中拷贝easycloud.db到数据库目录
     */
    private boolean DBInit() {
        // The file name is appended directly below, so this directory string must end with a
        // separator.
        String databasePath = AppMacro.DATABASE_PATH;
        File file = new File(databasePath);
        //如果该路径不可读，则改用应用自身的数据库目录
        if (!file.canRead()) {
            // Fallback: asks the platform for the app-private path of easycloud.db and cuts off
            // the file name to get its folder. For example,
            // "/data/data/pkg/databases/easycloud.db" becomes "/data/data/pkg/databases/", keeping
            // the trailing slash. It also overwrites the global DATABASE_PATH, so later readers
            // use the same folder.
            File databases = getApplication().getDatabasePath("easycloud.db");
            String path = databases.getAbsolutePath();
            AppMacro.DATABASE_PATH = path.substring(0, path.indexOf("easycloud.db"));
            databasePath = AppMacro.DATABASE_PATH;
        }
        String databaseFileName = databasePath + "easycloud.db";
        File dbFile = new File(databaseFileName);
        //easycloud.db数据库文件存在就返回
        if (dbFile.exists()) {
            // An existing file is never overwritten, so the bundled copy is only used on first
            // install or after the file is deleted.
            return true;
        }
        //否则就把easycloud.db数据库文件拷贝进去
        File fd = new File(databasePath);
        // mkdir creates only the last path level, and its result is ignored. If the parent is
        // missing, the FileOutputStream below throws and the method returns false.
        fd.mkdir();

        // Opened outside the try block, so an exception from openRawResource propagates to
        // sampleInit instead of turning into a false return.
        InputStream is = context.getResources().openRawResource(R.raw.easycloud);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(databaseFileName);
            byte[] buffer = new byte[2048];
            int count = 0;
            // Copies in 2048-byte chunks until read reports the end of the stream.
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dbFile.delete();
            return false;
        } finally {
            // A failure while flushing or closing makes the method report false, even if every
            // byte was written.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ex) {
                    dbFile.delete();
                    return false;
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return true;
    }


    /***
     * 启动事件
     * 初始化ActionLog 行为收集统计
     */
    private static void startActionLog(Context context) {
        // Takes the context as a parameter because the method is static. A null context only logs
        // and skips the TDLogManager setup.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        TDLogManager.getInstance().init(context);
    }

    /**
     * The crash callback writes through BCLLog, so initBCLLog should have run first for the crash
     * folder to be configured.
     */
    private void initBCLNoCrash() {
        BCLNoCrash.getInstance().init(application, false);
        BCLNoCrash.getInstance().install(new BCLNoCrash.OnCrashListener() {
            @Override
            public void onCrash(Thread thread, Throwable throwable) {
                //发生了crash，保存异常日志
                BCLLog.saveCrashLogToFile(throwable);
            }
        });
    }


    /**
     * 创建Dir目录
     */
    public boolean FilePathInit() {
        // Each folder is made with mkdir, which creates one level, and its false result is
        // ignored. So isSuccess stays true even when a folder cannot be created. It becomes false
        // only when an exception is thrown, for example when a null AppMacro path is passed to
        // File.
        boolean isSuccess = true;
        try {
            //应用根目录
            File dirApp = new File(AppMacro.APP_PATH);
            // The root goes first because mkdir does not create missing parents for the child
            // folders below.
            if (!dirApp.exists()) {
                dirApp.mkdir();
            }

            File file1 = new File(AppMacro.RECORDFILE_PATH);
            if (!file1.exists()) {
                file1.mkdir();
            }

            File file2 = new File(AppMacro.PICTURE_PATH);
            if (!file2.exists()) {
                file2.mkdir();
            }

            File file3 = new File(AppMacro.PRESET_PICTURE_PATH);
            if (!file3.exists()) {
                file3.mkdir();
            }

            // This path and the remaining ones, apart from the recording, picture, crash and
            // download folders, are not assigned in doInit. They keep whatever value AppMacro
            // already holds.
            File file4 = new File(AppMacro.CHANNEL_IMAGE_PATH);
            if (!file4.exists()) {
                file4.mkdir();
            }

            File file5 = new File(AppMacro.CRASH_MESSAGE_PATH);
            if (!file5.exists()) {
                file5.mkdir();
            }

            File file6 = new File(AppMacro.DOWNLOAD_APK_PATH);
            if (!file6.exists()) {
                file6.mkdir();
            }

            File file7 = new File(AppMacro.CRASH_MESSAGE_BUSSINESS_PATH);
            if (!file7.exists()) {
                file7.mkdir();
            }

            File file8 = new File(AppMacro.CRASH_MESSAGE_SWDECODE_PATH);
            if (!file8.exists()) {
                file8.mkdir();
            }

            File file9 = new File(AppMacro.CRASH_MESSAGE_HWDECODE_PATH);
            if (!file9.exists()) {
                file9.mkdir();
            }
            File file10 = new File(AppMacro.QRCODE_IMAGE_PATH);
            if (!file10.exists()) {
                file10.mkdir();
            }
            File qrCacheFile = new File(AppMacro.QRCODE_IMAGE_PATH);
            if (!qrCacheFile.exists()) {
                qrCacheFile.mkdir();
            }
            File cacheFile = new File(AppMacro.APP_CACAHE_DIRNAME);
            if (!cacheFile.exists()) {
                cacheFile.mkdir();
            }

            File entryFile = new File(AppMacro.APP_ENTRY_DIRNAME);
            if (!entryFile.exists()) {
                entryFile.mkdir();
            }
            File shareImgFile = new File(AppMacro.SHARE_IMAGE_PATH);
            if (!shareImgFile.exists()) {
                shareImgFile.mkdir();
            }
            //App内的图片缓存
            File appImageFile = new File(AppMacro.IMAGE_PATH);
            if (!appImageFile.exists()) {
                appImageFile.mkdir();
            }
            //回放图片缓存
            File playbackImgFile = new File(AppMacro.PLAYBACK_IMAGE_PATH);
            if (!playbackImgFile.exists()) {
                playbackImgFile.mkdir();
            }
            //报警消息缓存的图片
            File alarmImgFile = new File(AppMacro.IMAGE_ALARM_PATH);
            if (!alarmImgFile.exists()) {
                alarmImgFile.mkdir();
            }
            //广告图片缓存
            File adImgFile = new File(AppMacro.AD_IMAGE_PATH);
            if (!adImgFile.exists()) {
                adImgFile.mkdir();
            }
        } catch (Exception e) {
            BCLLog.e(TAG, "error " + e.getMessage());
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline, which for an app process starts with its
     * process name. trim also strips the trailing NUL bytes, since it drops every character up to
     * the space character. Returns null when the file is empty or cannot be read.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * checkInitAli:检查合规之后运行初始化ali-SDK
     */
    public void checkInitAli() {
        // Writes the same start message at two log levels.
        BCLLog.a("[InitApplication] checkInitAli Start");
        BCLLog.e("[InitApplication] checkInitAli Start");
        // The SDK is started only when AppUtils.isInitAliAfterPrivacy approves for the stored
        // context; otherwise the method does nothing.
        if (AppUtils.isInitAliAfterPrivacy(context)) {
            BCLLog.a("[InitApplication] init Ali from Application");
            BCLLog.e(TAG, "[InitApplication] init Ali from Application");
            // The timer chain only logs a message once three seconds pass. initALiSdk below sits
            // outside the chain and runs immediately. The returned subscription is not stored, so
            // it cannot be disposed.
            Observable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            BCLLog.e(TAG, "[InitApplication] init Ali from Application after 3s");
                        }
                    }).subscribe();
            TDEasySDK.getInstance().initALiSdk(AppMacro.APP_VERSION_TYPE);
        }
    }

    /**
     * 预初始化统计模块
     */
    public void preInitUm() {
        // Uses the stored context, so setContext must come first; sampleInit calls this before
        // initUm.
        StatisticManager.getInstance().preInit(context);
    }


    /***
     * 初始化LifeCycle预加载
     */
    public void preInitProcessLifecycle(Application application) {
        // The observer is added to the process-wide lifecycle, so it sees the app as a whole move
        // between foreground and background. Each call adds another new observer.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecyclerChecker(application));
    }


    /**
     * rxjava2统一抛出异常
     */
    private void setRxJavaErrorHandler() {
        // Replaces the global RxJava handler for errors that cannot reach a subscriber. IO and
        // interrupt errors are dropped. NullPointer, IllegalArgument and IllegalState errors go to
        // the current thread's uncaught handler, so they crash as usual. Anything else is logged
        // at debug level.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Because the wrapper is matched here first, its cause is only logged and never
                // reaches the type checks below.
                if (throwable instanceof UndeliverableException) {
                    BCLLog.d(TAG, "UndeliverableException=" + throwable.getCause());
                    return;
                }
                if (throwable instanceof IOException) {
                    // fine, irrelevant network problem or API that throws on cancellation
                    return;
                }
                if (throwable instanceof InterruptedException) {
                    //   fine, some blocking code was interrupted by a dispose call
                    return;
                }
                if ((throwable instanceof NullPointerException)
                        || (throwable instanceof IllegalArgumentException)) {
                    // that's likely a bug in the application
                    Thread.currentThread()
                            .getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            throwable);
                    return;
                }
                if (throwable instanceof IllegalStateException) {
                    //that's a bug in RxJava or in a custom operator
                    Thread.currentThread()
                            .getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                            throwable);
                    return;
                }
                BCLLog.d(TAG, "unknown exception=" + throwable);
            }
        });
    }


    /**
     * 全局存放Activity-通过addActivity插入
     */
    private void addActivity(Activity mActivity) {
        if (activityList != null) {
            // Duplicate Activities are ignored, so the list holds each instance at most once.
            if (!activityList.contains(mActivity)) {
                activityList.add(mActivity);
            }
        }
    }

    /**
     * 全局存放Activity-通过removeALLActivity移除
     */
    public void removeALLActivity() {
        if (activityList != null) {
            // Removing through the iterator avoids a ConcurrentModificationException while each
            // Activity is finished; the list is empty afterwards.
            for (Iterator<Activity> it = activityList.iterator(); it.hasNext(); ) {
                Activity activity = it.next();
                activity.finish();
                it.remove();
            }
        }
    }

    /**
     * 判断Activity是否已记录且未结束、未销毁
     */
    public boolean isActivityExist(Activity activity) {
        if (activityList != null) {
            // True only when all three hold: the Activity is recorded here, is not finishing, and
            // is not yet destroyed.
            if (activityList.contains(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移除指定的Activity
     */
    private void removeActivity(Activity mActivity) {
        if (activityList != null) {
            // Removing an Activity that is not in the list leaves the list unchanged.
            activityList.remove(mActivity);
        }
        if (activityList != null) {
            activityList.size();
        }
    }
}
