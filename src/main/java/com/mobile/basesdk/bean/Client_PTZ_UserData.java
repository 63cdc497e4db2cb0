package com.mobile.basesdk.bean;

/**
 * 云台控制的附加数据 (passed through to the device SDK)
 */
public class Client_PTZ_UserData {
}
