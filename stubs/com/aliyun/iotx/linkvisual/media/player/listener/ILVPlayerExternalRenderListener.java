/*
 * Stand-in for the LinkVisual SDK's external render listener (the SDK is not served): told of
 * each decoded frame, which the receiver then fetches with getYuv420pFrame.
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

public interface ILVPlayerExternalRenderListener {
    void onVideoFrameUpdate(int textureId, int type, long timestamp);

    boolean onAudioData(byte[] data, int length, long timestamp);

    void onAudioHeader(int sampleFormat, int sampleSize, int sampleRate);
}
