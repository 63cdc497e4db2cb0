package com.mobile.basesdk.businness;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The devices the SDK holds, by device id: a device is added when it is created and removed when
 * it is destroyed; its logon handle tells whether it is logged on.
 */
public class TDDeviceManage {
    private static final String TAG = "TDDeviceManage";
    private static TDDeviceManage instance;
    private final ConcurrentHashMap<String, TDDeviceBaseInfo> devices = new ConcurrentHashMap<>();

    public static synchronized TDDeviceManage getInstance() {
        if (instance == null) {
            instance = new TDDeviceManage();
        }
        return instance;
    }

    public void addDevice(String deviceId, TDDeviceBaseInfo info) {
        if (deviceId == null || info == null) {
            return;
        }
        devices.put(deviceId, info);
        BCLLog.d(TAG, "addDevice:" + deviceId);
    }

    public void removeDevice(String deviceId) {
        if (deviceId == null) {
            return;
        }
        devices.remove(deviceId);
        BCLLog.d(TAG, "removeDevice:" + deviceId);
    }

    public TDDeviceBaseInfo getDeviceInfoByDeviceId(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        return devices.get(deviceId);
    }

    /**
     * 当前已登录的设备数
     */
    public int getLogonDeviceCount() {
        int count = 0;
        for (TDDeviceBaseInfo info : devices.values()) {
            if (info.getLogonFd() != -1) {
                count++;
            }
        }
        return count;
    }
}
