/*
 * Wraps a main-looper Handler that calls the Callback through a weak reference, while the wrapper
 * itself holds the strong one. Messages are sent, checked and removed through the wrapper. Once
 * the wrapper and its callback are no longer reachable, queued messages find a cleared reference
 * and are dropped.
 */
package com.mobile.commonlibrary.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程Handler：消息队列只弱引用回调，回调由持有WeakHandler的对象强引用，
 * 对象释放后未处理的消息不会再让它留在内存中
 */
public class WeakHandler {
    /**
     * This strong reference keeps the callback alive for exactly as long as this wrapper is
     * reachable.
     */
    private final Handler.Callback callback;
    private final ExecHandler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ExecHandler(new WeakReference<>(callback));
    }

    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            // Bound to the main looper, so the callback runs on the main thread whichever thread
            // sent the message.
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback cb = callback.get();
            // A collected callback means the message is skipped without any notice.
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}
