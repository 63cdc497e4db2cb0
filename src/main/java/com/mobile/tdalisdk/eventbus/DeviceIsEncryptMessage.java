package com.mobile.tdalisdk.eventbus;

/**
 * EventBus message: the video of channel iNum of host hostId is encrypted and needs a password.
 */
public class DeviceIsEncryptMessage {
    private final String hostId;
    private final int iNum;

    public DeviceIsEncryptMessage(String hostId, int iNum) {
        this.hostId = hostId;
        this.iNum = iNum;
    }

    public String getHostId() {
        return hostId;
    }

    public int getiNum() {
        return iNum;
    }
}
