/*
 * Observes a lifecycle, turning ON_START into a local ACTION_APP_FRONT broadcast and ON_STOP into
 * ACTION_APP_LEAVE; all other events are ignored. Broadcasts go through LocalBroadcastManager, so
 * only receivers registered with it in this process get them.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.commonlibrary.common.common.AppMacro;

/**
 * 应用前后台切换：进程进入前台、退到后台时发出本地广播 ACTION_APP_FRONT / ACTION_APP_LEAVE
 */
public class LifecyclerChecker implements LifecycleEventObserver {
    private static final String TAG = "LifecyclerChecker";
    /**
     * Used only to obtain the LocalBroadcastManager instance.
     */
    private final Application application;

    public LifecyclerChecker(Application application) {
        this.application = application;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            send(AppMacro.ACTION_APP_FRONT);
        } else if (event == Lifecycle.Event.ON_STOP) {
            send(AppMacro.ACTION_APP_LEAVE);
        }
    }

    private void send(String action) {
        BCLLog.i(TAG, action);
        // Each broadcast Intent carries only the action, with no extras.
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent(action));
    }
}
