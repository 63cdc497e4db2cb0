/*
 * One cloud-storage order of a channel, as the cloud-storage service lists it (read with gson):
 * the channel's id and the order's end time ("yyyy-MM-dd HH:mm:ss").
 */
package com.pellarel.channelmanager.bean;

public class CloudRecordInfo {

    private String deviceId;
    private String endTime;

    public String getDeviceId() {
        return deviceId;
    }

    public String getEndTime() {
        return endTime;
    }
}
