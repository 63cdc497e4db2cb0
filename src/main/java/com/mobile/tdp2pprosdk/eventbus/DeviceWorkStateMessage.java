package com.mobile.tdp2pprosdk.eventbus;

/**
 * EventBus message: the work state of a device changed. state 0 = powered on (woken up),
 * 1 = connection lost, 2 = shut down.
 */
public class DeviceWorkStateMessage {
    private final String deviceSn;
    private final int state;

    public DeviceWorkStateMessage(String deviceSn, int state) {
        this.deviceSn = deviceSn;
        this.state = state;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public int getState() {
        return state;
    }
}
