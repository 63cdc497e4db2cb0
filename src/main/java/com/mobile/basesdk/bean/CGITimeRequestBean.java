package com.mobile.basesdk.bean;

/**
 * 设备时间 (CGI) 的应答: the device's time zone text, e.g.
 * "CST+08:00:00DST01:00:00,M3.2.0/02:00:00,M11.1.0/02:00:00".
 */
public class CGITimeRequestBean {
    private String timeZone;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
