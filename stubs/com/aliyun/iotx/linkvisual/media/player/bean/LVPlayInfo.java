/*
 * Stand-in for the LinkVisual SDK's live play statistics (the SDK is not served): the stream's
 * current bit rate in bits per second.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayInfo {
    public final long bitRate;

    public LVPlayInfo(long bitRate) {
        this.bitRate = bitRate;
    }
}
