package com.mobile.tdalisdk.eventbus;

/**
 * Sticky EventBus event: the system capabilities (abilities) of device deviceId have been read,
 * so screens showing it re-check the abilities they depend on.
 */
public class GetSystemCapabilityEvent {
    public String deviceId;

    public GetSystemCapabilityEvent(String deviceId) {
        this.deviceId = deviceId;
    }
}
