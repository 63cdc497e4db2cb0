package com.mobile.tdalisdk.eventbus;

/**
 * EventBus message: the channels (names) of a host changed; iotId is the host's id.
 */
public class ChannelChangeMessage {
    private final String iotId;

    public ChannelChangeMessage(String iotId) {
        this.iotId = iotId;
    }

    public String getIotId() {
        return iotId;
    }
}
