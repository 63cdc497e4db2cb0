package com.mobile.commonlibrary.common.eventbus;

/**
 * EventBus: 支持云存储的应用列表已更新（the list of apps that support cloud storage changed）
 */
public class RefreshAppIsSupportCloudMessage {
}
