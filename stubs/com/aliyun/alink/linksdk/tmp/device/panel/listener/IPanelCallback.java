/*
 * Stand-in for the Aliyun IoT SDK's panel callback (the SDK is not served): the outcome of a
 * PanelDevice call; data is the device's JSON reply ({"code":200,"data":{...}}) or the error text.
 */
package com.aliyun.alink.linksdk.tmp.device.panel.listener;

public interface IPanelCallback {
    void onComplete(boolean success, Object data);
}
