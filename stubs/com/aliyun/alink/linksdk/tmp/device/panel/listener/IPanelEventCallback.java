/*
 * Stand-in for the Aliyun IoT SDK's panel event callback (the SDK is not served): an event the
 * device pushed; data is JSON {"identifier":..., "value":{...}}.
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelEventCallback {
    void onNotify(String iotId, String topic, Object data);
}
