/*
 * The play state of one device or group that live view and playback restore: which page of the
 * split screen was shown (groupIndex), how many panes a page has (groupCount), the split mode to
 * go back to (lastCount), the stream type, the channel count it was saved with, and the flag for
 * paging one channel at a time with up/down. id is the device or group id it is saved under.
 */
package com.mobile.commonlibrary.business.realPlayModule.bean;

public class PlayState {

    private String id;

    private String deviceId;

    private int groupIndex;

    private int groupCount;

    private int lastCount;

    private int streamType;

    private int groupChannelCount;

    private boolean clickDownUp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getLastCount() {
        return lastCount;
    }

    public void setLastCount(int lastCount) {
        this.lastCount = lastCount;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getGroupChannelCount() {
        return groupChannelCount;
    }

    public void setGroupChannelCount(int groupChannelCount) {
        this.groupChannelCount = groupChannelCount;
    }

    public boolean isClickDownUp() {
        return clickDownUp;
    }

    public void setClickDownUp(boolean clickDownUp) {
        this.clickDownUp = clickDownUp;
    }

    @Override
    public String toString() {
        return "PlayState{id=" + id + ", deviceId=" + deviceId + ", groupIndex=" + groupIndex
                + ", groupCount=" + groupCount + ", lastCount=" + lastCount + ", streamType="
                + streamType + ", groupChannelCount=" + groupChannelCount + ", clickDownUp="
                + clickDownUp + "}";
    }
}
