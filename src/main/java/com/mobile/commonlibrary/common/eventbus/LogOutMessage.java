package com.mobile.commonlibrary.common.eventbus;

/**
 * EventBus: 用户已退出登录（the user logged out; home swaps to the scan-login fragment）
 */
public class LogOutMessage {
}
