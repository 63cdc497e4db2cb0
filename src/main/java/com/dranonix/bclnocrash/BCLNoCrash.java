/*
 * One process-wide handler wraps whatever default handler existed at install time. Each uncaught
 * exception first reaches the listener, then goes on to the previous handler only for the main
 * thread or in debug mode; otherwise it stops here and only the throwing thread ends. init must
 * run before a crash for isDebug to count, and a second install wraps the first wrapper again.
 */
package com.dranonix.bclnocrash;

import android.app.Application;
import android.os.Looper;

/**
 * 崩溃捕获：install之后，未捕获的异常先交给OnCrashListener（保存崩溃日志）。
 * 非调试模式下，子线程的崩溃到此为止，不再结束应用；主线程的崩溃和调试模式下的崩溃
 * 仍交给系统原来的处理。
 */
public class BCLNoCrash {

    private static volatile BCLNoCrash instance;

    private boolean isDebug;

    private BCLNoCrash() {
    }

    public static BCLNoCrash getInstance() {
        if (instance == null) {
            synchronized (BCLNoCrash.class) {
                if (instance == null) {
                    instance = new BCLNoCrash();
                }
            }
        }
        return instance;
    }

    public void init(Application application, boolean isDebug) {
        this.isDebug = isDebug;
    }

    public void install(final OnCrashListener listener) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (listener != null) {
                    listener.onCrash(thread, throwable);
                }
                boolean mainThread = thread == Looper.getMainLooper().getThread();
                // With no earlier default handler, previous is null and nothing further runs, even
                // for the main thread.
                if ((isDebug || mainThread) && previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public interface OnCrashListener {
        void onCrash(Thread thread, Throwable throwable);
    }
}
