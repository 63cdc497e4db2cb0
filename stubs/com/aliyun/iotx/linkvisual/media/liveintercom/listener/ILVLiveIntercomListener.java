/*
 * Stand-in for the LinkVisual SDK's talk listener (the SDK is not served). Called on the main
 * thread.
 */
package com.aliyun.iotx.linkvisual.media.liveintercom.listener;

import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;

public interface ILVLiveIntercomListener {
    void onTalkReady();

    void onRecorderVolume(int volume);

    void onError(LVLiveIntercomError error);

    void onRecorderStart();

    void onRecorderEnd();
}
