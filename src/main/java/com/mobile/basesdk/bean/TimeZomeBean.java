/*
 * Stores one device's daylight-saving start and end for the current year as epoch seconds, with
 * plain getters and setters.
 */
package com.mobile.basesdk.bean;

/**
 * 一个设备本年的夏令时起止时间 (epoch seconds; 0 means not computed yet)
 */
public class TimeZomeBean {
    /**
     * Both fields default to 0, the "not computed yet" marker, so test for 0 before comparing
     * either one with the current time.
     */
    private long startSummerTime;
    private long endSummerTime;

    public long getStartSummerTime() {
        return startSummerTime;
    }

    public void setStartSummerTime(long startSummerTime) {
        this.startSummerTime = startSummerTime;
    }

    public long getEndSummerTime() {
        return endSummerTime;
    }

    public void setEndSummerTime(long endSummerTime) {
        this.endSummerTime = endSummerTime;
    }
}
