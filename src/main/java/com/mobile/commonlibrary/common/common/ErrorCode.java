package com.mobile.commonlibrary.common.common;

/**
 * 阿里平台登录的错误码（登录结果里的 aliResult，0 为成功）
 */
public class ErrorCode {
    //账号或密码错误
    public static final int ERROR_ALI_PASSWORD = -101;
    //账号被锁定
    public static final int ERROR_ALI_LOCK = -102;
    //系统时间不正确
    public static final int ERROR_ALI_SYSTEM_TIME = -103;
}
