/*
 * Stand-in for the LinkVisual SDK's talk audio parameters (the SDK is not served): sample rate,
 * channel count, PCM encoding (android.media.AudioFormat value) and codec number (1 is G.711A,
 * the preset's codec).
 */
package com.aliyun.iotx.linkvisual.media.audio;

public class AudioParams {
    public static final AudioParams AUDIOPARAM_MONO_8K_G711A = new AudioParams(8000, 1, 2, 1);

    public final int sampleRate;
    public final int channelCount;
    public final int encoding;
    public final int codec;

    public AudioParams(int sampleRate, int channelCount, int encoding, int codec) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
        this.codec = codec;
    }
}
