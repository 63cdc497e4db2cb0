/*
 * Drives powering on battery devices from the video list and reports each step to the view.
 * needTurnOn decides whether a host's device qualifies. turnOn sends the command to leave soft
 * shutdown and opens the waiting dialog. getSoftShutDownState queries the device and reports
 * either turnOnSuccess or a failure toast. The isClickPowerOn flag marks a power-on in flight:
 * turnOn sets it, and the failure paths and the state query result clear it, while
 * getHostPositionById maps a host string id to its index in the shared list.
 */
package com.belrotor.videolist;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.mvp.modle.VideoUiObj;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.devicemodule.R;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

public class DMVideoListPresenter {

    /**
     * True from the moment a power-on command is sent until a failure callback or the state query
     * result clears it; callers can also read and reset it through isClickPowerOn and
     * setClickPowerOn.
     */
    private boolean isClickPowerOn;
    /**
     * Host id of the last turnOn call; it is stored as soon as the host resolves, even if the
     * device lookup or the view check then aborts.
     */
    private String turnOnHostId;

    /**
     * Checked for null before each use, including inside the asynchronous callbacks.
     */
    DMVideoListContract.View mView;
    /**
     * Only the list reference is stored, so items the caller adds or removes later are seen by
     * getHostPositionById.
     */
    private List<VideoUiObj> videoUiObjList;

    public DMVideoListPresenter(DMVideoListContract.View view, List<VideoUiObj> videoUiObjList) {
        mView = view;
        this.videoUiObjList = videoUiObjList;
    }

