/*
 * Stand-in for the LinkVisual SDK's player listener (the SDK is not served). Called on the main
 * thread.
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;

public interface ILVPlayerListener {
    void onError(LVPlayerError error);

    void onPlayerStateChange(LVPlayerState state);

    void onRenderedFirstFrame(int elapsedMs);

    void onVideoSizeChanged(int width, int height);

    void onSeiInfoUpdate(byte[] sei, int length, long timestamp);

    void onStandardSeiInfoUpdate(byte[] sei, int length, long timestamp);

    void onVideoJitterBufferEmpty();
}
