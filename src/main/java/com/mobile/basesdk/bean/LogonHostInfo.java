package com.mobile.basesdk.bean;

/**
 * PT SDK 文件查询的登录信息
 */
public class LogonHostInfo {
}
