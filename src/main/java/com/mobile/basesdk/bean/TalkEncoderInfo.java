package com.mobile.basesdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 对讲音频编码: one entry of the device's TalkParaList (coder 1, 2 or 3 and the sample rate).
 */
public class TalkEncoderInfo {
    @SerializedName("AudioCoder")
    private int audioCoder;
    @SerializedName("AudioSample")
    private int audioSample;

    public int getAudioCoder() {
        return audioCoder;
    }

    public int getAudioSample() {
        return audioSample;
    }
}
