package com.mobile.commonlibrary.common.eventbus;

/**
 * EventBus: 分享权限已刷新（the share auth of the hosts has been read again）
 */
public class RefreshShareAuthMessage {
}
