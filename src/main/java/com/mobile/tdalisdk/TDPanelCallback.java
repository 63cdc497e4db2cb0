package com.mobile.tdalisdk;

import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;

/**
 * IPanelCallback whose reply is handed to onMainThreadComplete on the main thread, whatever
 * thread the panel answered on.
 */
public abstract class TDPanelCallback implements IPanelCallback {

    @Override
    public void onComplete(final boolean success, final Object data) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onMainThreadComplete(success, data);
            return;
        }
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                onMainThreadComplete(success, data);
            }
        });
    }

    public abstract void onMainThreadComplete(boolean success, Object data);
}
