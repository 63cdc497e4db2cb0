/*
 * Stand-in for the LinkVisual SDK's stream connection kind (the SDK is not served): -1 while no
 * stream is connected, 2 for a stream carried by the cloud relay (the only path the stand-in
 * player has).
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamConnectType {
    LV_STREAM_CONNECT_TYPE_UNKNOWN(-1),
    LV_STREAM_CONNECT_TYPE_RELAY(2);

    private final int value;

    LVStreamConnectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
