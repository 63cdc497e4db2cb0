/*
 * Stand-in for the LinkVisual SDK's player result codes (the SDK is not served).
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerCode {
    LV_PLAYER_SUCCESS,
    /** The call needs a playing stream. */
    LV_PLAYER_ERROR_INVALID_STATE
}
