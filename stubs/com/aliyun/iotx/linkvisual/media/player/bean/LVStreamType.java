/*
 * Stand-in for the LinkVisual SDK's live stream choice (the SDK is not served): the device's main
 * (major) or sub (minor) stream.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamType {
    LV_STREAM_TYPE_MAJOR,
    LV_STREAM_TYPE_MINOR
}
