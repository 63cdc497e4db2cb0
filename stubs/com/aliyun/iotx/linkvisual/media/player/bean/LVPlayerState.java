/*
 * Stand-in for the LinkVisual SDK's player states (the SDK is not served): IDLE (stopped),
 * BUFFERING (connecting or refilling after a seek), READY (showing frames), ENDED (the recording
 * reached its end).
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerState {
    STATE_IDLE,
    STATE_BUFFERING,
    STATE_READY,
    STATE_ENDED
}
