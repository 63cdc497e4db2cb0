package com.mobile.basesdk.bean;

/**
 * 回放参数 (the parameter-object form of startPlayback)
 */
public class TDPlaybackParam {
}
