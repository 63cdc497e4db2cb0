package com.mobile.basesdk.businness;

import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDDeviceAuth;

import java.util.List;

/**
 * What the SDK knows about one device that the players read: its logon handle (-1 while it is not
 * logged on), how it was added, its type, rights, audio parameters and work state.
 */
public class TDDeviceBaseInfo {
    protected int logonFd = -1;
    //添加方式 (TDEnumeration.ConnType)
    protected int iAddType = -1;
    //设备类型 (TDEnumeration.DevType), -1 until the device has told it
    protected int iDevTypeId = -1;
    //工作状态: 0 工作, 1 低功耗, 2 关机
    protected int workState = 0;
    protected int smartIpcType = 0;
    protected boolean stunSuccess = false;
    protected boolean playBackByFileEnable = false;
    protected boolean talkResultEnable = false;
    protected TDDeviceAuth deviceAuth = new TDDeviceAuth();
    protected List<TDChannelAuth> channelAuthList;
    //对讲音频参数
    protected int channelAudioSample = 0;
    protected int bit_per_sample = 0;
    protected int samples_per_sec = 0;
    protected int audioCoder = 0;

    public int getLogonFd() {
        return logonFd;
    }

    public int getiAddType() {
        return iAddType;
    }

    public int getiDevTypeId() {
        return iDevTypeId;
    }

    public void setWorkState(int workState) {
        this.workState = workState;
    }

    public int getSmartIpcType() {
        return smartIpcType;
    }

    public boolean isStunSuccess() {
        return stunSuccess;
    }

    public boolean isPlayBackByFileEnable() {
        return playBackByFileEnable;
    }

    public boolean getTalkResultEnable() {
        return talkResultEnable;
    }

    public TDDeviceAuth getDeviceAuth() {
        return deviceAuth;
    }

    public List<TDChannelAuth> getChannelAuthList() {
        return channelAuthList;
    }

    public int getChannelAudioSample() {
        return channelAudioSample;
    }

    public int getBit_per_sample() {
        return bit_per_sample;
    }

    public int getSamples_per_sec() {
        return samples_per_sec;
    }

    public void setSamples_per_sec(int samples_per_sec) {
        this.samples_per_sec = samples_per_sec;
    }

    public int getAudioCoder() {
        return audioCoder;
    }

    public void setAudioCoder(int audioCoder) {
        this.audioCoder = audioCoder;
    }
}
