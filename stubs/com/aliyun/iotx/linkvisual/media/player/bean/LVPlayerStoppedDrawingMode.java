/*
 * Stand-in for the LinkVisual SDK's choice of what the view shows after a stop (the SDK is not
 * served).
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerStoppedDrawingMode {
    LV_ALWAYS_KEEP_LAST_FRAME
}