    /**
     * Returns true only when the host and its easy device both exist, the device supports battery
     * level and battery, and its work state is 2; any missing object yields false.
     */
    public boolean needTurnOn(String hostId) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }
        boolean needOpen = false;
        // The device is looked up by the host's string id, not by the hostId argument itself.
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (tdDevice == null) {
            return false;
        }
        if (tdDevice.isSupportBatteryLevel()) {
            if (tdDevice.isSupportBattery() && (tdDevice.getDeviceWorkState() == 2)) {
                needOpen = true;
            }
        }
        return needOpen;
    }

    public void turnOn(String hostId) {
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("【BCLI-DeviceModule】", "setDevicePowerOn end host is null");
            return;
        }
        // Order matters: the host id, flag and waiting dialog are all set before the asynchronous
        // command, so they are in place before either callback can reset them; an early return
        // leaves the flag unchanged and shows no dialog.
        turnOnHostId = hostId;
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (null == tdDevice) {
            BCLLog.i("【BCLI-DeviceModule】", "easyDevice is null");
            return;
        }
        if (mView == null) {
            BCLLog.i("【BCLI-DeviceModule】", "setDevicePowerOn->setDeviceSoftShutDown mView is null");
            return;
        }
        isClickPowerOn = true;
        mView.showPowerOnWaitingDialog();
        // Passing false asks the device to leave soft shutdown. A true result tells the view
        // through sendPowerOnMsg and keeps the waiting dialog open; a false result clears the
        // flag, shows the failure toast and hides both dialogs.
        tdDevice.setDeviceSoftShutDown(false, new TDSDKListener.TDSetShutDownCallBack() {
            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("【BCLI-DeviceModule】", "setDevicePowerOn->setDeviceSoftShutDown onSuccess result:" + result);
                if (mView == null) {
                    BCLLog.i("【BCLI-DeviceModule】", "setDevicePowerOn->setDeviceSoftShutDown onSuccess mView is null");
                    BCLLog.e("mView == null");
                    return;
                }
                if (result) {
                    mView.sendPowerOnMsg(hostId);
                } else {
                    isClickPowerOn = false;
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_power_on_failed));
                    mView.hidePowerOnWaitingDialog();
                    mView.hiddenProgressDialog();
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-DeviceModule】", "setDevicePowerOn->setDeviceSoftShutDown onError result:" + errorCode);
                // Unlike onSuccess, the flag is cleared before the view check, so it resets even
                // when no view is attached.
                isClickPowerOn = false;
                if (mView == null) {
                    BCLLog.i("【BCLI-DeviceModule】", "setDevicePowerOn->setDeviceSoftShutDown onError mView is null");
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hidePowerOnWaitingDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_power_on_failed));
                mView.hiddenProgressDialog();
            }
        });
        BCLLog.i("【BCLI-DeviceModule】", "setDevicePowerOn end");
    }

    /**
     * Linear scan returning the index of the first matching item, or -1 when none matches; a null
     * deviceId matches only an item whose id is also null, since TextUtils.equals treats two nulls
     * as equal.
     */
    public int getHostPositionById(String deviceId) {
        for (int i = 0; i < videoUiObjList.size(); i++) {
            VideoUiObj videoUiObj = videoUiObjList.get(i);
            // Type 0 items carry a Host and are matched on its string id; every other type is
            // matched on its channel's host id.
            if (TextUtils.equals(deviceId, videoUiObj.getType() == 0 ? videoUiObj.getHost().getStrId(): videoUiObj.getChannel().getHost_id())) {
                return i;
            }
        }
        return -1;
    }

    public String getTurnOnHostId() {
        return turnOnHostId;
    }

    public void setTurnOnHostId(String turnOnHostId) {
        this.turnOnHostId = turnOnHostId;
    }

    /**
     * The argument goes straight to getEasyDevice, so it must already be the device string id,
     * unlike turnOn which resolves a Host first. A missing device only hides the progress dialog
     * and leaves the flag as it is.
     */
    public void getSoftShutDownState(String hostId) {
        BCLLog.i("【BCLI-DeviceModule】", "getSoftShutDownState start params: hostId=" + hostId);
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (null == tdDevice) {
            if (mView != null) {
                mView.hiddenProgressDialog();
            }
            BCLLog.e("tdDevice == null");
            BCLLog.i("【BCLI-DeviceModule】", "getSoftShutDownState end device is null");
            return;
        }

        BCLLog.i("【BCLI-DeviceModule】", "getSoftShutDownState->device.getSoftShutDownState");
        tdDevice.getSoftShutDownState(new TDSDKListener.TDGetOnLineStateCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("【BCLI-DeviceModule】", "getSoftShutDownState->device.getSoftShutDownState onSuccess result:" + result);
                if (mView == null) {
                    BCLLog.i("【BCLI-DeviceModule】", "getSoftShutDownState->device.getSoftShutDownState onSuccess mview is null");
                    return;
                }
                mView.hiddenProgressDialog();
                // Result 0 counts as powered on and goes to turnOnSuccess; any other value hides
                // the waiting dialog and shows the failure toast. Both branches clear the flag,
                // after the progress dialog has been hidden.
                if (result == 0) {
                    mView.turnOnSuccess(hostId);
                    isClickPowerOn = false;
                } else {
                    isClickPowerOn = false;
                    mView.hidePowerOnWaitingDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_power_on_failed));
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("【BCLI-DeviceModule】", "getSoftShutDownState->device.getSoftShutDownState onError result:" + errorCode);
                // Here the view check comes first, so with no view attached the flag stays set.
                if (mView == null) {
                    BCLLog.i("【BCLI-DeviceModule】", "getSoftShutDownState->device.getSoftShutDownState onError mview is null");
                    return;
                }
                isClickPowerOn = false;
                mView.hidePowerOnWaitingDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_power_on_failed));
                mView.hiddenProgressDialog();
            }
        });
        BCLLog.i("【BCLI-DeviceModule】", "getSoftShutDownState end");
    }

    public boolean isClickPowerOn() {
        return isClickPowerOn;
    }

    public void setClickPowerOn(boolean clickPowerOn) {
        isClickPowerOn = clickPowerOn;
    }
}
