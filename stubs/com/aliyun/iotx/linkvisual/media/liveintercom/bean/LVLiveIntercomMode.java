/*
 * Stand-in for the LinkVisual SDK's talk modes (the SDK is not served): two-way talk while the
 * live stream plays.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {
    DoubleTalkWithLive
}
