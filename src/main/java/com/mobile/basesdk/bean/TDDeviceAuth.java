/*
 * Holds device-wide switches for talk, one-hole view and one-hole playback, and all three read as
 * disabled (false) until they are set.
 */
package com.mobile.basesdk.bean;

/**
 * 设备级权限
 */
public class TDDeviceAuth {
    private boolean talkEnable;
    private boolean oneHoleEnable;
    /**
     * Unlike TDChannelAuth's playbackOneHoleAuth, this is a plain boolean with no "not fetched"
     * state.
     */
    private boolean playbackOneHoleEnable;

    public boolean isTalkEnable() {
        return talkEnable;
    }

    public void setTalkEnable(boolean talkEnable) {
        this.talkEnable = talkEnable;
    }

    public boolean isOneHoleEnable() {
        return oneHoleEnable;
    }

    public void setOneHoleEnable(boolean oneHoleEnable) {
        this.oneHoleEnable = oneHoleEnable;
    }

    public boolean isPlaybackOneHoleEnable() {
        return playbackOneHoleEnable;
    }

    public void setPlaybackOneHoleEnable(boolean playbackOneHoleEnable) {
        this.playbackOneHoleEnable = playbackOneHoleEnable;
    }
}
