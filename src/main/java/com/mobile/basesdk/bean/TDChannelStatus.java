/*
 * Reports one channel's state, keyed by host id plus channel number, so the same number on two
 * hosts names two different channels.
 */
package com.mobile.basesdk.bean;

/**
 * 通道状态: status is an SDKMacro.TDChannelStatusType value, subStatus the offline reason.
 */
public class TDChannelStatus {
    private String hostId;
    private int channelNo;
    private int status;
    /**
     * status and subStatus are raw ints that default to 0 until they are set.
     */
    private int subStatus;

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }
}
