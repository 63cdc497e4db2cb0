/*
 * Stand-in for the LinkVisual SDK's end-of-recording listener (the SDK is not served).
 */
package com.aliyun.iotx.linkvisual.media.player.listener;

public interface ILVVodPlayerCompletionListener {
    void onCompletion();
}
