package com.mobile.basesdk.bean;

/**
 * 语音条目
 */
public class Speech {
}
