/*
 * Stand-in for the LinkVisual SDK's video scaling modes (the SDK is not served).
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoScalingMode {
    LV_VIDEO_SCALING_MODE_FILL,
    LV_VIDEO_SCALING_MODE_FIT
}
