package com.mobile.commonlibrary.common.eventbus;

/**
 * EventBus: 服务器系统配置已获取（the server system configuration has been fetched and applied）
 */
public class GetSystemConfigMessage {
}
