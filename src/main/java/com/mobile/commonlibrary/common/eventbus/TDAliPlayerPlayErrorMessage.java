/*
 * Carries one player error code from the player to EventBus subscribers, which read the public
 * errorCode field.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * EventBus: 播放器播放出错，errorCode 为播放器的错误码
 */
public class TDAliPlayerPlayErrorMessage {

    public int errorCode;

    public TDAliPlayerPlayErrorMessage(int errorCode) {
        this.errorCode = errorCode;
    }
}
