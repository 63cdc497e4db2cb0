/*
 * Records, for one channel of one device, whether each remote action is allowed and the audio
 * format used for talk. The five right fields are ints holding TDChannelAuthStatus values. A fresh
 * object therefore reads 0 (TDChannelNoAuth) for each right until it is filled, not -1, the "not
 * fetched" state.
 */
package com.mobile.basesdk.bean;

/**
 * 通道权限 (TDEnumeration.TDChannelAuthStatus values) and the channel's talk audio parameters.
 */
public class TDChannelAuth {
    /**
     * parentId and iNum together identify the channel the rights belong to.
     */
    private String parentId;//设备id
    private int iNum;//通道号
    private int rmtRealplayAuth;
    private int rmtHardplayAuth;
    private int rmtPtzcontrolAuth;
    private int rmtFrontTalkAuth;
    private int playbackOneHoleAuth;
    /**
     * Holds a channel count, for example 1 for mono and 2 for stereo.
     */
    private int channelAudioSample;//声道数
    /**
     * Together with samples_per_sec this completes the talk audio format. For example, 16 bits at
     * 8000 samples per second on one channel gives 16 × 8000 × 1 = 128000 bits per second.
     */
    private int bit_per_sample;
    private int samples_per_sec;

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public int getRmtRealplayAuth() {
        return rmtRealplayAuth;
    }

    public void setRmtRealplayAuth(int rmtRealplayAuth) {
        this.rmtRealplayAuth = rmtRealplayAuth;
    }

    public int getRmtHardplayAuth() {
        return rmtHardplayAuth;
    }

    public void setRmtHardplayAuth(int rmtHardplayAuth) {
        this.rmtHardplayAuth = rmtHardplayAuth;
    }

    public int getRmtPtzcontrolAuth() {
        return rmtPtzcontrolAuth;
    }

    public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) {
        this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
    }

    public int getRmtFrontTalkAuth() {
        return rmtFrontTalkAuth;
    }

    public void setRmtFrontTalkAuth(int rmtFrontTalkAuth) {
        this.rmtFrontTalkAuth = rmtFrontTalkAuth;
    }

    public int getPlaybackOneHoleAuth() {
        return playbackOneHoleAuth;
    }

    public void setPlaybackOneHoleAuth(int playbackOneHoleAuth) {
        this.playbackOneHoleAuth = playbackOneHoleAuth;
    }

    public int getChannelAudioSample() {
        return channelAudioSample;
    }

    public void setChannelAudioSample(int channelAudioSample) {
        this.channelAudioSample = channelAudioSample;
    }

    public int getBit_per_sample() {
        return bit_per_sample;
    }

    public void setBit_per_sample(int bit_per_sample) {
        this.bit_per_sample = bit_per_sample;
    }

    public int getSamples_per_sec() {
        return samples_per_sec;
    }

    public void setSamples_per_sec(int samples_per_sec) {
        this.samples_per_sec = samples_per_sec;
    }
}
