/*
 * Wakes a sleeping low-power device before playback and keeps it awake while playback runs.
 * wakeDevice logs the device on again (a sleeping camera wakes to answer a logon) and then checks
 * once a second until the device reports work state 0 and online, or gives up after WAKE_TIMEOUT
 * seconds; the callback set by setWakeCallback hears the outcome once. startKeepLive asks the
 * device for its info every KEEP_LIVE_PERIOD seconds so its link never idles long enough for it
 * to fall asleep.
 */
package com.dradatro.utils;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasyDevice;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class PBMWakeManager {

    private static final String TAG = "PBMWakeManager";
    /** 唤醒等待的最长时间（秒） */
    private static final int WAKE_TIMEOUT = 30;
    /** 保活间隔（秒） */
    private static final int KEEP_LIVE_PERIOD = 20;

    private static volatile PBMWakeManager instance;

    private WakeCallback wakeCallback;
    private Disposable wakeDisposable;
    private Disposable keepLiveDisposable;

    public static PBMWakeManager getInstance() {
        if (instance == null) {
            synchronized (PBMWakeManager.class) {
                if (instance == null) {
                    instance = new PBMWakeManager();
                }
            }
        }
        return instance;
    }

    public void setWakeCallback(WakeCallback wakeCallback) {
        this.wakeCallback = wakeCallback;
    }

    /**
     * 唤醒设备
     */
    public void wakeDevice(final TDEasyDevice easyDevice) {
        stopWakeDevice();
        if (easyDevice == null) {
            BCLLog.e(TAG, "easyDevice == null");
            notifyResult(false);
            return;
        }
        if (isAwake(easyDevice)) {
            notifyResult(true);
            return;
        }
        BCLLog.i(TAG, "wakeDevice " + easyDevice.getDeviceId());
        easyDevice.reLogonDevice();
        wakeDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(WAKE_TIMEOUT)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (isAwake(easyDevice)) {
                        stopWakeDevice();
                        notifyResult(true);
                    }
                }, throwable -> {
                    wakeDisposable = null;
                    notifyResult(false);
                }, () -> {
                    // 超时仍未唤醒
                    BCLLog.e(TAG, "wake timeout " + easyDevice.getDeviceId());
                    wakeDisposable = null;
                    notifyResult(false);
                });
    }

    public void stopWakeDevice() {
        if (wakeDisposable != null) {
            wakeDisposable.dispose();
            wakeDisposable = null;
        }
    }

    /**
     * 回放期间保活
     */
    public void startKeepLive(final TDEasyDevice easyDevice) {
        stopKeepLive();
        if (easyDevice == null) {
            return;
        }
        keepLiveDisposable = Observable.interval(KEEP_LIVE_PERIOD, KEEP_LIVE_PERIOD, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> easyDevice.getDeviceInfo(new TDSDKListener.TDGetDeviceInfoCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.d(TAG, "keep live " + easyDevice.getDeviceId());
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.e(TAG, "keep live error " + errorCode);
                    }
                }));
    }

    public void stopKeepLive() {
        if (keepLiveDisposable != null) {
            keepLiveDisposable.dispose();
            keepLiveDisposable = null;
        }
    }

    private boolean isAwake(TDEasyDevice easyDevice) {
        return easyDevice.getDeviceWorkState() == 0
                && easyDevice.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue();
    }

    /**
     * The callback hears one result and is then dropped.
     */
    private void notifyResult(boolean success) {
        WakeCallback callback = wakeCallback;
        wakeCallback = null;
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError();
        }
    }

    public interface WakeCallback {
        void onSuccess();

        void onError();
    }
}
