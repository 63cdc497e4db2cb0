/*
 * Lazily created singleton that watches for DownloadManager's download-complete broadcast on
 * behalf of one activity. On API 24 and above, registerUpdateBroadcastReceiver attaches a receiver
 * to the given activity, and unRegisterUpdateBroadcastReceiver detaches it and drops the field, so
 * the two calls should be paired on the same activity. The receiver acts only on the download
 * whose id was stored under "refernece" in the "downloadcomplete" sandbox store, and only when
 * that download has a file URI. It then sets the global AppMacro.REQUEST_APP_RESOURCE to 1, which
 * makes every later broadcast a no-op, and hands the activity to showDownloadDialog.
 */
package com.brirevio.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.dranonix.bclloglibrary.core.BCLLog;

public class UMUpdateInstallManager {

    private UpdataBroadcastReceiver myBroadcastReceiver;

    private static UMUpdateInstallManager updateInstallManager;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static UMUpdateInstallManager getInstance() {
        if (updateInstallManager == null) {
            synchronized (UMUpdateInstallManager.class) {
                if (updateInstallManager == null) {
                    updateInstallManager = new UMUpdateInstallManager();
                }
            }
        }
        return updateInstallManager;
    }

    private UMUpdateInstallManager() {
    }

    public void registerUpdateBroadcastReceiver(Activity activity) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }
        // Below API 24 nothing is registered, so the field stays null and unregistering does
        // nothing.
        if (Build.VERSION.SDK_INT >= 24) {
            IntentFilter filter = new IntentFilter();
            // An existing receiver is reused and keeps the activity it was first built with, even
            // when a different activity is passed here.
            if (myBroadcastReceiver == null) {
                myBroadcastReceiver = new UpdataBroadcastReceiver(activity);
            }
            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // API 33 and above use the overload that takes a flags argument; older levels use the
            // two-argument form.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(myBroadcastReceiver, filter, 2);
            } else {
                activity.registerReceiver(myBroadcastReceiver, filter);
            }
        }

    }

    public void unRegisterUpdateBroadcastReceiver(Activity activity) {
        if (activity == null) {
            BCLLog.e("activity == null");
            return;
        }
        if (myBroadcastReceiver != null) {
            // Nulling the field lets the next register build a fresh receiver bound to the new
            // activity; the platform throws if this activity never registered the receiver.
            activity.unregisterReceiver(myBroadcastReceiver);
            myBroadcastReceiver = null;
        }
    }

    private void showDownloadDialog(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Inner receiver that holds the activity passed at construction and forwards it to the dialog
     * once the expected download finishes.
     */
    public class UpdataBroadcastReceiver extends BroadcastReceiver {

        private Activity activity;

        public UpdataBroadcastReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }

            if (intent == null) {
                return;
            }
            // The flag set below makes the receiver ignore every broadcast after the first one it
            // accepts.
            if (AppMacro.REQUEST_APP_RESOURCE == 1) {
                return;
            }
            // Only react to the download whose id was stored beforehand
            long lDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Stored id defaults to 0 and the extra to -1, so a broadcast without the extra never
            // matches: with nothing stored, 0 != -1 and the method returns.
            long downLoadId = TDLocalSandboxManage.getInstance("downloadcomplete")
                    .getLong("refernece", 0);
            if (downLoadId != lDownLoadId) {
                return;
            }
            DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (mDownloadManager == null) {
                return;
            }
            // Returns null when the download has no file available, for example when it failed,
            // and no dialog is shown then.
            Uri uri = mDownloadManager.getUriForDownloadedFile(lDownLoadId);
            if (uri == null) {
                return;
            }
            // Set before the dialog call so that duplicate completion broadcasts are dropped.
            AppMacro.REQUEST_APP_RESOURCE = 1;
            showDownloadDialog(activity);
        }
    }
}
