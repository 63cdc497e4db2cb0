package com.mobile.commonlibrary.common.eventbus;

/**
 * EventBus: 停止当前的实时预览（live view stops its stream and keeps the screen open）
 */
public class CLStopPlayMessage {
}
